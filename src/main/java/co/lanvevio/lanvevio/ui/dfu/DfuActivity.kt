/*
 * Runs a multi-step pod update flow driven by DfuViewModel's state LiveData. onCreate inflates the
 * host layout, reads the pod-settings and recovery-mode extras, starts the view model, begins
 * observing and posts DfuStartedEvent. onDestroy posts DfuFinishedEvent. observeState maps each
 * emitted state to one of: swapping a fragment into fragment_container, showing a dialog, toggling
 * the keep-screen-on flag, or finishing. Most dialog and fragment callbacks only call
 * viewModel.setState, so the observer picks the next screen; the rest finish the activity
 * directly.
 */
package co.lanvevio.lanvevio.ui.dfu

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import app.analytics.AppAnalytics
import dialogs.AlertDialogFragment
import dialogs.LoadingDialog
import app.events.DfuFinishedEvent
import app.events.DfuStartedEvent
import app.gating.AnimationResHolder
import app.gating.DeviceUtils
import app.gating.AppUtils.setLightStatusBarForActivity
import app.navigation.openPodSettings
import app.navigation.pushFragment
import app.navigation.replaceFragment
import app.navigation.sendFeedbackEmail
import app.navigation.setVisible
import app.ui.binding.FragmentHostBinding
import app.ellazo.UpdatePodsDialog as PutOnChargerDialog
import app.ellazo.EllaZoModel
import app.ellazo.EllaZoDialog as VerifyChargingDialog
import co.lanvevio.lanvevio.R
import java.util.Locale

class DfuActivity : DfuActivityBase(), UpdateStepListener {

  private val viewModel by viewModels<DfuViewModel>()

  /**
   * Read once in onCreate. When false, confirming the battery dialog marks the update started and
   * opens pod settings. Both charging dialogs also receive its negation as suggestedOrder.
   */
  private var isFromPodSettings = false

  /**
   * Set to null after super.onDestroy. Uses go through ?., so a late call to showCompletedState
   * does nothing.
   */
  private var binding: FragmentHostBinding? = null

  /**
   * Shown by retryFromDialog and dismissed only when CHECK_STATE follows
   * UNKNOWN_ERROR_WITH_TRY_AGAIN.
   */
  private var loadingDialog: LoadingDialog? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = FragmentHostBinding.inflate(layoutInflater)

    val root = binding?.root
    if (root != null) {
      setContentView(root)
    } else {
      finish()
    }

    setLightStatusBarForActivity(this)

    loadingDialog = LoadingDialog(this)

    isFromPodSettings = intent.getBooleanExtra("extra_is_from_pod_settings", false)

    // The recovery-mode extra defaults to false and is passed to start before observation begins.
    viewModel.start(intent.getBooleanExtra("recoveryMode", false))

    // LiveData delivers its current value once this activity is active, so a state set during
    // start still reaches the observer.
    observeState()

