/*
 * Hosts one membership popup per launch, chosen by the DialogType read from the intent extra
 * dialog_key; without one, the activity finishes at once. showDialog either places a fragment in
 * the popup container or shows a dialog fragment, and those call back through the listener
 * interfaces this activity implements. Most callbacks open the membership plan screen with a
 * source, or simply finish. A successful purchase instead switches to the welcome fragment.
 * currentDialog records the shown type so that back presses close only dismissible popups.
 */
package co.lanvevio.lanvevio.ui.membership

import app.analytics.AppAnalytics
import android.os.Bundle
import co.lanvevio.lanvevio.R
import com.lanvevio.blazepodnetwork.BPNetwork
import dialogs.AlertDialogFragment
import dialogs.ConfirmDialogListener
import dialogs.DialogConfig
import dialogs.LoadingDialog
import app.ui.HapticFeedbackType
import membership.HapticManager
import javax.inject.Inject
import app.navigation.openMembershipPlan
import app.navigation.replaceFragment
import app.navigation.showNoInternetDialog
import ui.plan.ActionFragment
import ui.plan.PlanDetailFragment
import ui.plan.PlanFragment
import app.upgrade.dialog.MembershipUpgradeDialog
import app.gating.AppUtils
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

class MembershipDialogsHostActivity : InjectableAppCompatActivity(), ActionFragment.ActionListener,
    PlanFragment.DismissListener, PlanDetailFragment.PlanListener, MembershipUpgradeDialog.UpgradeListener {

    @Inject
    lateinit var hapticManager: HapticManager

    private var currentDialog: DialogType? = null
    /**
     * Created on first use and shown only while the basic-plan request in onCancel is pending.
     */
    val dialog by lazy { LoadingDialog(this) }

    override fun onUpgradeDismissed() {
        finish()
    }

    override fun onCancel() {
        AppAnalytics.logMembershipExpireNoticeClicked("x_button")
        // With no connection, the no-internet dialog closes the activity instead of sending the
        // request.
        if (!BPNetwork.getInstance().hasInternetConnection()) {
            showNoInternetDialog { finish() }
            return
        }
        dialog.show()
        // The activity closes only after the request completes, whether it succeeded or failed; if
        // the activity was already destroyed, the callback does nothing.
        BPNetwork.getInstance().setMembershipBasicPlan().addOnCompleteListener {
            if (!isDestroyed) {
                dialog.dismiss()
                finish()
            }
        }
    }

    override fun onPurchaseSuccess() {
        // Records the new type so a back press on the welcome screen, which is dismissible, can
        // close the activity.
        currentDialog = DialogType.PRO_WELCOME
        currentDialog?.let { showDialog(it) }
    }

    override fun onAction() {
        // The caller receives this custom result code instead of the default canceled result.
        setResult(3951)
        finish()
    }

    override fun onDismiss() {
        openMembershipPlan(MembershipModel(MembershipSource.ANNOUNCEMENT))
        finish()
    }

    override fun onConfirm() {
        openMembershipPlan(MembershipModel(MembershipSource.EXPIRED))
        finish()
        // Analytics is still logged here, because finish does not stop the rest of this method.
        AppAnalytics.logMembershipExpireNoticeClicked("upgrade")
    }

    override fun finish() {
        super.finish()
        // Passing 0, 0 removes the closing animation, so the popup disappears without a
        // transition.
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        // super is never called, so a non-dismissible popup, or no popup at all, swallows the back
        // press.
        if (currentDialog?.dismissible == true) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_membership_dialogs)
        AppUtils.setLightStatusBarForActivity(this)
        // The safe cast leaves currentDialog null when the extra is missing or is of another type.
        currentDialog = intent.extras?.getParcelable("dialog_key") as? DialogType
        if (currentDialog != null) {
            showDialog(currentDialog!!)
        } else {
            finish()
        }
    }

    private fun showDialog(type: DialogType) {
        when (type) {
            DialogType.PRO_WELCOME -> {
                hapticManager.perform(HapticFeedbackType.RegularSuccess)
                replaceFragment(
                    R.id.membership_popup_container_view,
                    ActionFragment.create(),
                    false
                )
            }
            DialogType.ANNOUNCEMENT -> {
                replaceFragment(
                    R.id.membership_popup_container_view,
                    PlanFragment.create(),
                    false
                )
            }
            DialogType.EXPIRED -> {
                // A missing plan name is passed on as null.
                val planName = intent.extras?.getString("plan_full_name_key")
                replaceFragment(
                    R.id.membership_popup_container_view,
                    PlanDetailFragment.PlanDetailFactory.newInstance(planName),
                    false
                )
            }
            DialogType.SETTINGS_STATIONS_LIMITATION -> {
                // The dialog is not cancelable, so it closes only through its buttons. Both
                // buttons finish the activity, and only confirm also opens the plan screen with
                // the blocked-feature source.
                AlertDialogFragment
                    .newInstance(
                        DialogConfig(
                            title = getString(R.string.dialog_symbol_limitation_title),
                            message = getString(R.string.dialog_symbol_limitation_description),
                            positive = getString(R.string.ok),
                            negative = getString(R.string.not_now)
                        )
                    ).also { dialog ->
                        dialog.setCancelable(false)
                        dialog.setConfirmListener(object : ConfirmDialogListener {
                            override fun onConfirm() {
                                openMembershipPlan(MembershipModel(MembershipSource.BLOCKED_FEATURE))
                                finish()
                            }

                            override fun onDismiss() {
                                finish()
                            }
                        })
                    }
                    .show(supportFragmentManager, null)
            }
            DialogType.CAMPAIGN -> {
                MembershipUpgradeDialog.newInstance().show(supportFragmentManager, "campaign_dialog")
            }
        }
    }

    companion object {}

    @Parcelize
    enum class DialogType(val dismissible: Boolean) : Parcelable {
        PRO_WELCOME(true),
        ANNOUNCEMENT(false),
        EXPIRED(false),
        SETTINGS_STATIONS_LIMITATION(true),
        CAMPAIGN(true);
    }
}
