/*
 * Tests the Compose upgrade screen that appears when show_new_go2pro_membership_screen is true
 * among the seed's features. After signing up, the test waits for the plans, the user's plan and
 * BPNetwork's feature flag. It then clicks a locked BlockedFrameLayout and builds
 * MembershipPlanActivity from the intent this starts. The UpgradeFragment's state must list four
 * benefits and both prices. Its semantics tree is then searched by text to tap the two links and
 * the subscribe button, each checked through the activity it starts or through the billing state.
 */
package app.membership.ui2

import android.os.Looper
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.lifecycle.ViewModelProvider
import app.views.WebViewActivityModel
import backend.BackendStandIn
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.LoginRepository
import co.lanvevio.lanvevio.ui.custom.mvvm.BlockedFrameLayout
import co.lanvevio.lanvevio.ui.manage_players.ManageParticipantsActivity
import co.lanvevio.lanvevio.ui.membership.MembershipPlanActivity
import com.android.billingclient.api.BillingClient
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import di.DetailBarBinding
import membership.MembershipManager
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * The new go-to-pro screen, which the server's switch turns on: a locked feature opens it with the plan's benefits and
 * offers, its links open their pages and Subscribe ends unpaid. Its loading and carousel animations never end, so the
 * choreographer is paused and frames run as the clock moves; Robolectric then serves one choreographer, the first that
 * Compose takes, so the pom runs this class in a JVM of its own.
 */
@RunWith(RobolectricTestRunner::class)
class UpgradeScreenTest {
    companion object {
        @JvmStatic @BeforeClass
        fun backend() {
            // The default seed gets the feature switch turned on, and the URL of the server
            // started with it goes into BPNetwork.BASE_URL_PROPERTY.
            val seed = BackendStandIn.defaultSeed()
            seed.getAsJsonObject("features").addProperty("show_new_go2pro_membership_screen", true)
            System.setProperty(BPNetwork.BASE_URL_PROPERTY, BackendStandIn(seed).start())
        }
    }

    private fun <T> awaitValue(read: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        var value = read()
        // Each poll moves the main looper's clock by 16 ms, about one frame, so the paused
        // choreographer's frames run. The value read inside the loop is the one returned, so read
        // is not called again after the wait.
        while (value == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); Thread.sleep(5); value = read() }
        return value!!
    }

    /**
     * Waits for the task to complete, then returns its result; a failed task throws when result is
     * read.
     */
    private fun <T> await(task: Task<T>): T = awaitValue { task.takeIf { it.isComplete } }.result

    @Test
    fun withTheSwitchOnALockedFeatureOpensTheNewScreenWhereLinksOpenTheirPagesAndSubscribeEndsUnpaid() {
        // Paused before any view is built, so Compose's frames run only as the clock advances.
        ShadowChoreographer.setPaused(true)
        DetailBarBinding.graph.get(LoginRepository::class.java)
        await(FirebaseAuth.getInstance().createUserWithEmailAndPassword("gopro${System.nanoTime()}@example.com", "Secret123"))
        shadowOf(Looper.getMainLooper()).idle() // the sign-in reaches BPNetwork before any screen needs the plans
        val manager = DetailBarBinding.graph.get(MembershipManager::class.java)
        awaitValue { manager.userPlans.value }
        awaitValue { manager.userPlan.value }
        // The takeIf keeps waiting until the server's features have isNewGoToProScreen true,
        // before the screen is opened.
        awaitValue { BPNetwork.getInstance().userFeaturesObserver.value?.takeIf { it.isNewGoToProScreen == true } }

        val host = Robolectric.buildActivity(ManageParticipantsActivity::class.java).setup().get()
        BlockedFrameLayout(host).apply { featureType = BPMembershipFeatureType.analyticsDashboard }.performClick()
        val screen = Robolectric.buildActivity(MembershipPlanActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The screen is expected to host an UpgradeFragment.
        val upgrade = awaitValue { screen.supportFragmentManager.fragments.firstOrNull { it is UpgradeFragment } }
        val content = ViewModelProvider(upgrade)[MembershipUpgradeViewModel::class.java].uiStateFlow.value as UiState.Content
        assertEquals(listOf("create-customize", "manage-players", "track-progress", "boost-motivation"), content.benefits.map { it.id })
        with(content.planModel) { assertEquals(listOf("$79.99", "$9.99"), listOf(yearlyOffer.yearlyPrice, monthlyOffer.monthlyPrice)) }

        // The fragment's view is a ComposeView whose first child is the Compose root, read through
        // ViewRootForTest to reach its semantics.
        val root = (upgrade.view as ComposeView).getChildAt(0) as ViewRootForTest
        // Finds the first node in the merged semantics tree whose Text holds exactly the given
        // string, then invokes its OnClick action. awaitValue retries while no such node is
        // composed.
        fun tap(text: String) = awaitValue {
            root.semanticsOwner.getAllSemanticsNodes(true).firstOrNull { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        // Each link must start an activity carrying a WebViewActivityModel extra whose url equals
        // the app's string resource.
        for ((link, url) in listOf("Terms of Use" to R.string.terms_url, "Privacy Policy" to R.string.privacy_url)) {
            tap(link)
            val page = awaitValue { shadowOf(screen).nextStartedActivity }.getParcelableExtra<WebViewActivityModel>("extra_web_view_model")!!
            assertEquals(screen.getString(url), page.url)
        }
        // The subscribe button is found by the text the state gives it, not by a fixed label.
        tap(content.buttonText)
        // The takeIf skips an OK state, so the wait ends on the first non-OK billing answer, which
        // must be BILLING_UNAVAILABLE.
        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, awaitValue { manager.getBillingState().value?.takeIf { it.responseCode != BillingClient.BillingResponseCode.OK } }.responseCode) // the store's answer
        // Refreshing from the server confirms the plan is still basic.
        assertEquals("basic", await(manager.refreshUserPlan()).data.planId)
    }
}
