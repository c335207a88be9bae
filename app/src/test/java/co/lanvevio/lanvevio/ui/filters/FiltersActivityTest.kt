/*
 * Checks one round trip of the filter screen: a See all screen with a single activities list tab,
 * its header image opening FiltersActivity, the Speed group's item being chosen and the apply
 * subtitle handing the result back. The backend's count for the choice, 13, must show on the
 * enabled subtitle and come back in the result intent with the selected id.
 */
package co.lanvevio.lanvevio.ui.filters

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.navigation.openSeeAll
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.see_all.SeeAllActivity
import com.lanvevio.blazepodnetwork.model.BPContentType
import com.lanvevio.blazepodnetwork.model.BPSeeAll
import com.lanvevio.blazepodnetwork.model.BPSeeAllTab
import com.lanvevio.blazepodnetwork.model.BPSeeAllType
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FiltersActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = ContentSession.useBackend()
    }

    @Test
    fun aFilterChosenFromSeeAllShowsTheBackendsCountAndIsHandedBack() {
        ContentSession.signIn()
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A single list tab of activities, with no extra tab settings.
        home.openSeeAll(BPSeeAll("Big", listOf(BPSeeAllTab(BPContentType.activities, BPSeeAllType.list, null)), null), "big", "Big", 25)
        val seeAll = Robolectric.buildActivity(SeeAllActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // The header image is awaited before the click, since the screen fills in after setup.
        ContentSession.await { seeAll.findViewById<View>(R.id.headerImage) }.performClick()
        val filters = Robolectric.buildActivity(FiltersActivity::class.java, shadowOf(seeAll).nextStartedActivity).setup().get()
        // The flag value 1 is FIND_VIEWS_WITH_TEXT; the wait lasts until a view showing Speed
        // exists, and its parent holds the group item clicked next.
        val speed = ContentSession.await { ArrayList<View>().apply { filters.window.decorView.findViewsWithText(this, "Speed", 1) }.firstOrNull() }
        (speed.parent as View).findViewById<View>(R.id.filter_group_complex_item_layout).performClick()
        // the subtitle is the apply button, enabled once the backend's count for the choice is shown
        ContentSession.await { filters.findViewById<TextView>(R.id.loading_state_subtitleText).takeIf { it.isEnabled && it.text.contains("13") } }.performClick()

        // The result code and the extras it carries are read from the shadow, which is where
        // finish with a result stores them.
        assertEquals(1678, shadowOf(filters).resultCode)
        val result = shadowOf(filters).resultIntent
        assertEquals(13, result.extras!!.get("expected_result_count_key"))
        // The FiltersHelper passed back must select exactly id 102.
        assertEquals(listOf(102), (result.getSerializableExtra("filters_helper_key") as FiltersHelper).selectedIds())
    }
}
