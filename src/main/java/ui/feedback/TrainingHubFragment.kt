/*
 * Hosts the Compose training hub screen and bridges it to the Android framework. Lifecycle
 * callbacks and refresh requests are forwarded to the fragment-scoped TrainingHubViewModel. While
 * the view is at least STARTED, events from the shared MainViewModel are fed into the hub view
 * model, and the hub's event flow is turned into navigation, drawers, sharing and snack bars.
 * Filter choices come back through the registered result launcher and are applied with
 * applyFilters, and snack bars are shown through the shared MainViewModel.
 */
package ui.feedback

import app.auth.HiltFragment as BaseFragment
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import co.lanvevio.lanvevio.R
import app.dialog.SnackBarData
import app.dialog.ToastStyle
import app.navigation.launchFiltersWithLauncher
import app.navigation.openActivityDetails
import app.navigation.shareActivity
import co.lanvevio.lanvevio.ui.collections.collection_screen.add_to_collection_drawer.AddToCollectionDrawer
import co.lanvevio.lanvevio.ui.collections.collection_screen.add_to_collection_drawer.CollectionsDialogListener
import co.lanvevio.lanvevio.ui.filters.FiltersHelper
import co.lanvevio.lanvevio.ui.main.MainEvent
import co.lanvevio.lanvevio.ui.main.MainViewModel
import refresh.RefreshableFragment
import logging.Logger
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPSeeAllType
import kotlinx.coroutines.launch

class TrainingHubFragment : BaseFragment(), CollectionsDialogListener, RefreshableFragment {

    /**
     * Scoped to this fragment, so it is recreated with it.
     */
    private val hubViewModel: TrainingHubViewModel by viewModels()
    /**
     * Scoped to the host activity and shared with anything else that requests it there.
     */
    private val activityViewModel: MainViewModel by activityViewModels()

    companion object {
        fun newInstance(): TrainingHubFragment {
            return TrainingHubFragment()
        }
    }

    /**
     * Registered as a field initializer, so it exists before the fragment is created, which
     * registerForActivityResult requires.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onActivityResult)

    private fun onActivityResult(result: ActivityResult) {
        // Any other result code is ignored.
        if (result.resultCode == 1678) {
            onActivityResultCallback(result)
        }
    }

    private fun onActivityResultCallback(result: ActivityResult) {
        if (result.resultCode == 1678 && result.data != null) {
            // The safe cast yields null when the extra is missing or of another type, and then no
            // filters are applied.
            val filtersHelper = result.data?.extras?.get("filters_helper_key") as? FiltersHelper
            if (filtersHelper != null) {
                // getInt gives 0 for a missing key, and the elvis below gives 0 when extras are
                // null.
                val expectedResultCount = result.data?.extras?.getInt("expected_result_count_key")
                hubViewModel.applyFilters(
                    filters = filtersHelper.selectedIds().toTypedArray(),
                    filteredCount = expectedResultCount ?: 0
                )
            }
        }
    }

    override fun onTrainingHubRefresh() {
        hubViewModel.onRefreshRequested()
    }

    /**
     * Deliberately empty: adding an activity to a collection triggers no reaction here.
     */
    override fun onActivityAdded(collectionName: String?, activity: BPActivity) {}

    /**
     * The haptic tick fires first. The message argument is the new collection's name, inserted
     * into the "was created" string.
     */
    override fun onCollectionCreated(message: String?) {
        hubViewModel.hapticSelection()
        activityViewModel.showSnackBar(
            SnackBarData(
                message = getString(R.string.collection_created_success_text, message),
                iconResId = R.drawable.icon_showmessage_videocompleted,
                btnResId = R.string.snackbar_cta_btn_ok,
                type = ToastStyle.LIGHT,
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The Compose tree gets the fragment's view model, so screen and fragment share one state
        // holder.
        return ComposeView(requireContext()).apply {
            setContent {
                TrainingHubScreen(hubViewModel)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The pause is passed on through onScreenResumed.
        hubViewModel.onScreenResumed()
    }

    override fun onResume() {
        super.onResume()
        // The resume is passed on through onShareFlowClosed.
        hubViewModel.onShareFlowClosed()
    }

    override fun onStop() {
        super.onStop()
        hubViewModel.onPlaybackStopped()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // repeatOnLifecycle cancels both collectors when the view drops below STARTED and restarts
        // them on return, so no event is handled while stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each flow gets its own child coroutine, because a collect suspends and would
                // otherwise keep the second flow from being collected.
                launch {
                    // Values that are not MainEvent are dropped.
                    activityViewModel.navEvents.collect { event -> (event as? MainEvent)?.let { hubViewModel.onMainEvent(it) } }
                }
                launch {
                    hubViewModel.eventFlow.collect { onAdapterAction(it) }
                }
            }
        }
    }

    /**
     * A null action falls into the else branch and is only logged.
     */
    private fun onAdapterAction(action: ActivityEvent?) {
        when (action) {
            is ActivityEvent.OpenActivityDetails -> {
                requireContext().openActivityDetails(
                    bpActivity = action.bpActivity,
                    source = "new_training_hub",
                )
            }

            is ActivityEvent.OpenAddToCollection -> {
                // The fragment registers itself as listener, so onCollectionCreated and
                // onActivityAdded get called back from the drawer.
                AddToCollectionDrawer.newInstance(
                    activityId = action.activityId,
                    source = "new_training_hub"
                ).also { drawer ->
                    drawer.setCollectionsDialogListener(this@TrainingHubFragment)
                    drawer.show(parentFragmentManager, "activity_shares_tag")
                }
            }

            is ActivityEvent.ShareActivity -> {
                requireContext().shareActivity(action.activityName, action.link)
            }

            ActivityEvent.NavigateBack -> {
                // Opens the filters screen with the current selection and search phrase, and its
                // result comes back through activityResultLauncher to onActivityResult.
                launchFiltersWithLauncher(
                    startForResult = activityResultLauncher,
                    filtersHelper = hubViewModel.getFilterSelection(),
                    seeAllType = BPSeeAllType.feed,
                    searchPhrase = hubViewModel.getSearchQuery()
                )
            }

            is ActivityEvent.DisplayMessage -> showMessage(action.messageType)

            else -> Logger.log("TrainingHubFragment uiAction $action not supported")
        }
    }

    /**
     * For connectivity messages, isConnected picks the text, icon and button, and the message's
     * CTA callback is attached in each case.
     */
    private fun showMessage(type: MessageType) {
        val snackBarData = when (type) {
            is MessageType.InternetConnectionMessage -> {
                if (type.isConnected) {
                    SnackBarData(
                        message = getString(R.string.snackbar_cta_msg_reconnect),
                        iconResId = R.drawable.icon_showmessage_connecting,
                        btnResId = R.string.snackbar_cta_btn_ok,
                        btnCallback = type.onCtaClick
                    )
                } else {
                    SnackBarData(
                        message = getString(R.string.snackbar_cta_msg_nointernet),
                        iconResId = R.drawable.icon_showmessage_nointernet,
                        btnResId = R.string.snackbar_cta_btn_settings,
                        btnCallback = type.onCtaClick
                    )
                }
            }

            is MessageType.GeneralErrorMessage -> {
                SnackBarData(
                    message = getString(R.string.snackbar_cta_msg_generalerror),
                    iconResId = R.drawable.icon_showmessage_ok,
                    btnResId = R.string.snackbar_cta_btn_settings,
                    btnCallback = type.onCtaClick
                )
            }
        }
        // Display is left to the shared activity view model rather than this fragment.
        activityViewModel.showSnackBar(snackBarData)
    }
}
