/*
 * Tests DeepLinkHandler and DeepLinkActivity against the local backend. handle takes JSON link
 * data: for a collection or activity link it starts an activity from the application, and the main
 * screen then opens the named item. Malformed data leaves nothing pending and starts nothing. For
 * a view intent, DeepLinkActivity sends a signed-out user to SplashActivity and a signed-in user
 * to MainActivity when that is the task's root. Each of those runs posts one generic_error
 * snackbar event on EventBus. Main screens are closed after every test.
 */
package co.lanvevio.lanvevio.ui.deep_link

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import app.activity.DeepLink
import app.deeplink.DeepLinkHandler
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.ui.collections.collection_screen.CollectionScreenActivity
import co.lanvevio.lanvevio.ui.initial_flow.splash.SplashActivity
import co.lanvevio.lanvevio.ui.main.MainActivity
import co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityDetailsActivity
import co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityDetailsModel
import com.google.firebase.auth.FirebaseAuth
import com.lanvevio.blazepodnetwork.model.BPCollection
import di.DetailBarBinding
import events.SnackbarMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppTask

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = ContentSession.useBackend()
    }

    @After fun close() = ContentSession.closeScreens()

    /**
     * Lazy, so the application and the graph are looked up only once a test runs, after
     * Robolectric has created them.
     */
    private val app by lazy { RuntimeEnvironment.getApplication() }
    private val users by lazy { DetailBarBinding.graph.get(UserRepository::class.java) }
    private val handler by lazy { DetailBarBinding.graph.get(DeepLinkHandler::class.java) }

    private fun open(json: String) = handler.handle(app, JSONObject(json))

    @Test
    fun linksOpenTheCollectionOrActivityTheyNameOnce() {
        ContentSession.signIn()
        open("""{"action":"screen_collection","collection_id":"col-warmup"}""")
        // The handler itself only starts an activity; the linked item is opened later by the main
        // screen.
        assertNotNull(shadowOf(app).nextStartedActivity)
        val screen = ContentSession.main()
        val main = screen.get()
        // await discards other activities the main screen starts and returns the first one for
        // CollectionScreenActivity.
        val collection = ContentSession.await {
            shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == CollectionScreenActivity::class.java.name }
        }
        // The collection arrives as a serializable BPCollection under collection_model_key.
        assertEquals("col-warmup", (collection.getSerializableExtra("collection_model_key") as BPCollection).properties.id)
        open("""{"action":"screen_activity","activity_id":"act-random"}""")
        // Pausing and resuming the running main screen prompts it to act on the new link.
        screen.pause().resume()
        val opened = ContentSession.await {
            shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == ActivityDetailsActivity::class.java.name }
        }
        assertEquals("act-random", opened.getParcelableExtra<ActivityDetailsModel>("extra_activity_model")!!.activity.properties.id)
        // No pendingDeepLink remains, so each link was consumed once it had opened.
        assertNull(users.pendingDeepLink)
    }

    @Test
    fun aMalformedLinkIsIgnored() {
        // A link with no activity_id and a link with an unknown action are both dropped.
        open("""{"action":"screen_activity"}""")
        open("""{"action":"no_such_screen","activity_id":"act-random"}""")
        assertNull(users.pendingDeepLink)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /**
     * Records the messageRes of every SnackbarMessage posted while it is registered.
     */
    class Messages { val shown = ArrayList<Int>(); @Subscribe fun on(message: SnackbarMessage) { shown += message.messageRes } }

    /** With no Branch key the session ends in the activity's error path; the user goes on to main or the splash. */
    @Test
    fun aBranchLinkWithNoKeyShowsTheErrorAndOpensMainOrSplash() {
        val messages = Messages().also { EventBus.getDefault().register(it) }
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("lanvevio://open"))
        FirebaseAuth.getInstance().signOut()
        val signedOut = Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get()
        assertEquals(SplashActivity::class.java.name, shadowOf(signedOut).nextStartedActivity.component?.className)
        ContentSession.signIn() // and the main screen at the root of the app's task
        // Gives ActivityManager one app task whose base activity is MainActivity, the case in
        // which a signed-in link goes to main.
        val task = ShadowAppTask.newInstance().also { shadowOf(it).setTaskInfo(ActivityManager.RecentTaskInfo().apply { baseActivity = ComponentName(app, MainActivity::class.java) }) }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))
        val signedIn = Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(signedIn).nextStartedActivity.component?.className)
        // Unregistering before the assertion keeps later events out; the two generic_error entries
        // are one from each run.
        EventBus.getDefault().unregister(messages)
        assertEquals(listOf(R.string.generic_error, R.string.generic_error), messages.shown)
    }
}
