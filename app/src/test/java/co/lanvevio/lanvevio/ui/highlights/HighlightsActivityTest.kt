/*
 * Checks that the tests tab's highlight tips open in HighlightsActivity as one screen showing
 * Fitness tests. Two taps on the content's first child, each followed by idling, finish it.
 * Afterwards TestsViewModel.testHighlights is awaited until it is empty, meaning the tips were
 * marked seen.
 */
package co.lanvevio.lanvevio.ui.highlights

import android.app.Activity
import android.widget.TextView
import app.navigation.openHighlights
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.ui.tests.TestsViewModel
import highlights.HighlightsData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Highlights: the tests tab's tips from Highlights.json open as a pager; tapping through marks them seen. */
@RunWith(RobolectricTestRunner::class)
class HighlightsActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = ContentSession.useBackend()
    }

    @Test
    fun tipsShowInTurnAndAreSeenAfterwards() {
        ContentSession.signIn()
        val tests = ContentSession.viewModel(TestsViewModel::class.java)
        // The tips load asynchronously, so the wait lasts until the list is non-empty.
        val tips = ContentSession.await { tests.testHighlights.takeIf { it.isNotEmpty() } }
        val host = Robolectric.setupActivity(Activity::class.java)
        host.openHighlights(HighlightsData(tips))
        val screen = Robolectric.buildActivity(HighlightsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val root = screen.findViewById<android.view.View>(android.R.id.content)
        val texts = ArrayList<android.view.View>()
        root.findViewsWithText(texts, "Fitness tests", android.view.View.FIND_VIEWS_WITH_TEXT)
        // Exactly one view on the screen shows the text.
        assertEquals(1, texts.size)
        // Each tap is followed by idling so its work runs; after the second tap the screen must be
        // finishing.
        repeat(2) { (root as android.view.ViewGroup).getChildAt(0).performClick(); ContentSession.idle() }
        assertTrue(screen.isFinishing)
        // await returns only once the list is empty, so the equality check confirms what the wait
        // found.
        assertEquals(emptyList<Any>(), ContentSession.await { tests.testHighlights.takeIf { it.isEmpty() } })
    }
}
