/*
 * Drives the reset-password flow both through the screens and through view models taken from
 * DetailBarBinding.graph. The happy path goes from the login screen to the forgot-password
 * fragment and presses send. It then pulls the emailed link out of ShadowLog, opens
 * ResetPasswordActivity on it, and logs in with the new password through the login view model. The
 * error test reads the same log for a reset code through lastResetCode. Every click is followed by
 * idle(), so work posted to the main looper runs before the next assertion reads its result.
 */
package app.passwordreset

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.initial_flow.InitialFlowActivity
import co.lanvevio.lanvevio.ui.initial_flow.login.reset_password.ResetPasswordActivity
import org.robolectric.Robolectric
import co.lanvevio.lanvevio.repositories.LoginRepository
import co.lanvevio.lanvevio.ui.initial_flow.login.LoginViewModel
import app.auth.login.LoginViewModel as LoginScreenViewModel
import com.google.firebase.auth.FirebaseAuth
import di.DetailBarBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * Reset password: the forgot-password screen's view model requests the email, the reset screen's
 * view model (ResetPasswordActivity) checks the link's oobCode and sets the new password.
 */
@RunWith(RobolectricTestRunner::class)
class PasswordResetTest {

    private val auth = FirebaseAuth.getInstance()

    /**
     * Runs everything already queued on the main looper, so results that clicks and auth callbacks
     * post there are visible to the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun newUser(): String {
        // nanoTime gives each call a new address, so a user created in one test cannot collide
        // with another's.
        val email = "reset${System.nanoTime()}@example.com"
        auth.createUserWithEmailAndPassword(email, "Secret123")
        // Signing out after creation means the login screens start with no current user.
        auth.signOut()
        return email
    }

    /** The code of the last reset link the Auth stand-in "emailed" (it writes the link to the log). */
    private fun lastResetCode(): String? = ShadowLog.getLogs().mapNotNull {
        // Takes everything after oobCode= up to the next & or whitespace; for example, a logged
        // link ending in "&oobCode=abc123&lang=en" yields abc123. lastOrNull then picks the most
        // recent email, or null if none was logged.
        Regex("oobCode=([^&\\s]+)").find(it.msg ?: "")?.groupValues?.get(1)
    }.lastOrNull()

    /** The forgot-password screen, opened from the login screen. */
    private fun forgotScreen(flow: InitialFlowActivity): View {
        flow.findViewById<View>(R.id.sign_in_button).performClick()
        idle()
        // The login screen is the fragment in R.id.container, and formSecondLabel on it opens the
        // forgot-password screen as that fragment's child, which is why the child manager's last
        // fragment is returned.
        val login = flow.supportFragmentManager.findFragmentById(R.id.container)!!
        login.requireView().findViewById<View>(R.id.formSecondLabel).performClick()
        idle()
        return login.childFragmentManager.fragments.last().requireView()
    }

    /** Forgot password on the login screen sends the email; its link opens the reset screen, whose new password logs in. */
    @Test
    fun resetLinkSetsNewPasswordThatLogsIn() {
        val email = newUser()
        val flow = Robolectric.buildActivity(InitialFlowActivity::class.java).setup().get()
        idle()
        val forgot = forgotScreen(flow)
        forgot.findViewById<EditText>(R.id.editText).setText(email)
        val send = forgot.findViewById<View>(R.id.compose_text_2_caption)
        send.performClick()
        idle()
        assertEquals(View.INVISIBLE, send.visibility) // the "email sent" state
        // The regex keeps the token after "password reset email to <address>: ", which is the
        // whole link; last() throws if no email was logged, so the test fails here.
        val link = ShadowLog.getLogs().mapNotNull { Regex("password reset email to \\S+: (\\S+)").find(it.msg ?: "")?.groupValues?.get(1) }.last()

        // setClass targets ResetPasswordActivity directly, so the link's data reaches the screen
        // without any intent-filter resolution.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(flow, ResetPasswordActivity::class.java)
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java, intent).setup().get()
        idle()
        reset.findViewById<EditText>(R.id.et_new_password).setText("NewSecret1")
        reset.findViewById<EditText>(R.id.et_confirm_password).setText("NewSecret1")
        reset.findViewById<View>(R.id.tv_reset).performClick()
        idle()
        // A finished reset must start InitialFlowActivity; if nothing was started,
        // nextStartedActivity is null and the comparison fails.
        assertEquals(InitialFlowActivity::class.java.name, shadowOf(reset).nextStartedActivity?.component?.className)
        DetailBarBinding.graph.get(LoginScreenViewModel::class.java).login(email, "NewSecret1")
        idle()
        // The login with the new password must leave loginStatus with type 1.
        assertEquals(1, DetailBarBinding.graph.get(LoginRepository::class.java).loginStatus.value?.type)
    }

    @Test
    fun errorPaths() {
        val email = newUser()
        val flow = Robolectric.buildActivity(InitialFlowActivity::class.java).setup().get()
        idle()
        val forgot = forgotScreen(flow)
        // An address that was never registered must put the not-found warning into actionText.
        forgot.findViewById<EditText>(R.id.editText).setText("nobody${System.nanoTime()}@example.com")
        forgot.findViewById<View>(R.id.compose_text_2_caption).performClick()
        idle()
        assertEquals(flow.getString(R.string.reset_password_email_not_found_warning), forgot.findViewById<TextView>(R.id.actionText).text.toString())

        // submitEmail sends a reset email without the screen, so that lastResetCode has a real
        // code to use below.
        val request = DetailBarBinding.graph.get(LoginViewModel::class.java)
        request.submitEmail(email)
        idle()
        val reset = DetailBarBinding.graph.get(PasswordResetViewModel::class.java)
        // The code is real, so the WEAK_PASSWORD result comes from the three-character password.
        reset.confirmPasswordReset(lastResetCode()!!, "abc")
        idle()
        assertEquals(PasswordResetViewModel.WEAK_PASSWORD, reset.result.value)
        // An unknown code passed to verifyActionCode replaces the previous result with
        // INVALID_CODE.
        reset.verifyActionCode("no-such-code")
        idle()
        assertEquals(PasswordResetViewModel.INVALID_CODE, reset.result.value)
    }
}
