/*
 * Hosts a Compose membership upgrade screen and routes its view-model events to the host activity.
 * onCreate reads the plan model, blocked activity id and limited key from the arguments and binds
 * them into the view model. onViewCreated then starts collecting view-model actions and installs a
 * back handler. The collected events either go to the host's MembershipActions listener, open the
 * terms or privacy pages, launch a purchase, or run a restore with a loading dialog. The listener
 * is set in onAttach, before any event can reach it.
 */
package app.membership.ui

import co.lanvevio.lanvevio.ui.membership.InjectableFragment
import dialogs.LoadingDialog
import events.ErrorEvent
import app.analytics.AppAnalytics
import app.navigation.openPrivacyPage
import app.navigation.openTermsPage
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.models.membership_upgrade.AnalyticsData
import co.lanvevio.lanvevio.ui.membership.MembershipActions
import co.lanvevio.lanvevio.ui.membership.MembershipModel
import events.UpgradeEvent
import membership.MembershipPeriodicOffers
import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

class MembershipUpgradeFragment : InjectableFragment() {

    private val viewModel: MembershipUpgradeViewModel by viewModels()

    /**
     * Null when the host does not implement MembershipActions; every call on it is null-safe, so
     * events needing the host are then silently dropped.
     */
    private var listener: MembershipActions? = null

    /**
     * Lazy, so requireContext runs only on the first restore, when the fragment is attached.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(requireContext()) }

    companion object {
        fun newInstance(
            model: MembershipModel,
            blockedActivityId: String,
            limitedKey: String,
        ) = MembershipUpgradeFragment().apply {
            // These keys must match the ones read back in onCreate.
            arguments = Bundle().apply {
                putParcelable("extra_membership_plan_model", model)
                putString("extra_blocked_activity_id", blockedActivityId)
                putString("extra_limited_key", limitedKey)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? MembershipActions
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments at all, nothing is bound and the activity stays open.
        arguments?.let { args ->
            val planModel: MembershipModel? = args.getParcelable("extra_membership_plan_model")
            // Both strings may be null and are passed to the view model unchecked.
            val blockedActivityId = args.getString("extra_blocked_activity_id")
            val limitedKey = args.getString("extra_limited_key")
            planModel?.let {
                viewModel.bindFeatureModel(it, blockedActivityId, limitedKey)
            } ?: run {
                // Without a plan model there is nothing to show, so close the host
                requireActivity().finish()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {

                // A back action from the Compose UI goes to the host through onFragmentBack; the
                // system back press is handled separately below.
                renderUpgradeScreen(onBack = { listener?.onFragmentBack(this@MembershipUpgradeFragment) })
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeEvents()
        registerBackHandler()
    }


    // Back press
    private fun registerBackHandler() {
        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // added again with each new view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.trackScreenViewed()
                    // Disabling itself before re-dispatching stops this callback from catching the
                    // same back press again in an endless loop.
                    isEnabled = false
                    requireActivity().onBackPressed()

                }
            }
        )
    }


    private fun launchPurchase(
        offer: MembershipPeriodicOffers,
        planId: String?,
        analyticsData: AnalyticsData,
        price: Float,
    ) {
        // Without a current plan, returns before showing the dialog or logging anything.
        val binding = viewModel.getCurrentPlan() ?: return
        listener?.showUpgradeDialog(offer, planId, analyticsData, price)
        val period = viewModel.periodToString(
            viewModel.findPeriodForProductDetails(offer.productDetails)
        )
        // Divides by one million, so a price of 4990000 becomes 4.99.
        val chosenPrice = (price / 1E06).toFloat()
        val currency = analyticsData.currency
        // A null currency is logged as an empty string.
        AppAnalytics.logMembershipChoosePlanPeriodChosen(
            period,
            chosenPrice,
            currency ?: "",
            binding.plan.planId,
            membershipAnalyticsData = analyticsData,
        )
    }


    // Flow listeners
    private fun observeEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts when it returns
            // to that state.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.actions.collect { event ->
                        when (event) {
                            is UpgradeEvent.Close -> listener?.onCancel()
                            is UpgradeEvent.StartPurchase ->
                                event.offer?.let {
                                    launchPurchase(
                                        it,
                                        event.planId,
                                        event.analyticsData,
                                        event.price,
                                    )
                                } ?: run { listener?.setLoading(true) }
                            UpgradeEvent.Loading -> listener?.setLoading(true)
                            is UpgradeEvent.OpenTerms -> context?.openTermsPage()
                            is UpgradeEvent.OpenPrivacy -> context?.openPrivacyPage()
                            is UpgradeEvent.RestorePurchases -> {
                                // The dialog is shown before the fetch and hidden in the
                                // completion listener, whatever the result.
                                loadingDialog.show()
                                viewModel.fetchPurchases()
                                    .addOnCompleteListener { task ->
                                        loadingDialog.hide()
                                        val isSuccess = task.isSuccessful
                                        // Success closes through the host; failure posts an
                                        // ErrorEvent on the default EventBus for a subscriber to
                                        // show.
                                        if (isSuccess) {
                                            listener?.finish()
                                        } else {
                                            EventBus.getDefault().post(ErrorEvent(R.string.snackbar_purchase_failed))
                                        }
                                        val status =
                                            if (isSuccess) AppAnalytics.ResultStatus.SUCCESS else AppAnalytics.ResultStatus.FAILURE
                                        // Logged for both outcomes; the message is the task
                                        // exception's, which is null on success.
                                        AppAnalytics.logMembershipRestorePurchaseFinished(
                                            status,
                                            message = task.exception?.message,
                                        )
                                    }
                            }

                        }
                    }

                }
            }
        }
    }
}
