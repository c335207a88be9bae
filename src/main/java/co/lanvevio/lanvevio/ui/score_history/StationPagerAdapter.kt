/*
 * Pager adapter that creates one ScoreHistoryListFragment per station of a workout, with the
 * station index passed in.
 */
package co.lanvevio.lanvevio.ui.score_history

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.activity.WorkoutSummary
import android.content.Context
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.models.activity_settings.SettingType

class StationPagerAdapter(private val context: Context, fm: FragmentManager, private val workoutData: WorkoutSummary) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
  /**
   * Uses the stations setting when it holds an Int and falls back to a single page otherwise.
   */
  override fun getCount(): Int = workoutData.settings[SettingType.TYPE_STATIONS.stringType] as? Int ?: 1
  /**
   * Titles are 1-based, so position 0 is labelled with station_title followed by " 1".
   */
  override fun getPageTitle(position: Int): CharSequence = context.getString(R.string.station_title) + " ${position + 1}"
  override fun getItem(position: Int): Fragment = ScoreHistoryListFragment.newInstance(workoutData, position)
}
