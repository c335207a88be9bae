package co.lanvevio.lanvevio.ui.prepare_activity.create

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.navigation.openCreateActivity
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Create: the engine carousel shows in the create screen, and choosing its engine opens that engine's settings pages. */
@RunWith(RobolectricTestRunner::class)
class CreateActivityActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = ContentSession.useBackend()
    }

    @Test
    fun choosingAnEngineOpensItsSettingsPages() {
        ContentSession.signUp()
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        home.openCreateActivity()
        val intent = shadowOf(home).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<AppCompatActivity>, intent).setup().get()
        ContentSession.idle()
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.container) is CreateActivityFragment2)
        screen.findViewById<android.view.View>(R.id.planLockLayout).performClick()
        val settings = ContentSession.await { screen.supportFragmentManager.findFragmentById(R.id.container) as? CreateActivityFragment }
        assertEquals("sequence", settings.requireArguments().getString("key_engine"))
        val page = ContentSession.await { settings.childFragmentManager.fragments.filterIsInstance<ActivitySettingsPageFragment>().firstOrNull() }
        val rows = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(ContentSession.await { rows.adapter?.itemCount?.takeIf { it > 0 } } > 0)
    }
}
