/*
 * Hosts the referral program screens in one container, picking the first fragment from the
 * ReferralsType in the launch intent and swapping in later screens when the ReferralsView
 * callbacks ask for them. The ReferralViewModel supplies the referral info, share data and online
 * state that feed error messages and analytics. One LoadingDialog is shown around payout requests
 * and dismissed when the result arrives. Back presses log an analytics event for the visible
 * screen before the default back handling runs.
 */
package co.lanvevio.lanvevio.ui.referrals

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import app.analytics.AppAnalytics
import app.gating.AppUtils
import membership.HapticManager
import app.navigation.EnterAnimationRes
import app.navigation.ExitAnimationRes
import app.navigation.openWebView
import app.navigation.replaceFragmentForward
import app.dialog.SnackBarData
import dialogs.LoadingDialog
import app.views.WebViewActivityModel
import app.ui.binding.FragmentHostBinding
import co.lanvevio.lanvevio.R
import com.lanvevio.blazepodnetwork.model.BPReferralLog
import com.lanvevio.blazepodnetwork.model.BPReferralPayout
import com.google.android.gms.tasks.Task
import java.lang.ref.WeakReference
import javax.inject.Inject

class ReferralsActivity : ReferralsBaseActivity(), ReferralsView {

    private val viewModel: ReferralViewModel by viewModels()

    private var binding: FragmentHostBinding? = null
    /**
     * Set in onCreate from the intent; since it is lateinit, reading it before then throws.
     */
    lateinit var type: ReferralsType

    private var progressDialog: LoadingDialog? = null

