package app.passwordreset

import android.os.Looper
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

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun newUser(): String {
        val email = "reset${System.nanoTime()}@example.com"
        auth.createUserWithEmailAndPassword(email, "Secret123")
        auth.signOut()
        return email
    }

    /** The code of the last reset link the Auth stand-in "emailed" (it writes the link to the log). */
    private fun lastResetCode(): String? = ShadowLog.getLogs().mapNotNull {
        Regex("oobCode=([^&\\s]+)").find(it.msg ?: "")?.groupValues?.get(1)
    }.lastOrNull()

    @Test
    fun resetLinkSetsNewPasswordThatLogsIn() {
        val email = newUser()
        val request = DetailBarBinding.graph.get(LoginViewModel::class.java)
        request.submitEmail(email)
        idle()
        assertEquals(0, request.loginResult.value)
        val code = lastResetCode()
        assertNotNull(code)

        val reset = DetailBarBinding.graph.get(PasswordResetViewModel::class.java)
        reset.verifyActionCode(code!!)
        idle()
        assertEquals(PasswordResetViewModel.VERIFY_SUCCESSFUL, reset.result.value)
        reset.confirmPasswordReset(code, "NewSecret1")
        idle()
        assertEquals(PasswordResetViewModel.CONFIRM_SUCCESSFUL, reset.result.value)
        DetailBarBinding.graph.get(LoginScreenViewModel::class.java).login(email, "NewSecret1")
        idle()
        assertEquals(1, DetailBarBinding.graph.get(LoginRepository::class.java).loginStatus.value?.type)
    }

    @Test
    fun errorPaths() {
        val request = DetailBarBinding.graph.get(LoginViewModel::class.java)
        request.submitEmail("nobody${System.nanoTime()}@example.com")
        idle()
        assertEquals(4, request.loginResult.value) // user not found

        val email = newUser()
        request.submitEmail(email)
        idle()
        val reset = DetailBarBinding.graph.get(PasswordResetViewModel::class.java)
        reset.confirmPasswordReset(lastResetCode()!!, "abc")
        idle()
        assertEquals(PasswordResetViewModel.WEAK_PASSWORD, reset.result.value)
        reset.verifyActionCode("no-such-code")
        idle()
        assertEquals(PasswordResetViewModel.INVALID_CODE, reset.result.value)
    }
}
