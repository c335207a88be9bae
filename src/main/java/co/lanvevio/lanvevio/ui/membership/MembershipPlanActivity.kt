/*
 * Hosts the membership plan screens and routes the view model's state, billing results and
 * fragment callbacks to fragments, dialogs, analytics and the activity's exit. On creation the
 * activity waits for the first user-features value, then collects the view model's event flow;
 * each state picks the fragment or dialog to show. Purchases go through showUpgradeDialog, then
 * handlePurchaseResult, then onBillingTaskComplete, which records the purchase with the view model
 * before finishing. Cancellation goes through the reason fragment and then onReasonSubmitted,
 * either by a round trip to the store's subscriptions page or by a plan refresh. Exits go through
 * the overridden finish, which may refresh the plan first.
 */
package co.lanvevio.lanvevio.ui.membership

import app.activity.DeepLink
import app.analytics.AppAnalytics
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.models.membership_upgrade.AnalyticsData
import com.android.billingclient.api.BillingClient
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPMembershipUserPlan
import com.lanvevio.blazepodnetwork.model.BPProviderType
import com.lanvevio.blazepodnetwork.model.BPStatus
import com.lanvevio.blazepodnetwork.model.BPUserFeatures
import com.google.android.gms.tasks.Task
import dagger.hilt.android.AndroidEntryPoint
import dialogs.LoadingDialog
import app.gating.AnimationResHolder
import app.gating.AppUtils
import app.gating.FeatureGate
import app.gating.postDelayedOnMain
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import membership.MembershipManager
import membership.MembershipPeriodicOffers
import membership.PurchaseResult
import app.navigation.addFragment
import app.navigation.openMembershipDialog
import app.navigation.replaceFragment
import app.navigation.sendFeedbackEmail
import app.navigation.showAlertDialog
import app.navigation.showNoInternetDialog
import app.reauth.ReasonListener
import app.reauth.UserReasonFragment
import app.membership.redeem.RedeemCodeFragment
import app.membership.redeem.RedeemCodeListener
import app.membership.ui.MembershipUpgradeFragment
import app.membership.ui2.BenefitCategory
import app.membership.ui2.UpgradeFragment

