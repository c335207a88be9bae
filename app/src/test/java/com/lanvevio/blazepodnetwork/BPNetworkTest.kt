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
import com.lanvevio.blazepodnetwork.network.BPTokenProvider
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** BPNetwork as App.onCreate sets it up, against the backend stand-in over HTTP. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // until co.lanvevio.lanvevio.App compiles
class BPNetworkTest {
    private val backend = BackendStandIn()
    private val net = BPNetwork.getInstance()
    private val context: Context = RuntimeEnvironment.getApplication()
    private val requests = mutableListOf<RecordedRequest>()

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

    /** Signs a new user up with the Auth stand-in and hands BPNetwork their uid and ID token. */
    private fun signIn(email: String): String {
        val user = await(FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1")).result.user
        val token = await(user.getIdToken(false)).result.token
        net.set(user.uid, BPTokenProvider { token })
        return token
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
        val token = signIn("second@example.com")
        homeLists()
        val home = requests.last { it.requestUrl!!.encodedPath == "/v4/content/home" }
        assertEquals("bearer $token", home.getHeader("Authorization"))
        assertEquals("android", home.getHeader("X-LanveVio-Client-Platform"))
    }

    @Test
    fun retryInterceptorResendsAServerErrorOnARetryableRoute() {
        var failures = 1
        intercept { r -> if (r.requestUrl!!.encodedPath == "/v4/content/home" && failures-- > 0) MockResponse().setResponseCode(503) else null }
        val lists = homeLists { signIn("retry@example.com") }
        assertEquals(listOf("act-random", "act-sequence", "act-focus"), lists["featured"])
        assertEquals(2, requests.count { it.requestUrl!!.encodedPath == "/v4/content/home" })
    }

    @Test
    fun homeListsComeFromTheDiskCacheWhenOffline() {
        intercept()
        homeLists { signIn("offline@example.com") }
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
