/*
 * Opens the academy screen through openAcademy from a plain host activity and inspects its single
 * AcademyPagerFragment. The tab titles must be the two sections, and the first page must hold one
 * card with the expected title. The card is then tapped twice: first with no internet capability,
 * then after ShadowNetworkCapabilities adds one. The second tap starts
 * AcademyVideoPlaybackActivity, whose player is checked for the bundled raw video.
 */
package co.lanvevio.lanvevio.ui.academy

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.media3.ui.PlayerView
import androidx.viewpager2.widget.ViewPager2
import app.navigation.openAcademy
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Academy: opened as settings opens it, one tab per section of Academy.json, each with its video cards;
 * a card opens the player screen on its video. */
@RunWith(RobolectricTestRunner::class)
class AcademyActivityTest {
    @Test
    fun showsSectionsAsTabsWithTheirVideos() {
        val host = Robolectric.setupActivity(Activity::class.java)
        host.openAcademy(null, null)
        // openAcademy only sends an intent; building the activity from the host's recorded intent
        // gives it the same extras.
        val academy = Robolectric.buildActivity(AcademyActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val pager = academy.supportFragmentManager.fragments.single() as AcademyPagerFragment
        val tabs = pager.requireView().findViewById<TabLayout>(2131363453)
        assertEquals(listOf("Basics", "Light logics"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The pager is measured and the looper idled before its first page fragment is read, so
        // that page exists by then.
        pager.requireView().findViewById<ViewPager2>(2131364168).measure(0, 0)
        ContentSession.idle()
        val cards = ArrayList<View>()
        // findViewsWithText matches any view whose text contains the string, ignoring case, so
        // exactly one such view must be on the first page.
        pager.childFragmentManager.fragments.first().requireView().findViewsWithText(cards, "Your first activity", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, cards.size)
        // Offline, a tapped card only shows a message; online it opens the player screen on the item's video.
        val card = (cards[0].parent as View).findViewById<View>(R.id.card)
        card.performClick()
        ContentSession.idle()
        assertNull(shadowOf(academy).nextStartedActivity)
        assertTrue(academy.supportFragmentManager.fragments.any { it is DialogFragment })
        val net = academy.getSystemService(ConnectivityManager::class.java)
        // Giving the active network the internet capability is what makes the next tap count as
        // online.
        shadowOf(net).setNetworkCapabilities(net.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        card.performClick()
        val player = Robolectric.buildActivity(AcademyVideoPlaybackActivity::class.java, shadowOf(academy).nextStartedActivity)
            .setup().get().findViewById<PlayerView>(R.id.player_view).player!!
        // The player's current item must point at the raw video resource packaged with the app.
        assertEquals("android.resource://co.lanvevio.lanvevio/raw/pairing_tut", player.currentMediaItem!!.localConfiguration!!.uri.toString())
    }
}
