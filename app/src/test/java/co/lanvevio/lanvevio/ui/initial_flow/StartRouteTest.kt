/*
 * Follows app start without ContentSession's backend setup. The manifest's launcher activity must
 * forward to InitialFlowActivity and finish. InitialFlowActivity then routes by Firebase Auth
 * state: signed out, it shows SplashFragment with sign in and sign up visible; signed in through
 * LoginRepository with a filled-in users profile, it starts MainActivity.
 */
package co.lanvevio.lanvevio.ui.initial_flow

import android.os.Looper
import android.view.View
import app.activity.InterestProfile
import app.activity.UserProfile
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.LoginRepository
import co.lanvevio.lanvevio.ui.main.MainActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import di.DetailBarBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import splash.SplashFragment

/** The start: the launcher leads to the initial flow, which routes by the signed-in state. */
@RunWith(RobolectricTestRunner::class)
class StartRouteTest {

    /**
     * Runs every task posted to the main looper so far, so asynchronous routing settles before
     * checks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() takes the activity through create, start, resume and visible before idling.
     */
    private fun startFlow(): InitialFlowActivity =
        Robolectric.buildActivity(InitialFlowActivity::class.java).setup().get().also { idle() }

    @Test
    fun launcherStartsInitialFlow() {
        val app = RuntimeEnvironment.getApplication()
        // The launcher is read from the manifest and loaded by name, so the test follows whatever
        // class it declares.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(
            Class.forName(launch.component!!.className).asSubclass(android.app.Activity::class.java), launch
        ).setup().get()
        assertEquals(InitialFlowActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun signedOutSeesSplashWithSignInAndSignUp() {
        FirebaseAuth.getInstance().signOut()
        val flow = startFlow()
        assertTrue(flow.supportFragmentManager.findFragmentById(R.id.container) is SplashFragment)
        assertEquals(View.VISIBLE, flow.findViewById<View>(R.id.sign_in_button).visibility)
        assertEquals(View.VISIBLE, flow.findViewById<View>(R.id.sign_up_button).visibility)
    }

    @Test
    fun signedInWithCompleteProfileReachesMain() {
        val auth = FirebaseAuth.getInstance()
        auth.signOut()
        // nanoTime makes the email unique, so repeated runs never collide with an account that
        // already exists.
        val email = "start${System.nanoTime()}@example.com"
        val uid = auth.createUserWithEmailAndPassword(email, "secret123").result.user!!.uid
        // Signed out again, so that only the LoginRepository sign-in below makes the user signed
        // in.
        auth.signOut()
        // The profile is stored under the new uid, with nickname, name, registered version and
        // main interest set.
        FirebaseFirestore.getInstance().collection("users").document(uid).set(UserProfile().apply {
            this.email = email
            nickname = "runner"
            firstName = "Ada"
            registeredVersion = "4.8.0"
            mainInterest = InterestProfile().apply { category = "sport"; profession = "coach"; field = "tennis" }
        })
        DetailBarBinding.graph.get(LoginRepository::class.java).signInWithEmail(email, "secret123")
        idle()
        val flow = startFlow()
        // The null-safe chain turns a missing start into an assertion failure against null instead
        // of a crash.
        assertEquals(MainActivity::class.java.name, shadowOf(flow).nextStartedActivity?.component?.className)
    }
}
