/*
 * Checks membership against the server that BackendStandIn starts; its URL is put in
 * BPNetwork.BASE_URL_PROPERTY before any test runs. freeUser signs up a new user through Firebase
 * Auth and waits until MembershipManager from the DI graph knows both the plan list and the user's
 * plan. The first test checks that a BlockedFrameLayout for a locked feature swallows its click
 * and starts MembershipPlanActivity, that an open feature passes the click on, and that
 * subscribing leaves billing unavailable and the plan basic. The second test checks that a restore
 * and an unknown code fail, and that a code added to the server moves the user to pro.
 */
package app.membership

import android.os.Looper
import android.view.View
import app.membership.redeem.RedeemCodeViewModel
import app.membership.ui.MembershipUpgradeFragment
import app.membership.ui.MembershipUpgradeViewModel
import app.membership.ui.UpgradeUiState
import androidx.lifecycle.ViewModelProvider
import backend.BackendStandIn
import co.lanvevio.lanvevio.repositories.LoginRepository
import co.lanvevio.lanvevio.ui.custom.mvvm.BlockedFrameLayout
import co.lanvevio.lanvevio.ui.manage_players.ManageParticipantsActivity
import co.lanvevio.lanvevio.ui.membership.MembershipPlanActivity
import com.android.billingclient.api.BillingClient
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import di.DetailBarBinding
import membership.MembershipManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Membership: a locked feature opens the upgrade screen with the backend's plans, where a purchase ends unpaid; only a code the backend knows changes the plan. */
@RunWith(RobolectricTestRunner::class)
class MembershipTest {
    companion object {
        /**
         * Created once and shared by both tests through the companion object; its start() result
         * is the base URL.
         */
        private val standIn = BackendStandIn()
        @JvmStatic @BeforeClass
        fun backend() { System.setProperty(BPNetwork.BASE_URL_PROPERTY, standIn.start()) }
    }

    /**
     * Polls for up to 10 seconds, idling the main looper and sleeping 5 ms between checks. On
     * timeout it returns the unfinished task, and reading its result then throws.
     */
    private fun <T> await(task: Task<T>): Task<T> {
        val end = System.currentTimeMillis() + 10_000
        while (!task.isComplete && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        return task
    }

    /**
     * The same 10 second loop for a value; read is called once more at the end, and if it is still
     * null the !! fails the test.
     */
    private fun <T> awaitValue(read: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (read() == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        return read()!!
    }

    /** A new (free) user signed in, and the app's membership manager once it knows the plans and the user's plan. */
    private fun freeUser(): MembershipManager {
        // Fetched first, before the account is created; the returned value is not used.
        DetailBarBinding.graph.get(LoginRepository::class.java)
        // nanoTime makes each email unique, so repeated runs against the same server never reuse
        // an account.
        await(FirebaseAuth.getInstance().createUserWithEmailAndPassword("member${System.nanoTime()}@example.com", "Secret123"))
        shadowOf(Looper.getMainLooper()).idle() // the sign-in reaches BPNetwork before any screen needs the plans
        val manager = DetailBarBinding.graph.get(MembershipManager::class.java)
        // Both the plans and the user's plan must be known before isMembershipActive and the
        // upgrade screen are checked.
        awaitValue { manager.userPlans.value }
        awaitValue { manager.userPlan.value }
        return manager
    }

    @Test
    fun freeUserSeesPlansAndLockedFeatureOpensUpgradeWherePurchaseEndsUnpaid() {
        val manager = freeUser()
        // The server offers basic and pro, in that order, and a new user starts on basic.
        assertEquals(listOf("basic", "pro"), manager.userPlans.value!!.map { it.plan.planId })
        assertEquals("basic", manager.userPlan.value!!.planId)
        assertFalse(manager.isMembershipActive())

        // A Hilt view in one of the app's entry-point hosts (this screen's header holds one).
        val activity = Robolectric.buildActivity(ManageParticipantsActivity::class.java).setup().get()
        var clicked = false
        // For a basic user, analyticsDashboard is locked: the click is taken over, the listener
        // never runs and the plan screen is started instead.
        val locked = BlockedFrameLayout(activity).apply {
            featureType = BPMembershipFeatureType.analyticsDashboard
            setOnClickListener { clicked = true }
        }
        locked.performClick()
        assertFalse(clicked)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MembershipPlanActivity::class.java.name, intent.component!!.className)

        // managePlayer is open to a basic user, so the click reaches the listener.
        val open = BlockedFrameLayout(activity).apply {
            featureType = BPMembershipFeatureType.managePlayer
            setOnClickListener { clicked = true }
        }
        open.performClick()
        assertTrue(clicked)

        // The upgrade screen shows the backend's plan with the offers of the store's catalogue; subscribing ends unpaid.
        val screen = Robolectric.buildActivity(MembershipPlanActivity::class.java, intent).setup().get()
        val upgrade = awaitValue { screen.supportFragmentManager.fragments.firstOrNull { it is MembershipUpgradeFragment } }
        val viewModel = ViewModelProvider(upgrade)[MembershipUpgradeViewModel::class.java]
        val content = viewModel.uiState.value as UpgradeUiState.Content
        assertEquals("Choose your plan", content.plansTitle)
        // Prices are compared as formatted strings: $79.99 yearly and $9.99 monthly.
        with(content.planModel) { assertEquals(listOf("Yearly", "$79.99", "Monthly", "$9.99"), listOf(yearlyOffer.title, yearlyOffer.yearlyPrice, monthlyOffer.title, monthlyOffer.monthlyPrice)) }
        viewModel.onSubscribeClicked()
        shadowOf(Looper.getMainLooper()).idle()
        // The purchase never completes: the billing state holds BILLING_UNAVAILABLE, and
        // refreshing from the server still gives basic.
        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, manager.getBillingState().value!!.responseCode)
        assertEquals("basic", await(manager.refreshUserPlan()).result.data.planId)
    }

    @Test
    fun restoreAndUnknownCodeAreRefusedAndAKnownCodeChangesThePlan() {
        val manager = freeUser()
        val upgrade = DetailBarBinding.graph.get(MembershipUpgradeViewModel::class.java)
        // fetchPurchases must not succeed for this new user.
        assertFalse(await(upgrade.fetchPurchases()).isSuccessful)

        val redeem = DetailBarBinding.graph.get(RedeemCodeViewModel::class.java)
        // One character is refused by updateRedeemCode, while NOSUCHCODE passes this local check
        // and is sent.
        assertFalse(redeem.updateRedeemCode("A"))
        assertTrue(redeem.updateRedeemCode("NOSUCHCODE"))
        // The server rejects the unknown code.
        assertTrue(await(redeem.redeem()).exception is BPError) // the screen reads its error type

        assertEquals("basic", await(manager.refreshUserPlan()).result.data.planId)
        assertFalse(manager.isMembershipActive())

        // PROFRIEND is registered on the server mid-test and maps to pro; its updateRedeemCode
        // result is not checked.
        standIn.addRedeemCode("PROFRIEND", "pro")
        redeem.updateRedeemCode("PROFRIEND")
        assertTrue(await(redeem.redeem()).isSuccessful)
        // A successful redeem updates userPlan without a refresh call, and the manager now reports
        // an active membership.
        assertEquals("pro", manager.userPlan.value!!.planId)
        assertTrue(manager.isMembershipActive())
    }
}
