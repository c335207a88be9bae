/*
 * Checks the edit-profile view model against a signed-up user. It loads the user's data, tracks
 * unsaved changes, and saves an edit to the "users" Firestore document. The same edit must also
 * reach the user live data that ContentSession.signUp returned.
 */
package co.lanvevio.lanvevio.ui.profile.editprofile

import android.os.Looper
import co.lanvevio.lanvevio.ContentSession
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import di.DetailBarBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Profile: a signed-up user's profile shows in the edit screen's view model and an edit is saved. */
@RunWith(RobolectricTestRunner::class)
class EditProfileViewModelTest {

    /**
     * Runs every task queued on the Robolectric main looper, which is where the save's callbacks
     * land.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun profileShowsAndSavesAnEdit() {
        val users = ContentSession.signUp()

        val viewModel = DetailBarBinding.graph.get(EditProfileViewModel::class.java)
        // The view model is filled from the signed-up user's live data, so that value must already
        // be set here.
        viewModel.loadUser(users.userDataLiveData.value!!)
        assertEquals("Dana", viewModel.getFirstName())
        // A freshly loaded user counts as unchanged; only setFirstName with a different value
        // marks an edit.
        assertFalse(viewModel.hasUnsavedChanges())
        viewModel.setFirstName("Noa")
        assertTrue(viewModel.hasUnsavedChanges())
        viewModel.saveUser()
        // Without idling, the save's completion would not have run, and the reads below would
        // still see "Dana".
        idle()

        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The document key is the current Firebase uid, so the saved edit is read back from the
        // same user that signUp created.
        val doc = FirebaseFirestore.getInstance().collection("users").document(uid).get().result
        assertEquals("Noa", doc.getString("firstName"))
        // The save also updates the shared user live data, not only Firestore.
        assertEquals("Noa", users.userDataLiveData.value?.firstName)
    }
}
