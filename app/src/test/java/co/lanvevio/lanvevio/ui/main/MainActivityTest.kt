package co.lanvevio.lanvevio.ui.main

import android.os.Looper
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.main.fragment.HomeFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import types.NavTab

/** The main shell starts on its home tab, with one navigation item per tab. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsOnHomeTab() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val nav = main.findViewById<BottomNavigationView>(R.id.navigation)
        assertEquals(NavTab.entries.size, nav.menu.size())
        assertEquals(NavTab.HOME.ordinal, nav.selectedItemId)
        assertTrue(main.supportFragmentManager.findFragmentByTag("f${NavTab.HOME.ordinal}") is HomeFragment)
    }
}
