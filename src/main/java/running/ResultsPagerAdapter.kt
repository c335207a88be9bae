/*
 * Supplies a fixed number of station pages, each a StationResultsFragment built from its position
 * and the shared collection id.
 */
package running

import co.lanvevio.lanvevio.R
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ResultsPagerAdapter(fm: FragmentManager, private val pageCount: Int, private val context: Context, private val collectionId: String?) : FragmentStatePagerAdapter(fm, 1) {
    override fun getCount(): Int {
        return pageCount
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Titles are one-based, so position 0 reads as the station string followed by 1.
        return context.getString(R.string.station) + " ${position + 1}"
    }

    override fun getItem(position: Int): Fragment {
        return StationResultsFragment.FACTORY.newInstance(position, collectionId)
    }
}
