/*
 * Logs a user in through the start screen's sign-in form using Firebase Auth and a Firestore
 * profile, and checks the form's validation helpers. The account is created and signed out first
 * so that the form performs the real sign-in; an email built from nanoTime keeps each run from
 * meeting an earlier account. A wrong password must show an error label beside the password field.
 * The right password must set LoginRepository's status to the user's uid and start MainActivity.
 */
package app.auth.login

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.activity.InterestProfile
import app.activity.UserProfile
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.initial_flow.InitialFlowActivity
import co.lanvevio.lanvevio.ui.main.MainActivity
import com.google.firebase.firestore.FirebaseFirestore
import org.robolectric.Robolectric
import app.gating.AppVersionProvider
import co.lanvevio.lanvevio.repositories.LoginRepository
import com.google.firebase.auth.FirebaseAuth
import di.DetailBarBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Log in through the login screen (opened from the signed-out start) against the Firebase Auth stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {

    /**
     * Runs everything queued on the main looper; each click posts work that only takes effect
     * after this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun knownUserLogsInAndWrongPasswordShowsError() {
        val auth = FirebaseAuth.getInstance()
        // Signed out first so no earlier session carries into the test.
        auth.signOut()
        val email = "known${System.nanoTime()}@example.com"
        val uid = auth.createUserWithEmailAndPassword(email, "Secret123").result.user!!.uid
        // Signed out again because creating the account signs it in, and the login form must do
        // the sign-in itself.
        auth.signOut()
        // A profile document under the uid, with a main interest filled in, exists before the
        // login is attempted.
        FirebaseFirestore.getInstance().collection("users").document(uid).set(UserProfile().apply {
            this.email = email; nickname = "runner"; firstName = "Ada"; registeredVersion = "4.8.0"
            mainInterest = InterestProfile().apply { category = "sport"; profession = "coach"; field = "tennis" }
        })
        val flow = Robolectric.buildActivity(InitialFlowActivity::class.java).setup().get()
        idle()
        flow.findViewById<View>(R.id.sign_in_button).performClick()
        idle()
        // The login fragment is whatever sits in R.id.container after sign_in_button; its fields
        // are found under footer_panel.
        val form = flow.supportFragmentManager.findFragmentById(R.id.container)!!.requireView().findViewById<View>(R.id.footer_panel)
        form.findViewById<EditText>(R.id.editText).setText(email)
        form.findViewById<EditText>(R.id.secondEditText).setText("Wrong123")
        // formThirdLabel acts as the submit control of this form.
        form.findViewById<View>(R.id.formThirdLabel).performClick()
        idle()
        val passwordLabel = form.findViewById<TextView>(R.id.formFourthLabel)
        assertEquals(flow.getString(R.string.wrongPassword), passwordLabel.text.toString()) // shown beside the password field
        assertEquals(View.VISIBLE, passwordLabel.visibility)

        form.findViewById<EditText>(R.id.secondEditText).setText("Secret123")
        form.findViewById<View>(R.id.formThirdLabel).performClick()
        idle()
        // The uid is read from the LoginRepository in the DI graph, showing that the repository
        // saw the sign-in.
        assertEquals(uid, DetailBarBinding.graph.get(LoginRepository::class.java).loginStatus.value?.uid)
        assertEquals(MainActivity::class.java.name, shadowOf(flow).nextStartedActivity?.component?.className)
    }

    /** The rule that keeps the submit button off: an empty or malformed email, or a short password. */
    @Test
    fun submitNeedsValidEmailAndPassword() {
        assertFalse(AppVersionProvider.isValidEmail(""))
        assertFalse(AppVersionProvider.isValidEmail("name@"))
        assertTrue(AppVersionProvider.isValidEmail("name@example.com"))
        assertFalse(AppVersionProvider.isValidPassword("Abc12"))
        assertTrue(AppVersionProvider.isValidPassword("Secret123"))
    }
}
