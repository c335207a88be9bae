/*
 * A dialog fragment that draws the upgrade offer in Compose from the view model's state and
 * carries out purchases the view model asks for through its event stream. A purchase event starts
 * the store billing flow and then observes the billing state. A successful result sends the
 * purchase token and base plan id to the backend, refreshes the user's plan, reports success and
 * closes the dialog. Every outcome except a cancellation is logged to analytics.
 */
package app.upgrade.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.analytics.AppAnalytics
import app.navigation.openPrivacyPage
import app.navigation.openTermsPage
import app.navigation.toLabel
import app.ui.theme.Theme
import co.lanvevio.lanvevio.ui.membership.InjectableDialogFragment
import com.android.billingclient.api.BillingClient
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPMembershipPlanInfo
import com.lanvevio.blazepodnetwork.model.BPMembershipPlanPeriod
import com.lanvevio.blazepodnetwork.model.BPProviderType
import kotlinx.coroutines.launch
import membership.MembershipManager
import membership.PurchaseResult
import javax.inject.Inject

/**
 * The campaign's upgrade offer as a dialog: the plan's offers and a purchase button. A purchase goes
 * through the store, then to the backend; the host hears of a purchase and of the dialog closing.
 */
class MembershipUpgradeDialog : InjectableDialogFragment() {

    /**
     * Implemented by the host; onAttach picks it up from the context.
     */
    interface UpgradeListener {
        fun onUpgradeDismissed()
        fun onPurchaseSuccess()
    }

    companion object {
        fun newInstance() = MembershipUpgradeDialog()
    }

    @Inject
    lateinit var membershipManager: MembershipManager

    private val viewModel: MembershipUpgradeViewModel by viewModels()
    private var listener: UpgradeListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context that is not an UpgradeListener leaves listener null, and the calls to it are
        // then skipped.
        listener = context as? UpgradeListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                // Collecting here recomposes on every state change. Only a SuccessState draws the
                // screen; any other state leaves the dialog empty.
                val state by viewModel.uiState.collectAsState()
                (state as? UpgradeState.SuccessState)?.let {
                    upgradeScreen(
                        theme = Theme.LIGHT,
                        title = it.priceText,
                        planModel = it.planModel,
                        amount = it.purchaseButtonText,
                        subtitle = it.belowButtonText,
                        onPlanSelected = viewModel::selectPlan,
                        onClick = viewModel::startPurchase,
                        onTermsAction = viewModel::openTermsOfUse,
                        onPrivacyAction = viewModel::openPrivacyPolicy,
                    )
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without plans there is nothing to offer.
        if (viewModel.uiState.value is UpgradeState.ErrorState) dismiss()
        // The collector is tied to the view's lifecycle: it is cancelled when the view is
        // destroyed, and onViewCreated starts a new one for a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events.collect { event ->
                when (event) {
                    UpgradeEvent.OpenPrivacyPolicy -> context?.openPrivacyPage()
                    UpgradeEvent.OpenTermsOfUse -> context?.openTermsPage()
                    is UpgradeEvent.LaunchPurchaseFlow -> launchPurchase(event)
                }
            }
        }
    }

    private fun launchPurchase(event: UpgradeEvent.LaunchPurchaseFlow) {
        // Without product details no purchase can start, so the event is dropped.
        val offer = event.productDetails ?: return
        membershipManager.launchBillingFlow(requireActivity(), offer)
        // Earlier observers are removed first, so a repeated purchase attempt delivers its result
        // to one handler holding the current event.
        membershipManager.getBillingState().removeObservers(this)
        // With the fragment as owner, results arrive only while it is started, and LiveData hands
        // a new observer its latest value once active.
        membershipManager.getBillingState().observe(this) { onPurchaseResult(it, event) }
    }

    private fun onPurchaseResult(result: PurchaseResult, event: UpgradeEvent.LaunchPurchaseFlow) {
        // A cancellation, flagged either way, ends silently with no analytics event.
        if (result.isCancelled || result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) return
        val purchase = result.purchase
        // Any other code than OK, or an OK result with no purchase, is logged as a failure.
        if (result.responseCode != BillingClient.BillingResponseCode.OK || purchase == null) {
            logPurchaseFinished(AppAnalytics.ResultStatus.FAILURE, event)
            return
        }
        // The plan refresh runs only if the backend update succeeds, and the completion listener
        // sees a failure from either step.
        BPNetwork.getInstance()
            .updateUserPlan(BPMembershipPlanInfo(BPProviderType.GOOGLE, event.selectedBasePlanId, purchase.purchaseToken))
            .onSuccessTask { membershipManager.refreshUserPlan() }
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    logPurchaseFinished(AppAnalytics.ResultStatus.SUCCESS, event)
                    listener?.onPurchaseSuccess()
                    dismissAllowingStateLoss()
                } else {
                    logPurchaseFinished(AppAnalytics.ResultStatus.FAILURE, event)
                }
            }
    }

    private fun logPurchaseFinished(status: AppAnalytics.ResultStatus, event: UpgradeEvent.LaunchPurchaseFlow) {
        // Takes the billing period of the last pricing phase and maps it to a plan period label;
        // an unknown or missing period becomes an empty string.
        val billingPeriod = event.productDetails?.offerDetails?.pricingPhases?.pricingPhaseList?.lastOrNull()?.billingPeriod
        AppAnalytics.logCampStorePurchaseFinished(
            status,
            BPMembershipPlanPeriod.values().firstOrNull { it.key == billingPeriod }?.toLabel().orEmpty(),
            event.selectedBasePlanId.orEmpty(),
            event.introductoryTypeKey,
            viewModel.campaign?.campaignId,
            event.amount,
            event.analyticsData.currency,
            event.analyticsData.uiVersion
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including the one after a successful purchase, so the view is
        // tracked and the listener is told each time.
        viewModel.trackUpgradeViewed()
        listener?.onUpgradeDismissed()
    }
}
