/*
 * Covers three profile behaviours. Signing out goes through a confirmation dialog to the
 * signed-out start flow. The membership and rewards rows open their screens. A password change
 * needs a matching confirmation. The first two tests sign up through ContentSession and then drive
 * a fully set-up ProfileActivity by clicking views by id. The third test drives a view model
 * directly.
 */
package co.lanvevio.lanvevio.ui.profile

import android.content.DialogInterface
import android.text.SpannableStringBuilder
import android.view.View
import androidx.appcompat.app.AlertDialog
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.initial_flow.InitialFlowActivity
import co.lanvevio.lanvevio.ui.initial_flow.InitialFlowViewModel.InitialFlowState
import co.lanvevio.lanvevio.ui.membership.MembershipPlanActivity
import co.lanvevio.lanvevio.ui.referrals.ReferralsActivity
import co.lanvevio.lanvevio.ui.referrals.ReferralsType
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Profile: its sign-out row (through the dialog) opens the signed-out start; its rows open their screens. */
@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {

    @Test
    fun signingOutOpensTheSignedOutFlow() {
        // A signed-up user is needed so that there is a current Firebase user for the sign-out to
        // clear.
        ContentSession.signUp()
        // setup() runs the activity through create, start and resume, so its views are laid out
        // and their click listeners are set.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        profile.findViewById<View>(R.id.text_thirteen).performClick()
        // Lets the main looper run the queued work, so the confirmation dialog exists before it is
        // read as the latest dialog.
        ContentSession.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Each poll takes the next started intent, and takeIf turns any intent that is not for
        // InitialFlowActivity into null, so the wait goes on past other starts.
        val start = ContentSession.await {
            shadowOf(profile).nextStartedActivity?.takeIf { it.component?.className == InitialFlowActivity::class.java.name }
        }
        // The start step travels as a serializable extra under
        // InitialFlowActivity.EXTRA_FLOW_STEP_START.
        assertEquals(InitialFlowState.SIGNED_OUT, start.getSerializableExtra(InitialFlowActivity.EXTRA_FLOW_STEP_START))
        // After the confirmed sign-out, Firebase must no longer hold a user.
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun membershipRowOpensThePlansAndRewardsRowOpensReferrals() {
        ContentSession.signUp()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        profile.findViewById<View>(R.id.text_eight_layout).performClick()
        // The click starts the activity synchronously, so the next started intent can be read at
        // once without waiting.
        assertEquals(MembershipPlanActivity::class.java.name, shadowOf(profile).nextStartedActivity.component?.className)
        profile.findViewById<View>(R.id.image_two).performClick()
        val referrals = shadowOf(profile).nextStartedActivity
        assertEquals(ReferralsActivity::class.java.name, referrals.component?.className)
        // The rewards row reuses ReferralsActivity and picks the MY_REWARDS mode through the
        // "referral_type_key" extra.
        assertEquals(ReferralsType.MY_REWARDS, referrals.getSerializableExtra("referral_type_key"))
    }

    /** Changing the password needs a confirmation equal to the new one; a part of it does not enable the change. */
    @Test
    fun passwordChangeNeedsTheSameConfirmation() {
        val model = ContentSession.viewModel(login.LoginViewModel::class.java)
        model.onEmailChanged(SpannableStringBuilder("Secret123")) // the current password
        model.onPasswordChanged(SpannableStringBuilder("Better456")) // the new one
        // "Better" is only the first six of the nine characters of "Better456", so the
        // confirmation is not equal to the new password.
        model.onConfirmPasswordChanged(SpannableStringBuilder("Better"))
        ContentSession.idle()
        assertEquals(false, model.submitEnabled.value)
        model.onConfirmPasswordChanged(SpannableStringBuilder("Better456"))
        ContentSession.idle()
        // Once both values equal "Better456", submitEnabled turns true.
        assertEquals(true, model.submitEnabled.value)
    }
}
