/*
 * Robolectric tests of sign-up against Firebase Auth and Firestore as the app's graph provides
 * them. The first test drives InitialFlowActivity's screens with clicks and typed text. It waits
 * through ContentSession.await whenever a button is enabled only after a check, then reads the new
 * user and its Firestore document. The second test feeds RegisterViewModel directly, once per bad
 * row, and expects event code 12 and no signed-in user.
 */
package signup

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.initial_flow.InitialFlowActivity
import co.lanvevio.lanvevio.ui.initial_flow.get_to_know.GetToKnowFragment4
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import co.lanvevio.lanvevio.repositories.LoginRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import di.DetailBarBinding
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sign up (the sign-up screens' shared view model) against the Auth and Firestore stand-ins. */
@RunWith(RobolectricTestRunner::class)
class RegisterViewModelTest {

    /**
     * Runs what is due on the main looper without advancing its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun newViewModel(): RegisterViewModel {
        // Signing out first means the null check on currentUser in each round speaks for that
        // round alone.
        FirebaseAuth.getInstance().signOut()
        // LoginRepository is fetched from the graph and the looper is idled before the view model
        // is fetched, so whatever the repository posts when created has run first.
        DetailBarBinding.graph.get(LoginRepository::class.java)
        idle()
        return DetailBarBinding.graph.get(RegisterViewModel::class.java)
    }

    /** The sign-up screens: names, nickname and birthday, then email and password; the new user goes on to get-to-know. */
    @Test
    fun signUpCreatesTheUser() {
        FirebaseAuth.getInstance().signOut()
        val flow = Robolectric.buildActivity(InitialFlowActivity::class.java).setup().get()
        idle()
        flow.findViewById<View>(R.id.sign_up_button).performClick()
        idle()
        val hub = flow.supportFragmentManager.findFragmentById(R.id.container)!!
        hub.requireView().findViewById<View>(R.id.frame_footer).performClick()
        idle()
        val details = hub.childFragmentManager.fragments.last().requireView()
        // A varying nickname, so the nickname check does not meet one stored by an earlier run;
        // the email below varies in the same way.
        val nickname = "nick${System.nanoTime() % 100000}"
        details.findViewById<EditText>(R.id.name_input).setText("Dana")
        details.findViewById<EditText>(R.id.email_input).setText("Levi")
        details.findViewById<View>(R.id.nicknameView).findViewById<EditText>(R.id.editText).setText(nickname)
        details.findViewById<View>(R.id.title_text).performClick() // the birthday picker
        idle()
        (hub.childFragmentManager.fragments.last() as DialogFragment).dismiss()
        val next = details.findViewById<View>(R.id.caption_text)
        // The block gives null while next is disabled, so the wait ends once it is enabled.
        ContentSession.await { next.isEnabled.takeIf { it } } // the nickname check has answered
        next.performClick()
        idle()

        val account = hub.childFragmentManager.fragments.last().requireView()
        val email = "new${System.nanoTime()}@example.com"
        account.findViewById<View>(R.id.emailView).findViewById<EditText>(R.id.inputField).setText(email)
        account.findViewById<EditText>(R.id.password_field).setText("Secret123")
        account.findViewById<EditText>(R.id.confirm_field).setText("Secret123")
        val submit = account.findViewById<View>(R.id.helper_text)
        ContentSession.await { submit.isEnabled.takeIf { it } }
        submit.performClick()
        idle()

        val user = FirebaseAuth.getInstance().currentUser!!
        assertEquals(email, user.email)
        // The profile is stored in users under the new uid, and its nickname must be the one
        // typed.
        val doc = FirebaseFirestore.getInstance().collection("users").document(user.uid).get().result
        assertEquals(nickname, doc.getString("nickname"))
        assertTrue(flow.supportFragmentManager.findFragmentById(R.id.container) is GetToKnowFragment4)
    }

    /** Any field that fails its check, or a confirmation that differs from the password, stops the sign-up with code 12 and creates no account. */
    @Test
    fun invalidFieldsAreRefused() {
        for (bad in listOf(
            listOf("D", "Levi", "x@example.com", "Secret123"),
            listOf("Dana", "Levi", "not-an-email", "Secret123"),
            listOf("Dana", "Levi", "y@example.com", "abc"),
            listOf("Dana", "Levi", "z@example.com", "Secret123", "Secret124") // a mistyped confirmation
        )) {
            val viewModel = newViewModel()
            viewModel.setPassword(bad[3])
            // getOrElse(4) falls back to the password, so only the fourth row, which has a fifth
            // field, gets a differing confirmation.
            viewModel.setConfirmPassword(bad.getOrElse(4) { bad[3] })
            viewModel.updateProfile(bad[0], bad[1], "nick${System.nanoTime() % 100000}", Date(), bad[2], null)
            viewModel.submit()
            idle()
            assertEquals(12, viewModel.events.value?.consume())
            assertNull(FirebaseAuth.getInstance().currentUser)
        }
    }
}
