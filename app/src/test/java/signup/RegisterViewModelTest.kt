package signup

import android.os.Looper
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

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun newViewModel(): RegisterViewModel {
        FirebaseAuth.getInstance().signOut()
        DetailBarBinding.graph.get(LoginRepository::class.java)
        idle()
        return DetailBarBinding.graph.get(RegisterViewModel::class.java)
    }

    @Test
    fun signUpCreatesTheUser() {
        val viewModel = newViewModel()
        val email = "new${System.nanoTime()}@example.com"
        val nickname = "nick${System.nanoTime() % 100000}"
        viewModel.setPassword("Secret123")
        viewModel.updateProfile("Dana", "Levi", nickname, Date(631152000000L), email, true)
        viewModel.submit()
        idle()

        val user = FirebaseAuth.getInstance().currentUser!!
        assertEquals(email, user.email)
        val doc = FirebaseFirestore.getInstance().collection("users").document(user.uid).get().result
        assertEquals(nickname, doc.getString("nickname"))
    }

    /** Any field that fails its check stops the sign-up with code 12 and creates no account. */
    @Test
    fun invalidFieldsAreRefused() {
        for (bad in listOf(
            listOf("D", "Levi", "x@example.com", "Secret123"),
            listOf("Dana", "Levi", "not-an-email", "Secret123"),
            listOf("Dana", "Levi", "y@example.com", "abc")
        )) {
            val viewModel = newViewModel()
            viewModel.setPassword(bad[3])
            viewModel.updateProfile(bad[0], bad[1], "nick${System.nanoTime() % 100000}", Date(), bad[2], null)
            viewModel.submit()
            idle()
            assertEquals(12, viewModel.events.value?.consume())
            assertNull(FirebaseAuth.getInstance().currentUser)
        }
    }
}
