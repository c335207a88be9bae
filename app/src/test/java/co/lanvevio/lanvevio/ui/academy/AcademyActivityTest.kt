package co.lanvevio.lanvevio.ui.academy

import android.app.Activity
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.navigation.openAcademy
import co.lanvevio.lanvevio.ContentSession
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Academy: opened as settings opens it, one tab per section of Academy.json, each with its video cards. */
@RunWith(RobolectricTestRunner::class)
class AcademyActivityTest {
    @Test
    fun showsSectionsAsTabsWithTheirVideos() {
        val host = Robolectric.setupActivity(Activity::class.java)
        host.openAcademy(null, null)
        val academy = Robolectric.buildActivity(AcademyActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val pager = academy.supportFragmentManager.fragments.single() as AcademyPagerFragment
        val tabs = pager.requireView().findViewById<TabLayout>(2131363453)
        assertEquals(listOf("Basics", "Light logics"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        pager.requireView().findViewById<ViewPager2>(2131364168).measure(0, 0)
        ContentSession.idle()
        val cards = ArrayList<View>()
        pager.childFragmentManager.fragments.first().requireView().findViewsWithText(cards, "Your first activity", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, cards.size)
    }
}
