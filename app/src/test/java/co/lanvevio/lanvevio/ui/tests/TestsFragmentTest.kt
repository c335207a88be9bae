package co.lanvevio.lanvevio.ui.tests

import android.view.View
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.main.MainActivity
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import types.NavTab

/** The tests tab, tapped in the main shell, lists the backend's tests by name. */
@RunWith(RobolectricTestRunner::class)
class TestsFragmentTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = ContentSession.useBackend()
    }

    @After fun close() = ContentSession.closeScreens()

    @Test
    fun testsTabListsTheTests() {
        ContentSession.signIn()
        val main = ContentSession.main().get()
        main.findViewById<View>(R.id.navigation).findViewById<View>(NavTab.TESTS.ordinal).performClick()
        val tab = ContentSession.await { main.supportFragmentManager.findFragmentByTag("f${NavTab.TESTS.ordinal}") as? TestsFragment }.requireView()
        ContentSession.await { ArrayList<View>().apply { tab.findViewsWithText(this, "Agility Test", View.FIND_VIEWS_WITH_TEXT) }.firstOrNull() }
    }
}