    org.greenrobot.eventbus.EventBus.getDefault().post(DfuStartedEvent())
  }

  override fun onDestroy() {
    // PREPARE and SCAN_RECOVERY_MODE add this flag, so it is cleared here in case the activity
    // closes mid-update.
    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    org.greenrobot.eventbus.EventBus.getDefault().post(DfuFinishedEvent())

    super.onDestroy()
    // Cleared after super so that nothing during teardown sees a missing binding.
    binding = null
  }

  override fun onStepComplete() {
    // Completing a step finishes the activity and logs it with the "whats_new" source.
    AppAnalytics.logDfuCanceled("whats_new")
    finish()
  }

  override fun onStepFailed() {
    // PREPARE pushes a fresh DfuFragment and turns keep-screen-on back on.
    viewModel.setState(DfuState.PREPARE)
  }

  /**
   * super is never called. Back only does something when the last fragment implements
   * DfuRetryListener; otherwise the press is ignored.
   */
  override fun onBackPressed() {
    when (val current = supportFragmentManager.fragments.last()) {
      is DfuRetryListener -> current.onRetry()
    }
  }

  private fun observeState() {
    // Each new state runs exactly one branch. Many branches only open a dialog whose callbacks
    // later set the next state.
    viewModel.stateExposed.observe(this) { state ->
      when (state) {
        // Retrying after that error shows the loading dialog, so reaching CHECK_STATE afterwards
        // closes it. Any other path into CHECK_STATE leaves the screen as it is.
        DfuState.CHECK_STATE -> {
          // The loading dialog is shown when retrying after an error
          if (viewModel.previousState == DfuState.UNKNOWN_ERROR_WITH_TRY_AGAIN) {
            loadingDialog?.dismiss()
          }
        }

        DfuState.CHECK_BATTERY_REQUIREMENTS -> showBatteryRequirementDialog()
        DfuState.PUT_ON_CHARGER_DIALOG -> showPutOnChargerDialog()
        // VERIFY_CHARGING_DIALOG opens the verify-charging dialog. Confirming it sets WHATS_NEW,
        // which pushes PodListFragment.
        DfuState.VERIFY_CHARGING_DIALOG -> showWhatsNewSheet()
        DfuState.WHATS_NEW -> showCompletedState()
        // These states need no change at activity level.
        DfuState.UPDATE_POD, DfuState.POD_SUCCESS, DfuState.SKIPPED -> { }
        DfuState.INITIAL_RECOVERY_MODE -> showRecoveryModeScan()
        DfuState.VERSION_DOWNLOADED -> ensureRecoveryModeShown()
        DfuState.NO_VERSION_ERROR -> checkConnectionAndShowDialog()
        DfuState.SCAN_RECOVERY_MODE -> showKeepScreenOnSpinner()
        DfuState.SCAN_BOOTLOADER_LOST_POD -> showLostPodDialog()
        // Both outcomes stop keeping the screen on and replace the content with the recovery
        // fragment, without a back-stack entry.
        DfuState.SCAN_RECOVERY_MODE_COMPLETED_NO_RESULTS,
        DfuState.ERROR_DEVICE_LOST -> {
          window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
          replaceFragment(
            containerViewId = R.id.fragment_container,
            fragment = DfuRecoveryFragment.newInstance(),
            addToBackStack = false,
            animations = AnimationResHolder(
              R.anim.slide_in_right,
              R.anim.slide_out_left,
              R.anim.slide_in_right,
              R.anim.slide_out_left
            )
          )
        }

        DfuState.PREPARE -> {
          window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
          pushFragment(
            containerViewId = R.id.fragment_container,
            fragment = DfuFragment.newInstance(),
            addToBackStack = false,
            animations = AnimationResHolder(
              R.anim.push_animation_slide_in,
              R.anim.push_animation_inactive_out,
              R.anim.push_animation_inactive_out,
              R.anim.push_animation_slide_out
            )
          )
        }

        DfuState.COMPLETED -> window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        DfuState.CANCELED -> finish()
        // The lost-pod dialog is found by the tag set in showLostPodDialog and dismissed if it is
        // visible. A new DfuFragment is then swapped in only when one is not already the last
        // fragment.
        DfuState.UPDATE_LOST_POD -> {
          supportFragmentManager
            .findFragmentByTag("dialog_tag_lost_pod")
            ?.let { fragment ->
              if (fragment.isVisible) {
                (fragment as AlertDialogFragment).dismiss()
              }
            }

          if (supportFragmentManager.fragments.last() !is DfuFragment) {
            replaceFragment(
              containerViewId = R.id.fragment_container,
              fragment = DfuFragment.newInstance(),
              addToBackStack = false,
              animations = AnimationResHolder(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_right,
                R.anim.slide_out_left
              )
            )
          }
        }

        DfuState.ERROR_BLE_OFF -> {
          showLostBleDialog()
        }

        DfuState.UNKNOWN_ERROR_WITH_TRY_AGAIN -> {
          showRetryOrExitDialog()
        }

        DfuState.NO_PODS_CONNECTED -> {
          showNoPodsConnectedDialog()
        }

        DfuState.UNKNOWN_ERROR_NO_TRY_AGAIN -> {
          showExitDialog()
        }

        // Explicitly ignored. Listing it keeps the when exhaustive.
        DfuState.UPDATING_PENDING_CANCEL -> Unit
      }
    }
  }

  private fun showBatteryRequirementDialog() {
    // The next line's result is also read as a "has enough" flag, and both must be true to
    // continue.
    val hasEnoughBatteryLevel = viewModel.hasEnoughBattery()
    val hasEnoughPodsBatteryLevel = viewModel.hasLowBatteryPods()

    // Example: true and false picks the dfu_dialog_low_pods message; false and true picks
    // dfu_dialog_low_battery; false and false picks the combined string, which takes 20 in two
    // placeholders.
    if (hasEnoughBatteryLevel && hasEnoughPodsBatteryLevel) {
      viewModel.setState(DfuState.PUT_ON_CHARGER_DIALOG)
    } else {
      val message = when {
        hasEnoughBatteryLevel -> String.format(
          Locale.US,
          resources.getString(R.string.dfu_dialog_low_pods),
          20
        )

        hasEnoughPodsBatteryLevel -> String.format(
          Locale.US,
          resources.getString(R.string.dfu_dialog_low_battery),
          20
        )

        else -> String.format(
          Locale.US,
          resources.getString(R.string.dfu_dialog_low_battery_pods),
          20,
          20
        )
      }

      // The single OK button is the only way out of this dialog, and it leads to
      // onBatteryDialogConfirm.
      showAlertDialog(
        title = getString(R.string.generic_low_battery),
        message = message,
        positiveBtnLabel = getString(R.string.generic_ok),
        positiveCallback = {
          onBatteryDialogConfirm()
        }
      )
    }
  }

  private fun onBatteryDialogConfirm() {
    // When the flow started from pod settings, the user is already there, so the activity only
    // finishes.
    if (!isFromPodSettings) {
      viewModel.markDfuStarted()
      openPodSettings()
    }

    finish()
  }

  private fun showLostBleDialog() {
    showAlertDialog(
      title = null,
      message = getString(R.string.generic_bluetooth_off),
      positiveBtnLabel = getString(R.string.ble_off_dialog_button),
      negativeBtnLabel = null,
      positiveCallback = {
        onLostBleDialogCancel()
      }
    )
  }

  /**
   * The dialog's only button finishes the activity, and analytics records that press as "cancel".
   */
  private fun onLostBleDialogCancel() {
    AppAnalytics.logDfuErrorPopupClicked("lost ble", "cancel")
    finish()
  }

  private fun showRecoveryModeScan() {
    val fragment = DfuFragment2.createInstance()
    // The fragment's retry action sets SCAN_RECOVERY_MODE, which the observer turns into the
    // keep-screen-on scan spinner.
    fragment.setRetryAction(this::onRecoveryModeScanCancel)

    pushFragment(
      R.id.fragment_container,
      fragment,
      addToBackStack = false,
      animations = AnimationResHolder(
        R.anim.push_animation_slide_in,
        R.anim.push_animation_inactive_out,
        R.anim.push_animation_inactive_out,
        R.anim.push_animation_slide_out
      )
    )
  }

  private fun onRecoveryModeScanCancel() {
    viewModel.setState(DfuState.SCAN_RECOVERY_MODE)
  }

  private fun showNoPodsConnectedDialog() {
    showAlertDialog(
      title = null,
      message = getString(R.string.dfu_dialog_no_pods),
      positiveBtnLabel = getString(R.string.no_pods_dialog_button),
      negativeBtnLabel = null,
      positiveCallback = {
        onNoPodsDialogConfirm()
      }
    )
  }

  private fun onNoPodsDialogConfirm() {
    finish()
  }

  private fun showKeepScreenOnSpinner() {
    // Keeps the screen on while scanning. The flag is cleared again on COMPLETED, the
    // recovery-fragment states or onDestroy.
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    replaceFragment(
      containerViewId = R.id.fragment_container,
      fragment = DfuScanFragment.newInstance(),
      addToBackStack = false,
      animations = AnimationResHolder(
        android.R.anim.fade_in,
        android.R.anim.fade_out,
        android.R.anim.fade_in,
        android.R.anim.fade_out
      )
    )
  }

  /**
   * Confirming sets VERIFY_CHARGING_DIALOG and cancelling sets CANCELED, which finishes the
   * activity. The dialog is shown without a tag.
   */
  private fun showPutOnChargerDialog() {
    val dialog = PutOnChargerDialog.newInstance(
      EllaZoModel(
        totalPods = viewModel.podsToUpdate.size,
        suggestedOrder = !isFromPodSettings
      )
    )

    // Each callback captures its own dialog so it can dismiss it after setting the next state.
    dialog.setOnConfirmCallback { onPutOnChargerConfirm(dialog) }
    dialog.setOnCancelCallback { onPutOnChargerCancel(dialog) }

    dialog.show(supportFragmentManager, null)
  }

  private fun onPutOnChargerConfirm(dialog: PutOnChargerDialog) {
    viewModel.setState(DfuState.VERIFY_CHARGING_DIALOG)
    dialog.dismiss()
  }

  private fun onPutOnChargerCancel(dialog: PutOnChargerDialog) {
    viewModel.setState(DfuState.CANCELED)
    dialog.dismiss()
  }

  private fun showWhatsNewSheet() {
    val dialog = VerifyChargingDialog.newInstance(
      EllaZoModel(
        totalPods = viewModel.podsToUpdate.size,
        suggestedOrder = !isFromPodSettings
      )
    )
    // Confirming sets WHATS_NEW; cancelling sets CANCELED, as the put-on-charger dialog does.
    dialog.setOnConfirmCallback { onWhatsNewConfirm(dialog) }
    dialog.setOnCancelCallback { onWhatsNewCancel(dialog) }

    dialog.show(supportFragmentManager, null)
  }

  private fun onWhatsNewConfirm(dialog: VerifyChargingDialog) {
    viewModel.setState(DfuState.WHATS_NEW)
    dialog.dismiss()
  }

  private fun onWhatsNewCancel(dialog: VerifyChargingDialog) {
    viewModel.setState(DfuState.CANCELED)
    dialog.dismiss()
  }

  private fun showCompletedState() {
    pushFragment(
      containerViewId = R.id.fragment_container,
      fragment = PodListFragment.newInstance(),
      addToBackStack = false,
      animations = AnimationResHolder(
        R.anim.push_animation_slide_in,
        R.anim.push_animation_slide_out,
        R.anim.push_animation_slide_in,
        R.anim.push_animation_slide_out
      )
    )

    // Makes sure the fragment container is visible once PodListFragment has been pushed.
    binding?.fragmentContainer?.setVisible()
  }

  private fun showLostPodDialog() {
    // When the device was already reported lost, the scan screen is shown directly, without asking
    // the user.
    if (viewModel.previousState == DfuState.ERROR_DEVICE_LOST) {
      replaceFragment(
        containerViewId = R.id.fragment_container,
        fragment = DfuScanFragment.newInstance(),
        addToBackStack = false,
        animations = AnimationResHolder(
          R.anim.slide_in_right,
          R.anim.slide_out_left,
          R.anim.slide_in_right,
          R.anim.slide_out_left
        )
      )
    } else {
      val message = getString(R.string.dfu_dialog_lost_pod)
      // The dialog tag lets UPDATE_LOST_POD find and dismiss this dialog if the pod comes back
      // while it is open.
      showAlertDialog(
        title = null,
        message = message,
        positiveBtnLabel = getString(R.string.generic_settings),
        negativeBtnLabel = getString(R.string.generic_cancel),
        positiveCallback = { onPodNotOnChargerRetry("pod not on charger") },
        negativeCallback = { onPodNotOnChargerCancel("pod not on charger") },
        dialogTag = "dialog_tag_lost_pod",
      )
    }
  }

  private fun onPodNotOnChargerRetry(errorEventName: String) {
    // The scan screen replaces the content only if the state is still SCAN_BOOTLOADER_LOST_POD
    // when the button is pressed. The analytics event is logged either way.
    if (viewModel.state == DfuState.SCAN_BOOTLOADER_LOST_POD) {
      replaceFragment(
        containerViewId = R.id.fragment_container,
        fragment = DfuScanFragment.newInstance(),
        addToBackStack = false,
        animations = AnimationResHolder(
          R.anim.slide_in_right,
          R.anim.slide_out_left,
          R.anim.slide_in_right,
          R.anim.slide_out_left
        )
      )
    }

    AppAnalytics.logDfuErrorPopupClicked(errorEventName, "my pods on charger")
  }

  private fun onPodNotOnChargerCancel(errorEventName: String) {
    AppAnalytics.logDfuErrorPopupClicked(errorEventName, "cancel")
    finish()
  }

  private fun ensureRecoveryModeShown() {
    // Skips the push when DfuFragment2 is already in the container, so VERSION_DOWNLOADED does not
    // stack a second recovery scan.
    when (supportFragmentManager.findFragmentById(R.id.fragment_container)) {
      is DfuFragment2 -> Unit
      else -> showRecoveryModeScan()
    }
  }

  private fun showExitDialog() {
    showAlertDialog(
      title = null,
      message = getString(R.string.dfu_dialog_message),
      positiveBtnLabel = getString(R.string.generic_ok),
      negativeBtnLabel = null,
      positiveCallback = this::finishFromDialog
    )
  }

  private fun finishFromDialog() {
    finish()
  }

  private fun showRetryOrExitDialog() {
    showAlertDialog(
      title = null,
      message = getString(R.string.dfu_dialog_message),
      positiveBtnLabel = getString(R.string.generic_try_again),
      positiveCallback = this::retryFromDialog,
      negativeBtnLabel = getString(R.string.generic_ok),
      negativeCallback = this::exitFromDialog
    )
  }

  /**
   * Pairs with the CHECK_STATE branch, which dismisses the loading dialog when the view model
   * moves on from the retry error.
   */
  private fun retryFromDialog() {
    loadingDialog?.show()
    viewModel.startUpdateWithDelay()
  }

  private fun exitFromDialog() {
    finish()
  }

  private fun checkConnectionAndShowDialog() {
    // Offline users only get a button that finishes. Online users can contact support or cancel.
    if (!DeviceUtils.isNetworkAvailable(this)) {
      showAlertDialog(
        title = null,
        message = getString(R.string.dfu_no_version_no_connection_message),
        positiveBtnLabel = getString(R.string.no_connection_dialog_button),
        positiveCallback = this::finishFromConnectionDialog
      )
    } else {
      showAlertDialog(
        title = null,
        message = getString(R.string.dfu_no_version_message),
        positiveBtnLabel = getString(R.string.generic_contact_support),
        positiveCallback = this::onContactSupportClick,
        negativeBtnLabel = getString(R.string.no_version_dialog_cancel),
        negativeCallback = this::onConnectionDialogCancel
      )
    }
  }

  private fun finishFromConnectionDialog() {
    finish()
  }

  private fun onContactSupportClick() {
    // When the only fragment left is an AlertDialogFragment, the activity sets result code 9631,
    // finishes and returns before any email is composed.
    val appUserProfile = when {
      supportFragmentManager.fragments.last() is AlertDialogFragment &&
        supportFragmentManager.fragments.size == 1 -> {
        setResult(9631)
        finish()
        return
      }
      else -> viewModel.userRepository.userDataLiveData.value
    }

    // A null profile or null email becomes an empty string, so the feedback email is still opened.
    val email = appUserProfile?.email.orEmpty()
    sendFeedbackEmail(email)
  }

  private fun onConnectionDialogCancel() {
    finish()
  }
}
