package co.lanvevio.lanvevio.ui.profile

import androidx.lifecycle.ViewModelProvider
import app.userflow.AccountViewModel
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.ui.initial_flow.InitialFlowActivity
import co.lanvevio.lanvevio.ui.initial_flow.InitialFlowViewModel.InitialFlowState
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Profile: signing out (as the profile's sign-out dialog does) opens the signed-out start. */
@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {

    @Test
    fun signingOutOpensTheSignedOutFlow() {
        ContentSession.signUp()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        ViewModelProvider(profile)[AccountViewModel::class.java].logout(profile)
        val start = ContentSession.await {
            shadowOf(profile).nextStartedActivity?.takeIf { it.component?.className == InitialFlowActivity::class.java.name }
        }
        assertEquals(InitialFlowState.SIGNED_OUT, start.getSerializableExtra(InitialFlowActivity.EXTRA_FLOW_STEP_START))
        assertNull(FirebaseAuth.getInstance().currentUser)
    }
}
