package co.lanvevio.lanvevio.ui.main

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.activity.DeepLink
import app.activity.DeepLinkContent
import app.activity.TrainingHubActivityItem
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.ui.collections.collection_screen.CollectionScreenActivity
import co.lanvevio.lanvevio.ui.see_all.SeeAllActivity
import co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityDetailsActivity
import co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityDetailsModel
import co.lanvevio.lanvevio.ui.support_center.FaqCategoryFragment
import co.lanvevio.lanvevio.ui.support_center.SupportCenterActivity
import di.DetailBarBinding
import org.junit.Assert.assertNull
import co.lanvevio.lanvevio.ui.main.fragment.HomeFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import types.NavTab
import ui.feedback.ScreenState
import ui.feedback.TrainingHubFragment
import ui.feedback.TrainingHubViewModel

/** The main shell starts on its home tab, with one navigation item per tab. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = ContentSession.useBackend()
    }

    @After fun close() = ContentSession.closeScreens()

    @Test
    fun startsOnHomeTab() {
        val main = ContentSession.main().get()
        shadowOf(Looper.getMainLooper()).idle()
        val nav = main.findViewById<BottomNavigationView>(R.id.navigation)
        assertEquals(NavTab.entries.size, nav.menu.size())
        assertEquals(NavTab.HOME.ordinal, nav.selectedItemId)
        assertTrue(main.supportFragmentManager.findFragmentByTag("f${NavTab.HOME.ordinal}") is HomeFragment)
    }

    @Test
    fun homeAndTrainingHubTabsListTheBackendsContent() {
        ContentSession.signIn()
        val main = ContentSession.main().get()
        val home = main.supportFragmentManager.findFragmentByTag("f${NavTab.HOME.ordinal}")!!.requireView()
        fun card(name: String) = ArrayList<View>().apply { home.findViewsWithText(this, name, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull()
        ContentSession.await { card("Random Reaction") }
        // a list's see-all link opens that list; a collection card (further down: the user scrolls) opens its screen, which lists its activities
        home.findViewById<View>(R.id.seeAllButton).performClick()
        assertEquals("featured", ContentSession.await { shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == SeeAllActivity::class.java.name } }.getStringExtra("list_key_key"))
        val lists = home.findViewById<RecyclerView>(R.id.swipe_refresh_recyclerView)
        (ContentSession.await { card("Warm-up") ?: null.also { lists.scrollBy(0, lists.height / 2) } }.parent as View)
            .findViewById<View>(R.id.collection_container).performClick()
        val opened = ContentSession.await { shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == CollectionScreenActivity::class.java.name } }
        val collection = Robolectric.buildActivity(CollectionScreenActivity::class.java, opened).setup().get().window.decorView
        ContentSession.await { ArrayList<View>().apply { collection.findViewsWithText(this, "Random Reaction", View.FIND_VIEWS_WITH_TEXT) }.firstOrNull() }
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = NavTab.TRAINING_HUB.ordinal
        val hub = ViewModelProvider(main.supportFragmentManager.findFragmentByTag("f${NavTab.TRAINING_HUB.ordinal}")!!)[TrainingHubViewModel::class.java]
        ContentSession.await { (hub.uiStateFlow.value as? ScreenState.Success)?.data?.filterIsInstance<TrainingHubActivityItem>()?.takeIf { it.isNotEmpty() } }
        // a collection made from the hub's add-to-collection drawer is confirmed as made
        (main.supportFragmentManager.findFragmentByTag("f${NavTab.TRAINING_HUB.ordinal}") as TrainingHubFragment).onCollectionCreated("Morning")
        ContentSession.await { ArrayList<View>().apply { main.window.decorView.findViewsWithText(this, "Morning was created.", View.FIND_VIEWS_WITH_TEXT) }.firstOrNull() }
    }

    @Test
    fun aSharedActivityLinkOpensThatActivityOnce() {
        ContentSession.signIn()
        val users = DetailBarBinding.graph.get(UserRepository::class.java)
        users.setSettingsFromJson("""{"activity_id":"act-focus"}""")
        val main = ContentSession.main().get()
        val opened = ContentSession.await {
            shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == ActivityDetailsActivity::class.java.name }
        }
        assertEquals("act-focus", opened.getParcelableExtra<ActivityDetailsModel>("extra_activity_model")!!.activity.properties.id)
        assertNull(users.settings)
    }

    @Test
    fun aSupportLinkSelectsTheSettingsTabWhichOpensTheSupportCenterAtItsTopic() {
        ContentSession.signIn()
        val users = DetailBarBinding.graph.get(UserRepository::class.java)
        users.setDeepLink(DeepLink(DeepLink.ScreenType.SUPPORT, DeepLinkContent("faq_topic", "reset_password"), null))
        val main = ContentSession.main().get()
        val opened = ContentSession.await {
            shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == SupportCenterActivity::class.java.name }
        }
        assertEquals(NavTab.SETTINGS.ordinal, main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId)
        val support = Robolectric.buildActivity(SupportCenterActivity::class.java, opened).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val topic = support.supportFragmentManager.fragments.single { it is FaqCategoryFragment }.requireView()
        assertTrue(ArrayList<View>().apply { topic.findViewsWithText(this, "Account", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty())
        assertNull(users.pendingDeepLink)
    }
}
