/*
 * Test helpers for the content screens. The object builds a backend from BackendStandIn's default
 * seed plus 25 generated activities and a list holding them, and starts it the first time the
 * object is touched. Tests call useBackend from @BeforeClass, then signIn or signUp, and get view
 * models from DetailBarBinding.graph. idle and await let network results reach the main thread,
 * while fetch reads the backend directly to check what the app stored. Screens opened with main
 * are tracked so that closeScreens can tear them down after each test.
 */
package co.lanvevio.lanvevio

import android.os.Looper
import androidx.lifecycle.ViewModel
import backend.BackendStandIn
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import di.DetailBarBinding
import co.lanvevio.lanvevio.repositories.UserRepository
import okhttp3.OkHttpClient
import signup.RegisterViewModel
import java.util.Date
import okhttp3.Request
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import co.lanvevio.lanvevio.ui.main.MainActivity
import java.time.Duration
import java.util.UUID

/**
 * Test support for the content screens: the backend stand-in (its default content plus a list
 * "big" of 25 activities, for paging), a fresh signed-in user per test, view models made by the
 * app's own graph, and waiting on the main looper for what the network brings.
 */
object ContentSession {
    val backend = BackendStandIn(BackendStandIn.defaultSeed().apply {
        // Each generated activity is a deep copy of the seed's first activity, so it keeps the
        // full shape while only id, display_name, type and filters change, and the template stays
        // untouched.
        val template = getAsJsonArray("activities")[0].asJsonObject
        val ids = JsonArray()
        for (i in 0 until 25) {
            val a = template.deepCopy()
            a.getAsJsonObject("properties").addProperty("id", "big-$i")
            a.getAsJsonObject("properties").addProperty("display_name", "Drill $i")
            a.getAsJsonObject("properties").addProperty("type", "PUBLISHED")
            // Filters alternate by index: big-0 gets 102, big-1 gets 101, big-2 gets 102, and so
            // on.
            a.add("filters", JsonArray().apply { add(if (i % 2 == 0) 102 else 101) })
            getAsJsonArray("activities").add(a)
            ids.add("big-$i")
        }
        getAsJsonArray("lists").add(JsonObject().apply {
            addProperty("key", "big"); addProperty("display_name", "Big"); add("items", ids)
        })
    })
    /**
     * The URL is computed once per JVM, so every test class shares this one backend and the data
     * earlier tests wrote to it.
     */
    val url: String = backend.start()

    private val screens = ArrayList<ActivityController<MainActivity>>()

    /** Starts the main screen; closeScreens (from @After) closes it, so its tabs hear no later test's lists. */
    fun main(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens += it }

    fun closeScreens() { screens.forEach { runCatching { it.pause().stop().destroy() } }; screens.clear() } // one a test left may be gone already

    /** Points the app at the stand-in; call from @BeforeClass, before the application starts. */
    fun useBackend() {
        System.setProperty("lanvevio.api.url", url)
    }

    /** Signs a new user in; the app's LoginRepository hands the user to BPNetwork. */
    fun signIn() {
        // A random address on each call keeps users apart; idle lets the sign-in's callbacks run
        // before the test continues.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("u${UUID.randomUUID()}@lanvevio.test", "secret12")
        idle()
    }

    /** Signs a new user up through the app's sign-up view model; gives the user repository. */
    fun signUp(promoConsent: Boolean? = false): UserRepository {
        // Any user from an earlier call is signed out before the new account is submitted.
        FirebaseAuth.getInstance().signOut()
        val users = DetailBarBinding.graph.get(UserRepository::class.java)
        idle()
        DetailBarBinding.graph.get(RegisterViewModel::class.java).apply {
            setPassword("Secret123")
            setConfirmPassword("Secret123")
            // The nickname takes nanoTime mod 100000, so it has at most five digits; for example,
            // 1234567890 gives nick67890. The email uses the full nanoTime.
            updateProfile("Dana", "Levi", "nick${System.nanoTime() % 100000}", Date(631152000000L),
                "u${System.nanoTime()}@example.com", promoConsent)
            submit()
        }
        idle()
        return users
    }

    fun <T : ViewModel> viewModel(type: Class<T>): T = DetailBarBinding.graph.create(type).also { idle() }

    /**
     * Moves the main looper's clock forward 50 ms and runs whatever falls due, so posts delayed
     * within that window also fire.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Runs the main looper until [value] gives non-null. */
    fun <T> await(timeoutMs: Long = 15_000, value: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        // Each round runs the looper and returns the first non-null value. Otherwise check throws
        // IllegalStateException once the deadline has passed, or the thread sleeps 20 ms so
        // background threads can progress.
        while (true) {
            idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }

    /** The signed-in user's view of a backend path (the v3 payload or v4 data), read past the app. */
    fun fetch(path: String): JsonObject {
        // The id-token task's result is read at once, without waiting, so the signed-in user must
        // already have a token.
        val token = FirebaseAuth.getInstance().currentUser!!.getIdToken(false).result.token
        val body = OkHttpClient().newCall(Request.Builder().url(url + path).header("Authorization", "bearer $token").build())
            .execute().body!!.string()
        val json = JsonParser.parseString(body).asJsonObject
        // v4 responses wrap the object in data and v3 responses in payload; data wins if both are
        // present, and the call fails if neither is.
        return (json["data"] ?: json["payload"]).asJsonObject
    }
}
