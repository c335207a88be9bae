/*
 * Shows one pod's name, firmware version and serial number and offers two actions: reset the pod
 * or send a feedback email. newInstance stores the pod serial in the arguments, and onCreate reads
 * it back. onViewCreated asks the activity-scoped presenter for the pod, fills the bound views,
 * logs analytics and wires the header and click handlers; if either step fails, the fragment pops
 * itself. Subtitle click leads to the remove dialog, then pod reset, then a confirmation dialog,
 * then dismissal, and every exit goes through dismiss.
 */
package co.lanvevio.lanvevio.ui.pod_settings

import base.BaseFragment
import app.analytics.AppAnalytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import co.lanvevio.lanvevio.R
import app.ui.binding.StatsRowBinding
import app.navigation.hide
import app.navigation.sendFeedbackEmail
import app.navigation.show
import app.navigation.showAlertDialog
import pod.bluetooth.Pod
import app.gating.AppUtils

class PodSettingsFragment : BaseFragment() {

    /**
     * The binding is only valid between onCreateView and onDestroyView; clearing it afterwards
     * keeps the destroyed view hierarchy from being held.
     */
    private var binding: StatsRowBinding? = null
    private var podSerial: Int? = null
    private var pod: Pod? = null

    /**
     * activityViewModels scopes the presenter to the host activity, so it outlives this fragment
     * and is shared with other fragments of that activity.
     */
    private val viewModel: PodSettingsPresenter by activityViewModels()

    companion object {
        fun newInstance(podSerial: Int): PodSettingsFragment {
            return PodSettingsFragment().apply {
                arguments = Bundle().apply {
                    putInt("pod_serial_key", podSerial)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 when the key is absent, so podSerial is null only when the fragment has
        // no arguments bundle at all.
        podSerial = arguments?.getInt("pod_serial_key")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = StatsRowBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity)?.let { AppUtils.setLightStatusBarForActivity(it) }

        if (podSerial == null) {
            dismiss()
            return
        }
        // The null check above guarantees podSerial is set here; a lookup that returns null falls
        // to the run block and closes the screen.
        viewModel.findPodByHash(podSerial!!)?.let { foundPod ->
            pod = foundPod
            binding?.stat1?.text = foundPod.name
            binding?.stat5?.text =
                foundPod.firmwareVersion?.toString() ?: this.getString(R.string.podSettings_NA)
            binding?.stat3?.text = foundPod.serialNumber ?: this.getString(R.string.podSettings_NA)
            AppAnalytics.logPodInformationOpened(
                foundPod.name,
                foundPod.firmwareVersion.toString(),
                foundPod.serialNumber
            )
            // Hiding the subtitle when the firmware is unknown also removes the only entry point
            // to the reset flow.
            if (pod?.firmwareVersion == null) binding?.subtitle?.hide()
            setupHeader()
            bindClickListeners()
        } ?: run {
            dismiss()
        }
    }

    private fun onPrimaryButtonClicked(view: View) {
        showRemoveDialog()
    }

    private fun onSecondaryButtonClicked(view: View) {
        deletePod()
    }

    private fun showConfirmDialog() {
        // The shutdown event is logged as soon as the confirmation is shown, before the user
        // presses OK.
        AppAnalytics.logPodShutDown(pod?.serialNumber, pod?.batteryStatus)
        val alertActivity = activity as? AppCompatActivity
        alertActivity?.showAlertDialog(
            title = getString(R.string.resetFactory_confirmTitle),
            body = getString(R.string.resetFactory_confirmMessage),
            firstBtn = getString(R.string.okButton),
            secondBtn = null,
            onFirstClick = {
                onConfirmDialogDismissed()
            },
        )
    }

    private fun deletePod() {
        context?.let {
            // The email is only sent when the fragment still has a context, but the fragment is
            // dismissed in either case.
            it.sendFeedbackEmail(
                userEmail = viewModel.getUserEmail(),
                pod = pod,
            )
        }
        dismiss()
    }

    private fun bindClickListeners() {
        binding?.subtitle?.setOnClickListener(::onPrimaryButtonClicked)
        binding?.title?.setOnClickListener(::onSecondaryButtonClicked)
    }

    private fun setupHeader() {
        binding?.topPod?.apply {
            topPod.show()
            labelText.text = getString(R.string.podSettings_headerTitle)
            image.setOnClickListener(::onHeaderCloseClicked)
        }
    }

    private fun onHeaderCloseClicked(view: View) {
        dismiss()
    }

    private fun onConfirmDialogDismissed() {
        dismiss()
    }

    private fun dismiss() {
        // parentFragmentManager throws when the fragment is not attached, so an unattached
        // fragment does nothing here instead of crashing.
        if (isAdded) {
            parentFragmentManager.popBackStack()
        }
    }

    private fun showRemoveDialog() {
        val alertActivity = activity as? AppCompatActivity
        alertActivity?.showAlertDialog(
            title = getString(R.string.restPod_confirmTitle),
            body = getString(R.string.restPod_confirmMessage),
            firstBtn = getString(R.string.restPod_confirmAction),
            secondBtn = getString(R.string.cancelButton),
            onFirstClick = { resetPodAction() }
        )
        // This click is logged even when the activity is not an AppCompatActivity and no dialog
        // appears.
        AppAnalytics.logPodShutDownClicked(pod?.serialNumber)
    }

    private fun resetPodAction() {
        // The reset only happens through the remove dialog's confirm button, and pressing OK on
        // the following dialog closes the screen.
        pod?.reset()
        showConfirmDialog()
    }

}
