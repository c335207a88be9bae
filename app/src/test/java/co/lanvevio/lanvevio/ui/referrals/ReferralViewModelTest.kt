/*
 * Checks the referral view model against a BackendStandIn. It covers the referrals screen's link
 * and PayPal prompt, an empty rewards balance and history, refusal of an invalid PayPal email, and
 * refusal of a payout larger than the balance. Each test signs up a fresh Firebase user and then
 * gets a ReferralViewModel from DetailBarBinding.graph. Two polling helpers idle the main looper
 * until a task completes or a value appears, with a ten-second limit.
 */
package co.lanvevio.lanvevio.ui.referrals

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import backend.BackendStandIn
import co.lanvevio.lanvevio.repositories.LoginRepository
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.lanvevio.blazepodnetwork.BPNetwork
import di.DetailBarBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Referrals: the referrals screen gets the link the backend holds and asks for the PayPal email; the rewards; a bad PayPal email and a payout beyond the balance are refused. */
@RunWith(RobolectricTestRunner::class)
class ReferralViewModelTest {
    companion object {
        @JvmStatic @BeforeClass
        fun backend() { System.setProperty(BPNetwork.BASE_URL_PROPERTY, BackendStandIn().start()) }
    }

    /**
     * Polls every 5 ms for at most 10,000 ms, idling the main looper each time so that callbacks
     * posted there can finish the task; the result is then read whether or not the task completed.
     */
    private fun <T> await(task: Task<T>): T {
        val end = System.currentTimeMillis() + 10_000
        while (!task.isComplete && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        return task.result
    }

    /**
     * The same polling as await, but for any value: it stops once read() gives non-null, and the
     * final `!!` throws if the value is still null after the limit.
     */
    private fun <T> awaitValue(read: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (read() == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        return read()!!
    }

    private fun signedInViewModel(): ReferralViewModel {
        DetailBarBinding.graph.get(LoginRepository::class.java)
        // System.nanoTime() makes the email different on every call, so each test signs up its own
        // new account.
        await(FirebaseAuth.getInstance().createUserWithEmailAndPassword("ref${System.nanoTime()}@example.com", "Secret123"))
        return DetailBarBinding.graph.get(ReferralViewModel::class.java)
    }

    @Test
    fun showsLinkAndRewards() {
        signedInViewModel()
        val screen = Robolectric.buildActivity(ReferralsActivity::class.java, // as startReferrals(MAIN) builds it
            Intent(RuntimeEnvironment.getApplication(), ReferralsActivity::class.java).putExtra("referral_type_key", ReferralsType.MAIN)).setup().get()
        // ViewModelProvider on the activity returns the instance that the activity itself holds,
        // so the values read here are the ones the screen shows.
        val viewModel = ViewModelProvider(screen)[ReferralViewModel::class.java]
        assertEquals("Invite a friend", awaitValue { viewModel.referralInfo.value }.data.headline)
        val share = awaitValue { viewModel.referralShare.value }
        assertTrue(share.link.contains("/r/"))
        assertTrue(viewModel.shouldShowPaypal())
        // A user with no PayPal email is prompted by an EmailConfirmDialog under the tag
        // "paypal_email".
        assertTrue(awaitValue { screen.supportFragmentManager.findFragmentByTag("paypal_email") } is EmailConfirmDialog)

        viewModel.fetchMyRewards()
        val rewards = awaitValue { viewModel.myRewards.value }
        // A new account has a balance of exactly 0, compared here with a delta of 0.
        assertEquals(0f, rewards.balance!!, 0f)
        assertTrue(awaitValue { viewModel.rewardsHistory.value }.isEmpty())
    }

    @Test
    fun badPaypalEmailAndPayoutBeyondBalanceAreRefused() {
        val viewModel = signedInViewModel()
        assertEquals(false, await(viewModel.validatePaypalEmail("not-an-email")))
        // A refused email is not stored, so paypalEmail stays null.
        assertNull(viewModel.paypalEmail)
        assertEquals(true, await(viewModel.validatePaypalEmail("me@example.com")))
        assertEquals("me@example.com", viewModel.paypalEmail)
        // Once a valid email is stored, the PayPal prompt is no longer needed.
        assertFalse(viewModel.shouldShowPaypal())

        // With a balance of 0, a payout of 5 exceeds it, so the task's result is null and no
        // referral log is kept.
        assertNull(await(viewModel.createReferralPayout(viewModel.createPayout(5f))))
        assertNull(viewModel.referralLog)
    }
}
