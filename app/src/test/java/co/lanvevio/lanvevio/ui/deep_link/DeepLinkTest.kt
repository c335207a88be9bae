package co.lanvevio.lanvevio.ui.deep_link

import app.activity.DeepLink
import app.deeplink.DeepLinkHandler
import co.lanvevio.lanvevio.repositories.UserRepository
import di.DetailBarBinding
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    private val app by lazy { RuntimeEnvironment.getApplication() }
    private val users by lazy { DetailBarBinding.graph.get(UserRepository::class.java) }
    private val handler by lazy { DetailBarBinding.graph.get(DeepLinkHandler::class.java) }

    private fun open(json: String) = handler.handle(app, JSONObject(json))

    @Test
    fun aLinkNamesTheActivityOrCollectionTheMainScreenOpens() {
        open("""{"action":"screen_activity","activity_id":"act-random"}""")
        assertEquals(DeepLink.ScreenType.ACTIVITY to "act-random", users.pendingDeepLink?.let { it.screenType to it.content?.value })
        assertNotNull(shadowOf(app).nextStartedActivity)
        open("""{"action":"screen_collection","collection_id":"col-warmup"}""")
        assertEquals(DeepLink.ScreenType.COLLECTION to "col-warmup", users.pendingDeepLink?.let { it.screenType to it.content?.value })
    }

    @Test
    fun aMalformedLinkIsIgnored() {
        open("""{"action":"screen_activity"}""")
        open("""{"action":"no_such_screen","activity_id":"act-random"}""")
        assertNull(users.pendingDeepLink)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
