/*
 * Shows the user's current membership plan and offers a provider-specific manage or cancel action.
 * Once the view exists, the fragment observes the activity-scoped view model's plan and
 * billing-state LiveData and asks it to verify the plan. Each plan update either hands control to
 * the host, for canceled or expired plans, or fills three labels. A purchase update whose
 * auto-renew flag differs from the stored plan triggers another verification. Clicks branch on
 * provider: some go to the host's MembershipActions, some open a confirm dialog that can start a
 * feedback email, and RECHARGE renews through a Task while a loading dialog shows.
 */
package co.lanvevio.lanvevio.ui.membership

import events.ErrorEvent
import dialogs.LoadingDialog
import membership.PurchaseResult
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import app.analytics.AppAnalytics
import co.lanvevio.lanvevio.R
import app.gating.AppUtils
import app.navigation.ViewUtils
import app.navigation.sendFeedbackEmail
import app.navigation.showConfirmDialog
import app.ui.binding.GuidedLayoutBinding
import com.lanvevio.blazepodnetwork.model.BPMembershipUserPlan
import com.lanvevio.blazepodnetwork.model.BPPlanOriginType
import com.lanvevio.blazepodnetwork.model.BPProviderType
import com.google.android.gms.tasks.Task
import java.util.Date
import org.greenrobot.eventbus.EventBus

class MembershipFragment3 : InjectableSupportFragment() {

    /**
     * Built on first access, which happens only in the RECHARGE branch of onCancelClick, when the
     * fragment is attached; requireContext throws if reached before attach.
     */
    private val loadingDialog by lazy {
        createLoadingDialog()
    }

    /**
     * Scoped to the host activity, so plan state is shared with that activity's other fragments
     * and outlives this fragment's view.
     */
    private val viewModel by activityViewModels<MembershipViewModel>()

    /**
     * Set in onCreateView; every use goes through a safe call, so updates arriving without a
     * binding do nothing.
     */
    private var binding: GuidedLayoutBinding? = null

    private fun createLoadingDialog(): LoadingDialog {
        val context: Context = requireContext();
        return LoadingDialog(context);
    }

    /**
     * Stays null when the host does not implement MembershipActions, and then every listener call
     * silently does nothing.
     */
    private var listener: MembershipActions? = null

    override fun allowBackPress(): Boolean {
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MembershipActions) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GuidedLayoutBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner so delivery stops with the view; an already-held plan is
        // delivered as soon as the view starts.
        viewModel.userPlanLiveData().observe(
            viewLifecycleOwner,
            ::onPlanChanged
        )
        viewModel.billingState.observe(
            viewLifecycleOwner,
            ::onPurchasesUpdated
        )

        binding?.imageView?.setOnClickListener {
            handleBackClick(it)
        }

