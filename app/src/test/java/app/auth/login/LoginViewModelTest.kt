package app.auth.login

import android.os.Looper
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

/** Log in (the login screen's view model, made by the app's graph) against the Firebase Auth stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun knownUserLogsInAndWrongPasswordShowsError() {
        val auth = FirebaseAuth.getInstance()
        val email = "known${System.nanoTime()}@example.com"
        auth.createUserWithEmailAndPassword(email, "Secret123")
        auth.signOut()
        val repository = DetailBarBinding.graph.get(LoginRepository::class.java)
        val viewModel = DetailBarBinding.graph.get(LoginViewModel::class.java)
        idle()

        viewModel.login(email, "Wrong123")
        idle()
        assertEquals(2, viewModel.authState().value?.consume()) // shown beside the password field

        viewModel.login(email, "Secret123")
        idle()
        assertEquals(1, repository.loginStatus.value?.type)
        assertEquals(auth.currentUser?.uid, repository.loginStatus.value?.uid)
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