@AndroidEntryPoint
class MembershipPlanActivity : InjectableComponentActivity(), MembershipActions,
    RedeemCodeListener, ReasonListener {
    private val viewModel: MembershipViewModel by viewModels()
    /**
     * Lazily created and shared by checkMembershipAndFinish and onRefreshComplete, so the dialog
     * shown before the refresh is the one dismissed after it. The purchase path creates its own
     * local dialog instead.
     */
    val loadingDialog by lazy { createLoadingDialog() }
    /**
     * Launchers are registered when the activity is constructed, because the Activity Result API
     * requires registration before the activity is started. This one opens the subscriptions page
     * during cancellation; on return it checks whether the subscription was cancelled and then
     * reports the result.
     */
    private val restoreLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            onPurchaseLauncherResult(activityResult)
        }

    /**
     * Used by refresh. On return it starts a cancellation check, but the check's outcome is not
     * observed.
     */
    private val subscriptionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            refreshStatus(activityResult = activityResult)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing model skips initialize and calls the overridden finish, but execution
        // continues through setContentView and the collector setup below.
        val membershipModel = intent.getParcelableExtra<MembershipModel>(
            "extra_membership_plan_model"
        )
        membershipModel?.let { viewModel.initialize(it) } ?: finish()
        setContentView(R.layout.activity_default)
        AppUtils.setLightStatusBarForActivity(this)
        // The collector needs the reAuth flag, so the flow is not collected until the
        // user-features LiveData has emitted once. Collection runs in lifecycleScope and stops
        // when the activity is destroyed.
        lifecycleScope.launch {
            val userFeaturesObserver =
                BPNetwork.getInstance().userFeaturesObserver.asFlow().first() as BPUserFeatures
            viewModel.eventFlow.collect(
                MembershipEventCollector(
                    FeatureGate.INSTANCE.isNewGoToProScreen(
                        userFeaturesObserver
                    )
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The 100 ms delay runs the deep-link check after resume, on the main thread. Because the
        // check runs on every resume, it relies on consumeDeepLink to act only once.
        Runnable { handleScreenAction() }.postDelayedOnMain(100L)
    }

    override fun onCloseRequested() {
        onBackPressed()
    }

    /**
     * Called after the user submits a cancellation reason. Google subscriptions can only be
     * managed in the store, so the user is sent there and the plan is checked on return. Other
     * providers only refresh the plan and report the outcome.
     */
    override fun onReasonSubmitted() {
        if (viewModel.getCurrentProvider() == BPProviderType.GOOGLE) {
            restoreLauncher.launch(subscriptionsIntent())
        } else {
            viewModel.refreshUserPlan().addOnCompleteListener { task ->
                onSubscriptionCheckComplete(task)
            }
        }
    }

    override fun onClose() {
        onBackPressed()
    }

    /**
     * Maps each view state to the screen. Loading shows MembershipFragment2, or, when offline, a
     * retry dialog that finishes. Error, or a Success whose data is null or an empty collection,
     * shows the authentication-required dialog and finishes on "got it". A non-empty Success shows
     * MembershipFragment3 when billing is available, and otherwise falls back to showFragment.
     */
    private inner class MembershipEventCollector(private val reAuth: Boolean) :
        FlowCollector<MembershipManager.ViewState> {

        override suspend fun emit(value: MembershipManager.ViewState) {
            if (value == MembershipManager.ViewState.Loading) {
                showPlanOrCallback { finish() }
            } else if (value == MembershipManager.ViewState.Error) {
                requireMembershipThen { finish() }
            } else if (value is MembershipManager.ViewState.Success) {
                // The cast accepts any collection type, and isNullOrEmpty treats a null payload
                // like an empty list.
                val list = value.data as Collection<*>?
                if (list.isNullOrEmpty()) {
                    requireMembershipThen { finish() }
                } else if (viewModel.isBillingAvailable()) {
                    replaceFragment(
                        containerViewId = R.id.fragment_container,
                        fragment = MembershipFragment3.newInstance(),
                        addToBackStack = false
                    )
                } else {
                    showFragment(reAuth)
                }
            }
        }

    }

    private fun invokeCallbackIfPresent(block: (() -> Unit)?) {
        block?.invoke()
    }

    private fun subscriptionsIntent(): Intent {
        return Intent(
            Intent.ACTION_VIEW,
            Uri.parse("http://play.google.com/store/account/subscriptions")
        )
    }

    /**
     * Only a REDEEM_CODE deep link is handled: it opens the redeem fragment and then consumes the
     * link so a later resume does not open it again. Any other or missing link does nothing.
     */
    private fun handleScreenAction() {
        when (viewModel.deepLink?.screenType) {
            DeepLink.ScreenType.REDEEM_CODE -> {
                onCancel()
                viewModel.consumeDeepLink()
            }
            else -> return
        }
    }

    /**
     * Entries from registration get a result code for the caller instead of the welcome dialog.
     * The call to the overridden finish may still refresh the plan for announcement or expired
     * entries.
     */
    private fun finishAfterPurchase() {
        if (viewModel.model.from == MembershipEntryPoint.REGISTRATIONS) {
            setResult(2581)
        } else {
            openMembershipDialog(MembershipDialogsHostActivity.DialogType.PRO_WELCOME)
        }
        finish()
    }

    /**
     * Calls super.finish directly, so the plan check in the overridden finish is skipped.
     */
    override fun showPlans() {
        setResult(7914)
        super.finish()
    }

    /**
     * Pushes the cancellation reason screen onto the back stack, so back returns to the current
     * plan screen.
     */
    override fun dismiss() {
        addFragment(
            R.id.fragment_container,
            UserReasonFragment.newInstance(UserReasonFragment.ReasonAction.CANCEL_MEMBERSHIP),
            addToBackStack = true,
            animations = AnimationResHolder(
                R.anim.in_from_right,
                R.anim.out_to_left,
                R.anim.out_to_left,
                R.anim.out_to_right
            )
        )
    }

    /**
     * Only the Google provider gets a fallback screen here; for other providers the call does
     * nothing.
     */
    override fun showError() {
        if (viewModel.getCurrentProvider() == BPProviderType.GOOGLE) {
            replaceFragment(
                R.id.fragment_container,
                MembershipFragment.newInstance(MembershipModel(MembershipEntryPoint.CANCEL)),
                addToBackStack = true,
                animations = AnimationResHolder(
                    R.anim.in_from_right,
                    R.anim.out_to_left,
                    R.anim.out_to_left,
                    R.anim.out_to_right
                )
            )
        }
    }

    /**
     * MembershipFragment is the only fragment added to the back stack by showError, so back pops
     * it. Any other fragment ends the activity through the overridden finish.
     */
    override fun onFragmentBack(frag: Fragment) {
        if (frag is MembershipFragment) {
            onBackPressed()
        } else {
            finish()
        }
    }

    /**
     * The authentication dialog is shown whichever value is passed; isLoading only decides whether
     * "got it" finishes the activity.
     */
    override fun setLoading(isLoading: Boolean) {
        requireMembershipThen {
            if (isLoading) finish()
        }
    }

    /**
     * The flag makes a later successful purchase show the upgrade-required dialog instead of
     * logging and finishing. When the view model reports no upgrade flow, only the authentication
     * dialog appears, with no follow-up action.
     */
    override fun refresh() {
        upgradeRequested = true
        if (!viewModel.isUpgradeFlowAvailable()) {
            requireMembershipThen()
        } else {
            subscriptionLauncher.launch(subscriptionsIntent())
        }
    }

    override fun showUpgradeDialog(
        productDetails: MembershipPeriodicOffers,
        planId: String?,
        membershipAnalyticsData: AnalyticsData,
        price: Float
    ) {
        // Earlier observers are removed first, so only one handler, bound to this call's product
        // and price, reacts to billing results. LiveData gives a newly active observer its latest
        // value, so a result already held by billingState also reaches this handler.
        viewModel.launchBillingFlow(this, productDetails)
        viewModel.billingState.removeObservers(this)
        viewModel.billingState.observe(this, Observer { result: PurchaseResult ->
            handlePurchaseResult(
                productDetails,
                planId,
                membershipAnalyticsData,
                price,
                result
            )
        })
    }

    /**
     * Sorts a billing result into three outcomes: success, silent exit, or failure feedback. On OK
     * the purchase is sent to the view model with the offer's base plan id, and
     * onBillingTaskComplete takes over; because status is SUCCESS, the block at the end is
     * skipped. Any other code is a failure: offline users get only the no-internet dialog, and
     * everyone else gets an error dialog plus a failure analytics event.
     */
    private fun handlePurchaseResult(
        productDetails: MembershipPeriodicOffers,
        planId: String?,
        membershipAnalyticsData: AnalyticsData,
        price: Float,
        result: PurchaseResult
    ) {
        if (result.isCancelled) return
        var status: AppAnalytics.ResultStatus
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                status = AppAnalytics.ResultStatus.SUCCESS
                // This local dialog shadows the lazy property; it is handed to
                // onBillingTaskComplete, which dismisses it.
                val loadingDialog = LoadingDialog(this)
                loadingDialog.show()
                viewModel.updatePlanFromPurchase(
                    result.purchase,
                    productDetails.offerDetails?.basePlanId
                ).addOnCompleteListener { task ->
                    onBillingTaskComplete(
                        loadingDialog,
                        result,
                        planId,
                        productDetails,
                        price,
                        membershipAnalyticsData,
                        task
                    )
                }
            }

            // A user cancellation or an unavailable billing service gets no feedback.
            BillingClient.BillingResponseCode.USER_CANCELED,
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> return

            else -> {
                status = AppAnalytics.ResultStatus.FAILURE
                if (!viewModel.hasInternet()) {
                    showNoInternetDialog()
                    return
                }
            }
        }

        if (status != AppAnalytics.ResultStatus.SUCCESS) {
            showAlertDialog(
                title = getString(R.string.error),
                body = getString(R.string.please_retry_after_some_time_dot),
                firstBtn = getString(R.string.got_it),
                onFirstClick = { logGotIt(result) }
            )
            // The currency comes from the first pricing phase of the offer, and is null when the
            // offer has no phases.
            AppAnalytics.logMembershipStorePurchaseFinished(
                status,
                period = viewModel.getPeriodLabel(viewModel.findPeriod(result.offer)),
                chosenPlanId = viewModel.findPlanId(result.offer).orEmpty(),
                introductoryType = planId,
                currency = productDetails.offerDetails?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceCurrencyCode,
                membershipAnalyticsData = membershipAnalyticsData,
            )
        }
    }

    /**
     * The loading dialog is dismissed first so that neither result dialog opens beneath it.
     * Success needs both a successful task and a non-null data payload; otherwise the
     * payment-succeeded-but-failed dialog offers "check plans" or "contact us", both logged.
     */
    private fun onBillingTaskComplete(
        loadingDialog: LoadingDialog,
        result: PurchaseResult,
        planId: String?,
        productDetails: MembershipPeriodicOffers,
        price: Float,
        membershipAnalyticsData: AnalyticsData,
        task: Task<*>
    ) {
        loadingDialog.dismiss()
        if (task.isSuccessful && (task.result as BPAppResponse<*>?)!!.data != null) {
            if (upgradeRequested) {
                showAlertDialog(
                    title = getString(R.string.upgrade_require_DIALOG_TITLE),
                    body = getString(R.string.upgrade_require_DIALOG_MSG),
                    firstBtn = getString(R.string.done),
                    onFirstClick = { finishActivity() }
                )
            } else {
                AppAnalytics.logMembershipStorePurchaseFinished(
                    AppAnalytics.ResultStatus.SUCCESS,
                    period = viewModel.getPeriodLabel(viewModel.findPeriod(result.offer)),
                    chosenPlanId = ((task.result as BPAppResponse<*>?)!!.data as? BPMembershipUserPlan)?.planId.orEmpty(),
                    introductoryType = planId,
                    currency = productDetails.offerDetails?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceCurrencyCode,
                    price = price,
                    membershipAnalyticsData = membershipAnalyticsData,
                )
                finishAfterPurchase()
            }
        } else {
            showAlertDialog(
                title = getString(R.string.error),
                body = getString(R.string.your_payment_was_successful_but_blah_blah1),
                firstBtn = getString(R.string.check_plans),
                secondBtn = getString(R.string.contact_us_less),
                onFirstClick = { logTryAgain(result) },
                onSecondClick = { contactUs(result) },
            )
        }
    }

    /**
     * Opens a feedback email prefilled with the profile email, or an empty address when there is
     * no profile, and logs the choice.
     */
    private fun contactUs(result: PurchaseResult) {
        sendFeedbackEmail(viewModel.userProfile.value?.email ?: "")
        AppAnalytics.logMembershipPlanFailedPopupClicked(
            "upgrade",
            viewModel.findPlanId(result.offer).orEmpty(),
            "contact_us"
        )
    }

    private fun finishActivity() {
        finish()
    }

    private fun logTryAgain(result: PurchaseResult) {
        AppAnalytics.logMembershipPlanFailedPopupClicked(
            "upgrade",
            viewModel.findPlanId(result.offer).orEmpty(),
            "try_again"
        )
    }

    private fun logGotIt(result: PurchaseResult) {
        AppAnalytics.logMembershipPlanFailedPopupClicked(
            "upgrade",
            viewModel.findPlanId(result.offer).orEmpty(),
            "got_it"
        )
    }

    /**
     * Reached only for non-Google providers after a reason is submitted. On success the activity
     * finishes only when the user taps "got it"; on failure the dialog stays open, and the server
     * status name is logged when it is a BPStatus.
     */
    private fun onSubscriptionCheckComplete(task: Task<*>) {
        val status: AppAnalytics.ResultStatus
        if (task.isSuccessful) {
            showAlertDialog(
                title = getString(R.string.subscription_cancelled),
                body = getString(R.string.your_membership_will_be_cancelled_soon_plus_sub_will_not_auto_renew),
                firstBtn = getString(R.string.got_it),
                onFirstClick = { finishOnSuccess() }
            )
            status = AppAnalytics.ResultStatus.SUCCESS
            AppAnalytics.logMembershipCancelFinished(status)
        } else {
            status = AppAnalytics.ResultStatus.FAILURE
            showAlertDialog(
                title = getString(R.string.error),
                body = getString(R.string.unable_to_cancel_your_membership_please_retry_after_some_blah),
                firstBtn = getString(R.string.got_it)
            )
            AppAnalytics.logMembershipCancelFinished(
                status,
                (task.result as BPAppResponse<*>?)!!.status.let {
                    if (it is BPStatus) (it as BPStatus).name
                    else null
                })
        }
    }

    private fun finishOnSuccess() {
        finish()
    }

    private fun onPurchaseLauncherResult(activityResult: ActivityResult) {
        viewModel.checkSubscriptionCancelled().addOnCompleteListener { task ->
            onRestoreComplete(
                task
            )
        }
    }

    /**
     * Status starts as FAILURE and becomes SUCCESS only when the check succeeds and its data is
     * true; that case also finishes the activity. A successful check returning false is therefore
     * logged as FAILURE, and the screen stays open.
     */
    private fun onRestoreComplete(task: Task<*>) {
        var status = AppAnalytics.ResultStatus.FAILURE
        if (task.isSuccessful) {
            // Assumes a non-null response whose data is a Boolean; any other payload makes the
            // cast fail.
            if ((task.result as BPAppResponse<*>?)!!.data as Boolean) {
                status = AppAnalytics.ResultStatus.SUCCESS
                finish()
            }
            AppAnalytics.logMembershipCancelFinished(status, (task.result as BPAppResponse<*>?)!!
                .status.let {
                    if (it is BPStatus) (it as BPStatus).name
                    else null
                })
        } else {
            AppAnalytics.logMembershipCancelFinished(status, (task.result as BPAppResponse<*>?)!!
                .status.let {
                    if (it is BPStatus) (it as BPStatus).name
                    else null
                })
        }
    }

    private fun refreshStatus(activityResult: ActivityResult) {
        viewModel.checkSubscriptionCancelled()
    }

    /**
     * Used by finish when an announcement or expired entry has no upgradeable plan. The user plan
     * is refreshed before the activity closes; once the refresh completes, onRefreshComplete
     * closes it whatever the outcome. When offline, retry closes the activity without a refresh,
     * unless the entry was registration.
     */
    private fun checkMembershipAndFinish() {
        if (!BPNetwork.getInstance().hasInternetConnection()) {
            showNoInternetDialog(onRetry = { finishIfNotRegistration() })
            return
        }
        loadingDialog.show()
        viewModel.refreshUserPlan().addOnCompleteListener { task ->
            onRefreshComplete(
                task
            )
        }
    }

    private fun finishIfNotRegistration() {
        // Calls super.finish so that the overridden finish does not start another plan check.
        if (viewModel.model.from != MembershipEntryPoint.REGISTRATIONS) super.finish()
    }

    private fun onRefreshComplete(it: Task<*>?) {
        // The refresh can finish after the activity is destroyed; the check stops the dialog being
        // dismissed on a dead window.
        if (!isDestroyed) {
            loadingDialog.dismiss()
            super.finish()
        }
    }

    /**
     * The retry action of the no-internet dialog runs the block instead of trying again to show
     * the fragment.
     */
    private fun showPlanOrCallback(block: () -> Unit) {
        if (viewModel.hasInternet()) {
            replaceFragment(
                containerViewId = R.id.fragment_container,
                fragment = MembershipFragment2(),
                addToBackStack = false,
            )
        } else {
            showNoInternetDialog(onRetry = { runCallback(block) })
        }
    }

    private fun runCallback(block: () -> Unit) {
        block.invoke()
    }

    /**
     * Online users get the authentication-required dialog, and "got it" runs the block. Offline
     * users get the no-internet dialog, and retry runs the block. With no block, both dialogs only
     * close.
     */
    private fun requireMembershipThen(block: (() -> Unit)? = null) {
        if (viewModel.hasInternet()) {
            showAlertDialog(
                title = getString(R.string.authentication_required),
                body = getString(R.string.ensure_you_are_properly_logged_in_to_make_changes),
                firstBtn = getString(R.string.got_it),
                onFirstClick = { block?.invoke() },
            )
        } else {
            showNoInternetDialog(onRetry = { invokeCallbackIfPresent(block) })
        }
    }

    private fun showFragment(reAuth: Boolean) {
        // The reAuth flag from FeatureGate chooses the newer upgrade screen, which also receives
        // the source category extra. Missing string extras become empty strings for both screens.
        val fragment = when (reAuth) {
            true -> {
                UpgradeFragment.create(
                    model = viewModel.model,
                    blockedActivityId = intent?.getStringExtra("extra_blocked_activity_id") ?: "",
                    limitedKey = intent?.getStringExtra("extra_limited_key") ?: "",
                    source = intent?.getParcelableExtra<BenefitCategory>("extra_source_key")
                )
            }

            false -> MembershipUpgradeFragment.newInstance(
                viewModel.model,
                intent?.getStringExtra("extra_blocked_activity_id") ?: "",
                intent?.getStringExtra("extra_limited_key") ?: "",
            )
        }
        replaceFragment(
            R.id.fragment_container,
            fragment,
            animations = AnimationResHolder(
                R.anim.in_from_right,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.out_to_right,
            )
        )
        // The view count and last-viewed tag are updated each time either upgrade screen is shown,
        // including repeated states.
        AppAnalytics.incrementCount("become_member_viewed_count")
        AppAnalytics.recordTimestampTag("become_member_last_viewed_date")
    }

    companion object {}

    /**
     * Adds the redeem fragment to the back stack above the current screen. It serves as both the
     * RedeemCodeListener cancel callback and the deep-link handler.
     */
    override fun onCancel() {
        addFragment(
            R.id.fragment_container,
            fragment = RedeemCodeFragment.newInstance(
                source = RedeemCodeFragment.SourceType.OTHER
            ),
            addToBackStack = true,
            animations = AnimationResHolder(
                R.anim.in_from_right,
                R.anim.out_to_left,
                R.anim.out_to_left,
                R.anim.out_to_right
            )
        )
    }

    /**
     * Redeeming a code and completing a purchase both end the same way as a billing purchase.
     */
    override fun onRedeemSuccess() {
        finishAfterPurchase()
    }

    override fun onPurchaseCompleted() {
        finishAfterPurchase()
    }

    override fun onBackPressed() {
        val list = supportFragmentManager.fragments
        // The last fragment in the manager's list is treated as the visible one; a redeem screen
        // on top is logged as exited by back before the pop.
        if (list.lastOrNull() is RedeemCodeFragment) {
            AppAnalytics.logMembershipRedeemCodeExit(false, "back")
        }
        super.onBackPressed()
    }

    override fun onMoreInfo() {
    }

    /**
     * Announcement and expired entries without an upgradeable plan refresh the user plan before
     * closing; all other cases close at once. Paths that must not trigger this check call
     * super.finish directly.
     */
    override fun finish() {
        when (viewModel.model.from) {
            MembershipEntryPoint.ANNOUNCEMENT, MembershipEntryPoint.EXPIRED -> {
                if (viewModel.hasUpgradeablePlan()) super.finish() else checkMembershipAndFinish()
            }

            else -> super.finish()
        }
    }

    /**
     * Set only by refresh and never cleared, so once set, every later successful purchase in this
     * activity ends at the upgrade-required dialog.
     */
    private var upgradeRequested = false
    private fun createLoadingDialog(): LoadingDialog {
        return LoadingDialog(this)
    }
}
