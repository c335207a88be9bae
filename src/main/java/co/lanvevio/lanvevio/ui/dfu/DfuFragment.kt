package co.lanvevio.lanvevio.ui.dfu

import app.analytics.AppAnalytics
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import co.lanvevio.lanvevio.R
import app.ui.binding.DfuProgressBinding
import java.util.Locale
import logging.Logger2
import app.navigation.avoidDoubleClick
import app.navigation.gone
import app.navigation.invisible
import app.navigation.visible

/**
 * DFU update progress screen.
 *
 * Observes the progress and state of the shared [DfuViewModel] and updates the progress arc,
 * the labels and the status icon accordingly.
 */
class DfuFragment : DfuFragmentBaseB(), DfuRetryListener {

    /**
     * Set in onCreateView and cleared in onDestroyView. Every view access goes through binding?.
     * so calls made after the view is gone do nothing.
     */
    private var binding: DfuProgressBinding? = null
    /**
     * Scoped to the activity, so the DFU state and pod counters are shared with the other DFU
     * screens and outlive this fragment's view.
     */
    private val viewModel: DfuViewModel by activityViewModels()

    // Stops the DFU service and marks the update as canceled. Confirm action of the abort dialog.
    private fun cancelDfuService() {
        // Stops the update immediately rather than letting the current pod finish, which is what
        // the pending-cancel path does.
        activity?.stopService(Intent(requireContext(), DfuService::class.java))
        viewModel.setState(DfuState.CANCELED)
        AppAnalytics.logDfuQuitNowPopup(quit = true)
        stopDotsAnimation()
    }

    // Swaps the status icon between success and error.
    private fun updateStatusIcon(success: Boolean) {
        val drawableRes = if (success) R.drawable.icon_success else R.drawable.icon_error
        binding?.iconImage?.setImageResource(drawableRes)
    }

    // Configures the top bar: sets its label and hides the top pod view and the back arrow.
    private fun setupTopBar() {
        binding?.statusBar?.apply {
            labelText.text = resources.getString(R.string.update_lanvevio)
            topPodView.invisible()
            ivBack.invisible()
        }
    }

    // Updates the arc fill on the progress view while a pod is being updated.
    private fun onProgressChanged(progress: Float?) {
        // A null progress is ignored. The arc follows progress only in the updating states,
        // including pending cancel, while the running pod update is still finishing.
        if (progress == null) return
        val state = viewModel.state
        if (state == DfuState.UPDATE_POD || state == DfuState.UPDATE_LOST_POD || state == DfuState.UPDATING_PENDING_CANCEL) {
            // Zero is skipped because showUpdatingState already reset the arc. Values above 1 are
            // clamped, so 1.2 draws a full arc. The completion text below needs exactly 1.0f.
            if (progress > 0f) {
                binding?.progressView?.setInnerArcPercent(minOf(progress, 1.0f))
            }
            // Once the update is complete, switch the loading text and hide the footer label.
            if (progress == 1.0f) {
                binding?.loadingText?.setTextAnimation(R.string.update_completed_prng)
                binding?.footerText?.gone()
            }
        }
    }

    // Stops and hides dot animation.
    private fun stopDotsAnimation() {
        binding?.loadingText?.stopDotAnimation()
        binding?.loadingText?.gone()
    }

    // Applies the completed UI: stops the dot animation, hides the title and shows the
    // "pod ready" footer and the message text.
    private fun showCompletedState() {
        stopDotsAnimation()
        binding?.titleText?.gone()
        binding?.footerText?.apply {
            visible()
            text = getString(R.string.pod_ready)
        }
        binding?.messageText?.apply {
            visible()
        }
    }

    // Shows the preparing UI: title, loading dot animation, pod counter and an empty arc.
    private fun showPreparingState() {
        binding?.statusBar?.ivBack?.gone()
        binding?.statusBar?.labelText?.text = getString(R.string.update_lanvevio)
        binding?.titleText?.visible()
        binding?.loadingText?.apply {
            visible()
            setTextAnimation(R.string.progress_loading_prng)
        }

        binding?.contentLayout?.visible()
        binding?.subtitleText?.apply {
            // Shows the 1-based index of the pod in progress, so 2 completed of 5 gives "3/5".
            // Locale.US keeps the digits ASCII whatever the device locale.
            text= String.format(Locale.US, "%d/%d", viewModel.completedCount+1, viewModel.totalCount)
            visible()
        }
        binding?.progressView?.setInnerArcPercent(0f)
    }

    // Shows the title text with the scanning error message.
    private fun showErrorState() {
        binding?.titleText?.apply {
            text = getString(R.string.manuall_dfu_scanning_error)
            visible()
        }
    }

    // Resets the arc and updates the pod counter for the pod being updated.
    private fun showUpdatingState() {
        binding?.progressView?.setInnerArcPercent(0f)
        binding?.subtitleText?.apply {
            text= String.format(Locale.US, "%d/%d", viewModel.completedCount+1, viewModel.totalCount)
        }
        binding?.loadingText?.setTextAnimation(R.string.update_running_prng)
        updateStatusIcon(true)
    }

    // The title text cancels the update, the message text leaves the screen.
    private fun setupClickListeners() {
        binding?.titleText?.setOnClickListener { onCancelClicked(it) }
        binding?.messageText?.setOnClickListener { onBackButtonClicked(it) }
    }