       // Runs after both observers are registered, so the verified plan reaches onPlanChanged.
       viewModel.verifyUserPlan2()
    }

    private fun handleBackClick(view: View) {
       listener?.onFragmentBack(this)
    }

    private fun onPurchasesUpdated(purchaseUpdate: PurchaseResult) {
        // Both sides may be null and null equals null, so no purchase and no current plan means no
        // re-check; a purchase with true against a plan with false calls verifyUserPlan2.
        val agr = purchaseUpdate.purchase?.isAutoRenewing
        val cur = viewModel.getCurrentUserPlan()?.isPlanAutoRenew
        if (agr != cur) {
           viewModel.verifyUserPlan2()
        }
    }

    private fun bindPlan(userMembership: BPMembershipUserPlan) {
        // Shows the short month-day-year date first; 5000 ms later the same label switches to date
        // and time. Each bindPlan call schedules its own switch.
        updateExpiryDate(userMembership.expiredDate, false)
        binding?.labelThree?.setText(
            if (userMembership.isPlanAutoRenew) {
                R.string.autoRenewsOn
            } else {
                R.string.expiresOn
            }
        )
        binding?.labelTwo?.let {
            ViewUtils.runAfterDelay(it, 5000) {
                showFullExpiryDate(userMembership);
            }
        }

        // LANVEVIO plans never show the action label. Auto-renewing plans from other providers get
        // "manage", and non-renewing ones get "cancel" unless the provider is RECHARGE or NONE.
        binding?.labelOne?.let { view ->
            if (userMembership.provider == BPProviderType.LANVEVIO) {
                ViewUtils.hide(view)
            } else if (userMembership.isPlanAutoRenew) {
                ViewUtils.show(view)
                view.setText(R.string.manageSubscription)
                view.setOnClickListener {
                    onManageSubscriptionClick(userMembership, view, it);
                }
            } else {
                if (userMembership.provider == BPProviderType.RECHARGE || userMembership.provider == BPProviderType.NONE) {
                    ViewUtils.hide(view)
                } else {
                    ViewUtils.show(view)
                    view.setText(R.string.cancel)
                    view.setOnClickListener {
                        onCancelClick(userMembership, view, it);
                    }
                }
            }
        }
    }

    private fun onManageSubscriptionClick(
        userMembership: BPMembershipUserPlan,
        textView: TextView,
        view: View
    ) {
        // APPLE and RECHARGE both open a contact dialog whose second button starts a feedback
        // email; other providers besides GOOGLE do nothing.
        when (userMembership.provider) {
            BPProviderType.GOOGLE -> {
                listener?.showError();
            }

            BPProviderType.APPLE -> {
                showConfirmDialog(
                    getString(R.string.contactUs),
                    getString(R.string.toCancelled, textView.resources.getString(R.string.appStore), textView.resources.getString(R.string.appStore)),
                    getString(R.string.ok),
                    getString(R.string.domain),
                    null,
                    { sendContactEmail(textView) }
                )
            }

            BPProviderType.RECHARGE -> {
                showConfirmDialog(
                    getString(R.string.contactUs),
                    getString(R.string.rechargeExpires),
                    getString(R.string.ok),
                    getString(R.string.domain),
                    null,
                    { sendSupportEmail(textView) }
                )
            }

            else -> {}
        }
        // Logged after the when, so every click is counted, including providers that take no
        // action.
        AppAnalytics.logMembershipCancelClicked();
    }

    private fun sendSupportEmail(textView: TextView) {
        textView.context?.let {
            val email =
                viewModel.userProfileLiveData().value?.email ?: "";
            it.sendFeedbackEmail(email)
        }

    }

    private fun sendContactEmail(textView: TextView) {
        textView.context?.let {
            val email =
                viewModel.userProfileLiveData().value?.email ?: "";
            it.sendFeedbackEmail(email)
        }

    }


    private fun onCancelClick(
        userMembership: BPMembershipUserPlan,
        textView: TextView,
        view: View
    ) {

        // GOOGLE asks the host to refresh, APPLE only shows an instruction dialog, and RECHARGE
        // renews the plan; any other provider does nothing.
        when (userMembership.provider) {
            BPProviderType.GOOGLE -> {
                listener?.refresh();
            }

            BPProviderType.APPLE -> {
                showConfirmDialog(
                    getString(R.string.iosCancelSub),
                    getString(R.string.iosCancelSubMessage, textView.resources.getString(R.string.appStore), textView.resources.getString(R.string.appStore)),
                    getString(R.string.ok),
                    null,
                    this::doNothing ,
                    null
                )
            }

            BPProviderType.RECHARGE -> {
                // Shown before the renewal starts and hidden in onRestoreComplete whether the task
                // succeeds or fails.
                loadingDialog.show()
                val task = viewModel.renewCurrentPlan()
                task.addOnCompleteListener {
                    onRestoreComplete(task)
                }
            }

            else -> {}
        }
    }

    private fun doNothing() {
        // The dialog's button only dismisses it
    }

    private fun onRestoreComplete(task: Task<*>) {
        loadingDialog.hide()
        if (!task.isSuccessful) {
            // A failure is posted on the default EventBus for whatever subscriber shows errors;
            // success posts nothing and relies on the plan observer for new data.
            EventBus.getDefault().post(ErrorEvent(R.string.appleRestoreErrorAuto))
        }
    }

    private fun showFullExpiryDate(userMembership: BPMembershipUserPlan) {
        updateExpiryDate(userMembership.expiredDate, true)
    }

    private fun updateExpiryDate(time: Long?, verboses: Boolean) {
        // A null expiry time shows the expired string instead of a date, in both the short and the
        // verbose form.
        binding?.labelTwo?.text = time?.let {
            if (verboses) {
                AppUtils.formatDateTime(
                    Date(it)
                )
            } else {
                AppUtils.formatDateMonthDayYear(
                    Date(it)
                )
            }
        } ?: getString(
            R.string.expired
        )
    }

    private fun onPlanChanged(userMembership: BPMembershipUserPlan?) {
        userMembership?.let {
            // Canceled or expired plans are handed to the host's plan list and not bound; a null
            // plan is ignored, so the labels keep their previous values.
            if (it.planOrigin == BPPlanOriginType.CANCELED || it.planOrigin == BPPlanOriginType.EXPIRED) {
                listener?.showPlans()
            } else {
                bindPlan(
                    userMembership
                )
            }
        }
    }

    companion object {
        fun newInstance(): MembershipFragment3 {
            return MembershipFragment3()
        }
    }
}