    @Inject
    lateinit var hapticManager: HapticManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or one of another type, finishes the activity, and the return leaves
        // onCreate so no view or fragment is set up.
        type = intent.extras?.get("referral_type_key") as? ReferralsType ?: run {
            finish()
            return
        }
        binding = FragmentHostBinding.inflate(layoutInflater)
        val root = binding?.root
        if (root != null) {
            setContentView(root)
            AppUtils.setLightStatusBarForActivity(this)
        } else {
            finish()
        }
        loadInitialFragment()
        progressDialog = LoadingDialog(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    private fun loadInitialFragment() {
        // The when is used as a value without an else, so every ReferralsType needs a branch here.
        val fragment = when (type) {
            ReferralsType.MAIN -> ReferralsMainFragment.newInstance()
            ReferralsType.MY_REWARDS -> RewardsFragment.newInstance()
        }
        replaceFragmentForward(R.id.container, fragment, false)
    }

    override fun hideLoading() {
        progressDialog?.dismiss()
    }

    override fun showMainFragment() {
        replaceFragmentForward(R.id.container, ReferralsMainFragment.newInstance(), true)
    }

    override fun showDialog(dialog: DialogFragment, tag: String) {
        dialog.show(supportFragmentManager, tag)
    }

    override fun showLoading() {
        // Shows the dialog only when it exists and is not already up; before onCreate creates it,
        // the call does nothing.
        if (progressDialog?.isShowing == false) progressDialog?.show()
    }

    override fun openTermsOfUse(termsOfUseLink: String) {
        openWebView(
            WebViewActivityModel(termsOfUseLink, getString(R.string.referrals_program_title)),
            EnterAnimationRes(R.anim.slide_in_right, R.anim.slide_out_left),
            ExitAnimationRes(R.anim.slide_in_left, R.anim.slide_out_right)
        )
    }

    override fun navigateBack() {
        onBackPressed()
    }

    override fun showHowItWorks(data: HowItWorksData) {
        replaceFragmentForward(R.id.container, ReferralFragment.newInstance(data), true)
    }

    /**
     * Reached from onPayoutResult with a successful payout's log; any loading dialog is closed
     * before the detail screen is pushed.
     */
    fun showReferralLog(referralLog: BPReferralLog) {
        progressDialog?.dismiss()
        replaceFragmentForward(R.id.container, ReferralDetailFragment.newInstance(referralLog), true)
    }

    override fun showError(dataModel: SnackBarData) {
        // When offline, the caller's message and icon are swapped for the no-internet ones, while
        // the button, callback, end icon and type are kept.
        val model = if (!viewModel.isOnline()) SnackBarData(
            getString(R.string.no_internet),
            R.drawable.ic_no_internet,
            dataModel.btnResId,
            dataModel.btnCallback,
            dataModel.endIconResId,
            dataModel.type
        ) else dataModel
        showToast(model, binding?.container, false, hapticManager)
        // Analytics
        val network = if (viewModel.isOnline()) "unknown" else "no internet"
        when (type) {
            ReferralsType.MY_REWARDS -> AppAnalytics.logMyRewardsError(network)
            // Resource and segmentation ids fall back to "none" when referral info or its metadata
            // has not loaded.
            ReferralsType.MAIN -> {
                val ref = viewModel.referralInfo.value
                val resourceId = ref?.metadata?.resourceId ?: "none"
                val segmentationId = ref?.metadata?.segmentationId ?: "none"
                AppAnalytics.logReferralProgramError(network, resourceId, segmentationId)
            }
        }
    }

    override fun onActionClicked(code: String, model: SnackBarData?, view: View?) {
        // The last argument is true only when a view was passed.
        performAction(code, model, view, view !== null)
    }

    private fun onPayoutResult(activity: ReferralsActivity, task: Task<BPReferralLog?>) {
        progressDialog?.dismiss()
        // A successful task with a null result is treated as a failure and reported as the payout
        // server error.
        if (task.isSuccessful && task.result !== null) {
            activity.showReferralLog(task.result!!)
        } else {
            activity.showError(
                SnackBarData(
                    activity.getString(R.string.enums_referral_enum_payout),
                    R.drawable.ic_enum_paypal,
                    R.string.server_error
                )
            )
        }
    }

    override fun requestPayout(referralPayout: BPReferralPayout) {
        showLoading()
        // The completion listener holds only a weak reference, so a pending payout does not keep
        // this activity alive; if it has been collected or destroyed when the task completes, the
        // result is dropped.
        val activityRef = WeakReference(this)
        viewModel.createReferralPayout(referralPayout)
            .addOnCompleteListener { task ->
                val activity = activityRef.get() ?: return@addOnCompleteListener
                if (!activity.isDestroyed) activity.onPayoutResult(activity, task)
            }
    }

    override fun onBackPressed() {
        // The last visible fragment in the manager's list is taken as the current screen for the
        // analytics event.
        val lastFragment = supportFragmentManager.fragments.findLast { it.isVisible }
        val ref = viewModel.referralInfo.value
        val resourceId = ref?.metadata?.resourceId ?: "none"
        val segmentationId = ref?.metadata?.segmentationId ?: "none"
        // Any other fragment, or none, logs nothing; the share code and PayPal flag read the
        // current LiveData values and default to empty when absent.
        when (lastFragment) {
            is ReferralsMainFragment -> AppAnalytics.logReferralProgramClick(
                ref?.data?.id ?: "",
                ref?.data?.headline ?: "",
                viewModel.referralShare.value?.code ?: "",
                "back",
                !viewModel.referralShare.value?.paypalEmail.isNullOrEmpty(),
                resourceId,
                segmentationId
            )
            is ReferralFragment -> AppAnalytics.logReferralHowItWorksClick(
                "back",
                HowItWorksData(ref?.data?.howItWorks.orEmpty(), ref?.data?.termsUrl ?: ""),
                resourceId,
                segmentationId
            )
            is RewardsFragment -> AppAnalytics.logMyRewardsClicked("back")
            is ReferralDetailFragment -> AppAnalytics.logMyRewardsRedeemedClicked(
                "back",
                viewModel.referralLog?.code ?: ""
            )
        }
        // Logging runs before super, so the fragment inspected is still the one that was on
        // screen.
        super.onBackPressed()
    }
}