    /**
     * Cancel update action. Anti-double-click wrapper.
     */
    private fun onCancelClicked(view: View) {
        // The cancel runs first, and then the view is guarded against a second quick tap.
        onUserCancel()
        view.avoidDoubleClick()
    }

    /**
     * Finishes the host activity.
     */
    private fun onBackButtonClicked(view: View) {
        activity?.finish()
    }

    // Observes the progress and updates the arc fill percentage.
    private fun observeProgress() {
        viewModel.progressExposed.observe(viewLifecycleOwner) { onProgressChanged(it) }
    }

    /**
     * Observe the UI state under updating progress screen.
     */
    private fun observeState() {
        // Both observers use viewLifecycleOwner, so they are removed before onDestroyView nulls
        // the binding.
        viewModel.stateExposed.observe(viewLifecycleOwner) { onStateChanged(it) }
    }

    private fun onStateChanged(state: DfuState?) {
        when (state) {
            DfuState.PREPARE -> { showPreparingState() }
            DfuState.UPDATE_POD, DfuState.UPDATE_LOST_POD -> { showUpdatingState() }
            DfuState.UPDATING_PENDING_CANCEL -> { showErrorState() }
            DfuState.COMPLETED -> { showCompletedState() }
            else -> {}
        }
    }

    /**
     * Handles a cancel request depending on the current DFU state.
     */
    private fun onUserCancel() {
        Logger2.log("Dfu cancelled by user, current state: ${viewModel.state}")
        // During an update, the first cancel asks for confirmation. Once a cancel is pending, the
        // next one offers to stop the service at once. Error and canceled states move straight to
        // CANCELED.
        when (viewModel.state) {
            DfuState.PREPARE, DfuState.UPDATE_POD, DfuState.UPDATE_LOST_POD -> {
                // User cancels Dfu while updating.
                AppAnalytics.logDfuCancelWhileUpdating(viewModel.totalCount, viewModel.currentIndex)
                showCancelConfirmDialog()
            }
            DfuState.UPDATING_PENDING_CANCEL -> {
                showAbortDialog()
            }
            DfuState.SCAN_BOOTLOADER_LOST_POD -> {
                showCancelConfirmDialog()
            }
            DfuState.UNKNOWN_ERROR_WITH_TRY_AGAIN, DfuState.CANCELED, DfuState.ERROR_BLE_OFF -> {
                viewModel.setState(DfuState.CANCELED)
            }
            else -> {}
        }
    }

    // Shows "Cancel Update" confirmation dialog
    private fun showCancelConfirmDialog() {
        showConfirmDialog(
            null,
            title = getString(R.string.cta_cancel_update),
            message = getString(R.string.cta_cancel_pod_update_txt),
            confirmText = getString(R.string.cta_yep),
            onCancel = null,
            onConfirm = { onCancelConfirmed() },
        )
    }

    // Confirms cancel: while updating, marks the arc and icon as canceled and moves to the
    // pending cancel state; while scanning for a lost pod, cancels directly.
    private fun onCancelConfirmed() {
        // The state is read again when the user confirms. If it changed while the dialog was open,
        // nothing happens unless it is still an updating state or the lost-pod scan.
        when (viewModel.state) {
            DfuState.PREPARE, DfuState.UPDATE_POD, DfuState.UPDATE_LOST_POD -> {
                // The DFU service is left running here. From this screen, only the abort dialog's
                // confirm stops it.
                binding?.progressView?.applyPulseGradient()
                updateStatusIcon(false)

                // Replace progress label with the waiting msg
                binding?.footerText?.text = getString(R.string.cta_dfu_is_finishing)

                // The state observer then runs showErrorState, which shows the title with the
                // scanning error text.
                viewModel.setState(DfuState.UPDATING_PENDING_CANCEL)
            }
            DfuState.SCAN_BOOTLOADER_LOST_POD -> {
                viewModel.setState(DfuState.CANCELED)
            }
            else -> {}
        }
    }

    // Shows the abort dialog while a cancel is pending. Confirming stops the DFU service,
    // dismissing only logs the choice.
    private fun showAbortDialog() {
        showConfirmDialog(
            null,
            title = getString(R.string.cta_dialog_dfu_abort_title),
            message = getString(R.string.cta_dialog_dfu_abort_msg),
            confirmText = getString(R.string.cta_quite_now),
            onCancel = { onAbortDismissed() },
            onConfirm = { cancelDfuService() }
        )
    }

    // Logs that the user stayed when the abort dialog was dismissed.
    private fun onAbortDismissed() {
        AppAnalytics.logDfuQuitNowPopup(quit = false)
    }

    override fun onRetry() {
        // Handled the same way as a cancel request.
        onUserCancel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DfuProgressBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        stopDotsAnimation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        AppAnalytics.logScreenView(
            screenName = getString(R.string.screen_name_dfu_updating),
            screenClass = getString(R.string.screen_name_dfu_updating)
        )
    }

    // Configure extra items on top after view inflated.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observers are registered after the top bar is set up. A state the view model already
        // holds is delivered once the view starts, so the matching UI is rebuilt on every view
        // creation.
        setupTopBar()
        observeState()
        observeProgress()
        setupClickListeners()
    }

    companion object {
        /**
         * Creates a new instance for base fragment.
         */
        fun create() = DfuFragment()

        fun newInstance() = create()
    }
}
