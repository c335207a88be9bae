package co.lanvevio.lanvevio.ui.dfu

import app.analytics.AppAnalytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import co.lanvevio.lanvevio.R
import app.ui.binding.DfuInfoBinding
import app.navigation.gone
import app.navigation.invisible
import app.navigation.sendFeedbackEmail

/**
 * DFU recovery information screen with "try again", "contact us" and "back to app" actions.
 */
class DfuRecoveryFragment : DfuFragmentBaseC(), DfuRetryListener {

    private var binding: DfuInfoBinding? = null
    /**
     * Shared with the activity, so the state left by the update screen decides what Try Again does
     * here.
     */
    private val viewModel: DfuViewModel by activityViewModels()

    private fun finishRecovery() {
        AppAnalytics.logDfuRecoveryCanceled(screen = "recovery_finished")
        activity?.finish()
    }

    /**
     * "Try Again" action: restarts the scan that matches the current state.
     */
    private fun onTryAgainClicked(view: View) {
        AppAnalytics.logDfuRecoveryScanning(trigger = "try_again")
        // Only these two failure states restart a scan. In any other state the tap is logged and
        // otherwise ignored.
        when (viewModel.state) {
             DfuState.ERROR_DEVICE_LOST -> {
                viewModel.setState(DfuState.SCAN_BOOTLOADER_LOST_POD)
            }
            DfuState.SCAN_RECOVERY_MODE_COMPLETED_NO_RESULTS -> {
                viewModel.setState(DfuState.SCAN_RECOVERY_MODE)
                AppAnalytics.logDfuRecoveryPodNotFoundClicked(button = "try_again")
            }
            else -> {}
        }
    }

    /**
     * "Contact Us" action: finishes the screen and opens a feedback e-mail with the user's address.
     */
    private fun onContactUsClicked(view: View) {
        // finish() only requests closing, so the feedback e-mail is still sent while the fragment
        // has a context.
        activity?.finish()
        // A missing user or e-mail gives an empty string, not null.
        context?.let { ctx ->
            val email = viewModel.userRepository.userDataLiveData.value?.email.orEmpty()
            ctx.sendFeedbackEmail(email)
        }
        // The state is read after finish(). The not-found event is logged only for the no-results
        // state.
        if (viewModel.state == DfuState.SCAN_RECOVERY_MODE_COMPLETED_NO_RESULTS) {
            AppAnalytics.logDfuRecoveryPodNotFoundClicked(button = "contact_us")
        }
    }

    /**
     * "Back to App" action: finishes the pod recovery.
     */
    private fun onBackToAppClicked(view: View) {
        finishRecovery()
        if (viewModel.state == DfuState.SCAN_RECOVERY_MODE_COMPLETED_NO_RESULTS) {
            AppAnalytics.logDfuRecoveryPodNotFoundClicked(button = "back_to_app")
        }
    }

    override fun onRetry() {
        // Same behavior as the "Back to App" action, without its analytics event.
        finishRecovery()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DfuInfoBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        AppAnalytics.logScreenView(
            screenName = getString(R.string.screen_name_dfu_recovery_info),
            screenClass = getString(R.string.screen_name_dfu_recovery_info)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Configure the top bar
        binding?.footerInclude?.apply {
            topPodView.invisible()
            ivBack.gone()
            labelText.text = getString(R.string.dfu_please_stay_prng)
        }

        val circleProgress = binding?.dfuProgress
        // The arc is shown empty on this screen.
        circleProgress?.setInnerArcPercent(0f)

        // Set the click event for 3 ctas.
        binding?.labelText?.setOnClickListener { onTryAgainClicked(it) }
        binding?.subtitleText?.setOnClickListener { onContactUsClicked(it) }
        binding?.titleText?.setOnClickListener { onBackToAppClicked(it) }
    }

    companion object {

        /**
         * Creates a new instance for recovery fragment.
         */
        fun create(): DfuRecoveryFragment = DfuRecoveryFragment()

        fun newInstance() = create()
    }
}
