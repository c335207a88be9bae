/*
 * Shows the firmware version, its release notes, the number of pods and a list of pods to update,
 * all read from the activity-scoped DfuViewModel. The user's choice goes to the host activity
 * through UpdateStepListener. Back and retry report completion, and the secondary text reports
 * failure. The list is drawn by UpdatePodsController's adapter, fed from podsToUpdate.
 */
package co.lanvevio.lanvevio.ui.dfu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AppAnalytics
import co.lanvevio.lanvevio.R
import app.ui.binding.ListScreenBinding
import app.navigation.setInvisible
import java.util.Locale

class PodListFragment : PodListFragmentBase(), DfuRetryListener {

    private var binding: ListScreenBinding? = null
    private val viewModel by activityViewModels<DfuViewModel>()

    private val updateController = UpdatePodsController()
    /**
     * Assigned only when the host activity implements UpdateStepListener; reading it while
     * unassigned throws, so every click handler and onRetry need such a host.
     */
    private lateinit var listener: UpdateStepListener


    private fun bindPodList() {
        binding?.recycler?.let { recycler ->
            recycler.layoutManager = LinearLayoutManager(recycler.context)
            // The adapter is attached before data is set, and setData comes before
            // requestModelBuild, so the built models use the current pod list.
            recycler.adapter = updateController.adapter
            updateController.setData(viewModel.podsToUpdate)
            updateController.requestModelBuild()
        }
    }

    // region Lifecycle implementation
    override fun onAttach(context: Context) {
        if (context is UpdateStepListener) {
            listener = context
        }
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.binding = ListScreenBinding.inflate(inflater)
        return this.binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onResume() {
        super.onResume()
        AppAnalytics.logScreenView(
            getString(R.string.dfu_pod_list_screen_name),
            getString(R.string.dfu_pod_list_screen_name)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding?.panelBinding?.let { panel ->
            panel.labelText.text = getString(R.string.connect_each_pod_to_download_the_latest_firmware)
            panel.topPodView.setInvisible()
            panel.ivBack.setOnClickListener {
                listener.onStepComplete()
            }
        }

        // With no firmware, the version and notes labels are blank instead of showing null.
        binding?.sixthText?.text = viewModel.firmware?.versionName ?: ""
        // Locale.US formats the pod count the same on every device, e.g. 3 pods gives the US digit
        // 3.
        binding?.firstText?.text = String.format(
            Locale.US,
            resources.getString(R.string.title_n_pods),
            viewModel.podsToUpdate.size
        )
        binding?.thirdText?.text = viewModel.firmware?.whatsNew ?: ""

        binding?.secondText?.setOnClickListener {
            listener.onStepFailed()
        }

        bindPodList()
    }

    // endregion

    override fun onRetry() {
        // A retry is reported as completion, the same as the back button.
        listener.onStepComplete()
    }


    companion object {
        fun create() = PodListFragment()

        fun newInstance() = create()
    }
}
