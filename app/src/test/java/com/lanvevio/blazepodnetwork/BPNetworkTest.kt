package com.lanvevio.blazepodnetwork

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import backend.BackendStandIn
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import com.lanvevio.blazepodnetwork.model.BPContentList
import com.lanvevio.blazepodnetwork.model.BPError
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** BPNetwork as App.onCreate sets it up, against the backend stand-in over HTTP. */
@RunWith(RobolectricTestRunner::class)
class BPNetworkTest {
    private val backend = BackendStandIn()
    private val net = BPNetwork.getInstance()
    private val context: Context = RuntimeEnvironment.getApplication()
    private val requests = CopyOnWriteArrayList<RecordedRequest>()

    @Before
    fun setUp() {
        System.setProperty(BPNetwork.BASE_URL_PROPERTY, backend.start())
        net.setup(context, BPNetworkEnv.prod, "lanvevio", "4.8.0", 0) {}
    }

    @After
    fun tearDown() = backend.stop()

    private fun <T> await(task: Task<T>): Task<T> {
        val end = System.currentTimeMillis() + 10_000
        while (!task.isComplete && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        return task
    }

    /** Signs a new user up with the Auth stand-in; the app's LoginRepository hands them to BPNetwork. */
    private fun signIn(email: String) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1")
    }

    /** The home lists after the next home request, keyed by list. */
    private fun homeLists(request: () -> Unit = { net.getHomeScreenLists() }): Map<String, List<String>> {
        val before = net.homeScreenListsObserver.value
        request()
        val end = System.currentTimeMillis() + 10_000
        while (net.homeScreenListsObserver.value === before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5)
        }
        @Suppress("UNCHECKED_CAST")
        val lists = (net.homeScreenListsObserver.value as BPApiResponse.BPSuccess<Array<BPContentList>>).data
        return lists.associate { l -> l.key to l.items.map { it.guid } }
    }

    /** Runs the main looper until the stand-in had no request for 300 ms: what a sign-in set off (in the app too) is done. */
    private fun settle() {
        var seen = -1
        while (seen != requests.size) { seen = requests.size; repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
    }

    /** Lets [fail] answer a request first; the stand-in answers the rest. Records every request. */
    private fun intercept(fail: (RecordedRequest) -> MockResponse? = { null }) {
        backend.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                return fail(request) ?: backend.dispatch(request)
            }
        }
    }

    @Test
    fun signedInUserGetsHomeListsAndContentFromBackend() {
        val lists = homeLists { signIn("home@example.com") }
        assertEquals(listOf("act-random", "act-sequence", "act-focus"), lists["featured"])
        assertEquals("Random Reaction", net.getActivityByIdSync("act-random")!!.properties.displayName)
    }

    @Test
    fun requestsCarryTheCurrentProvidersTokenAndClientHeaders() {
        intercept()
        homeLists { signIn("first@example.com") }
        settle()
        homeLists { signIn("second@example.com") }
        settle()
        val home = requests.last { it.requestUrl!!.encodedPath == "/v4/content/home" }
        val (scheme, token) = home.getHeader("Authorization")!!.split(' ')
        assertEquals("bearer", scheme) // the second user's ID token:
        assertTrue(String(Base64.getUrlDecoder().decode(token.split('.')[1])).contains("\"user_id\":\"${FirebaseAuth.getInstance().currentUser!!.uid}\""))
        assertEquals("android", home.getHeader("X-LanveVio-Client-Platform"))
    }

    @Test
    fun retryInterceptorResendsAServerErrorOnARetryableRoute() {
        intercept()
        homeLists { signIn("retry@example.com") }
        settle()
        var failures = 1
        intercept { r -> if (r.requestUrl!!.encodedPath == "/v4/content/home" && failures-- > 0) MockResponse().setResponseCode(503) else null }
        requests.clear()
        val lists = homeLists()
        assertEquals(listOf("act-random", "act-sequence", "act-focus"), lists["featured"])
        assertEquals(2, requests.count { it.requestUrl!!.encodedPath == "/v4/content/home" })
        // A server error on the last attempt reaches the caller as that server error.
        intercept { r -> if (r.requestUrl!!.encodedPath == "/v3/analytics/score_history") MockResponse().setResponseCode(503) else null }
        val history = await(net.getScoreHistory(0, 0, null, null, null, null, null))
        assertEquals(3, requests.count { it.requestUrl!!.encodedPath == "/v3/analytics/score_history" })
        assertEquals("Unknown server error", (history.exception as BPError).message) // not a failed call
    }

    @Test
    fun homeListsComeFromTheDiskCacheWhenOffline() {
        intercept()
        homeLists { signIn("offline@example.com") }
        settle()
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
        requests.clear()
        assertEquals(listOf("act-allatonce", "act-homebase"), homeLists()["popular"])
        assertEquals(emptyList<RecordedRequest>(), requests)
    }

    @Test
    fun aRefusedDeleteFailsTheTaskWithABPError() {
        homeLists { signIn("delete@example.com") }
        val task = await(net.deleteActivity(net.getActivityByIdSync("act-random")!!)) // not the user's own
        assertTrue(task.exception is BPError)
    }
}
