package co.lanvevio.lanvevio.ui.profile.editprofile

import android.os.Looper
import co.lanvevio.lanvevio.repositories.UserRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import di.DetailBarBinding
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import signup.RegisterViewModel

/** Profile: a signed-up user's profile shows in the edit screen's view model and an edit is saved. */
@RunWith(RobolectricTestRunner::class)
class EditProfileViewModelTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun profileShowsAndSavesAnEdit() {
        FirebaseAuth.getInstance().signOut()
        val users = DetailBarBinding.graph.get(UserRepository::class.java)
        idle()
        DetailBarBinding.graph.get(RegisterViewModel::class.java).apply {
            setPassword("Secret123")
            updateProfile("Dana", "Levi", "nick${System.nanoTime() % 100000}", Date(631152000000L),
                "edit${System.nanoTime()}@example.com", false)
            submit()
        }
        idle()

        val viewModel = DetailBarBinding.graph.get(EditProfileViewModel::class.java)
        viewModel.loadUser(users.userDataLiveData.value!!)
        assertEquals("Dana", viewModel.getFirstName())
        assertFalse(viewModel.hasUnsavedChanges())
        viewModel.setFirstName("Noa")
        assertTrue(viewModel.hasUnsavedChanges())
        viewModel.saveUser()
        idle()

        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val doc = FirebaseFirestore.getInstance().collection("users").document(uid).get().result
        assertEquals("Noa", doc.getString("firstName"))
        assertEquals("Noa", users.userDataLiveData.value?.firstName)
    }
}
