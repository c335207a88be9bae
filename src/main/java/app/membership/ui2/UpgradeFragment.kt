/*
 * Hosts the Compose upgrade screen in a fragment. create packs the plan model and its keys into
 * arguments. onCreate reads them back and initializes MembershipUpgradeViewModel, onCreateView
 * renders membershipUpgradeScreen, and onViewCreated collects the view model's events while the
 * view is started. Each event becomes a call on the MembershipActions host, the opening of a page,
 * or a restore-purchases query shown with a loading dialog.
 */
package app.membership.ui2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.navigation.openPrivacyPage
import app.navigation.openTermsPage
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.membership.InjectableFragment
import co.lanvevio.lanvevio.ui.membership.MembershipActions
import co.lanvevio.lanvevio.ui.membership.MembershipModel
import dialogs.LoadingDialog
import events.ErrorEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import upgrade.UpgradeEvent

/**
 * The newer upgrade screen: the plan's benefits carousel and offers. Its events go to the hosting
 * membership screen.
 */
class UpgradeFragment : InjectableFragment() {

    companion object {
        /**
         * These argument keys must match the ones onCreate reads; a null source is stored and read
         * back as null.
         */
        fun create(
            model: MembershipModel,
            blockedActivityId: String,
            limitedKey: String,
            source: BenefitCategory?
        ) = UpgradeFragment().apply {
            arguments = Bundle().apply {
                putParcelable("extra_membership_plan_model", model)
                putString("extra_blocked_activity_id", blockedActivityId)
                putString("extra_limited_key", limitedKey)
                putParcelable("extra_source_key", source)
            }
        }
    }

    private val viewModel: MembershipUpgradeViewModel by viewModels()
    /**
     * Set in onAttach from the host context. It is null when the host does not implement
     * MembershipActions, and then every host-bound event and the back action do nothing.
     */
    private var listener: MembershipActions? = null
    /**
     * The dialog is lazy, so it is built on the first restore request, when a context is sure to
     * exist.
     */
    private val loadingDialog by lazy { LoadingDialog(requireContext()) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? MembershipActions
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the view model is never initialized.
        val args = arguments ?: return
        // A missing plan model finishes the whole host activity, and initialize is skipped.
        val model = args.getParcelable<MembershipModel>("extra_membership_plan_model") ?: return requireActivity().finish()
        viewModel.initialize(
            model,
            args.getString("extra_blocked_activity_id"),
            args.getString("extra_limited_key"),
            args.getParcelable("extra_source_key")
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                // Back goes to the host with this fragment as the argument; with no host nothing
                // happens.
                membershipUpgradeScreen(viewModel) { listener?.onFragmentBack(this@UpgradeFragment) }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle stops collecting below STARTED and starts again on return, so
            // events are not handled while the view is stopped. Using viewLifecycleOwner ties
            // collection to the view rather than to the fragment.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.eventsFlow.collect(::onEvent)
            }
        }
    }

    private fun onEvent(event: UpgradeEvent) {
        when (event) {
            // An error only clears the host's loading state; no message is shown from here.
            UpgradeEvent.Error -> listener?.setLoading(false)
            UpgradeEvent.DismissClicked -> listener?.onCancel()
            UpgradeEvent.PrivacyPolicyClicked -> context?.openPrivacyPage()
            UpgradeEvent.TermsOfUseClicked -> context?.openTermsPage()
            UpgradeEvent.RestorePurchasesClicked -> {
                loadingDialog.show()
                // The dialog is hidden whatever the result. On success the host is asked to
                // finish; on failure an ErrorEvent with the purchase-failed string is posted.
                viewModel.queryPurchases().addOnCompleteListener { task ->
                    loadingDialog.hide()
                    if (task.isSuccessful) listener?.finish()
                    else EventBus.getDefault().post(ErrorEvent(R.string.snackbar_purchase_failed))
                }
            }
            is UpgradeEvent.Purchase -> event.offerDetails?.let {
                // With offer details the host shows the upgrade dialog with the offer id,
                // segmentation info and price; without them the host is put into loading.
                listener?.showUpgradeDialog(it, event.offerId, event.segmentationInfo, event.priceAmount)
            } ?: listener?.setLoading(true)
        }
    }
}
