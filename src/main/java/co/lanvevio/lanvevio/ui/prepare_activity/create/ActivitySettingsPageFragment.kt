/*
 * Shows one page of activity settings as a two-column grid, chosen by a page index passed in the
 * fragment arguments. The view model is scoped to the parent fragment, so every page reads and
 * changes the same settings state. The parent becomes the controller listener in onAttach, the
 * index is read in onCreate, and the controller and grid are built in onViewCreated only once the
 * view model reports it is loaded. Tapping a setting opens a dialog; when that dialog finishes,
 * the change is cascaded through the shared settings manager, the grid is rebuilt and an analytics
 * event is logged.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create

import app.analytics.AppAnalytics
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting
import co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs.ParticipantSelectDialog
import co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs.SettingsCopyDialog
import co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs.SettingsDeleteDialog
import co.lanvevio.lanvevio.ui.prepare_activity.settings.ActivitySettingsController
import co.lanvevio.lanvevio.ui.prepare_activity.settings.ActivitySettingsListener
import co.lanvevio.lanvevio.ui.prepare_activity.settings.DialogsListener
import app.ui.binding.ListWithTitleBinding
import membership.HapticManager
import javax.inject.Inject
import app.activity3.ActivityViewModel

class ActivitySettingsPageFragment : CreateSettingsFragmentBase() {

    private var binding: ListWithTitleBinding? = null
    private lateinit var activitySettingsController: ActivitySettingsController

    // Shared with the parent fragment
    private val viewModel by viewModels<ActivityViewModel>(ownerProducer = { requireParentFragment() })

    private var controllerListener: ActivitySettingsListener? = null

    private var pageIndex: Int = 0

    @Inject lateinit var hapticManager: HapticManager

    /**
     * Returns a lambda instead of applying at once, so the dialog can run it later when it is
     * dismissed or done.
     */
    private fun makeSettingsAction(settings: EnumSetting) = {
        applySettings(settings)
    }

    private fun applySettings(settings: EnumSetting) {
        // Passes a one-element list holding only the changed setting's type, then rebuilds the
        // models so the grid shows the cascaded result.
        viewModel.settingsDisplayGroupsManager.applyCascadingSettings(mutableListOf(settings.type))
        activitySettingsController.requestModelBuild()

        val activity = viewModel.activity
        AppAnalytics.logActivitySettingsChanged(activity, settings.type.stringType)
    }

    private fun setupController() {
        activitySettingsController = ActivitySettingsController(
            viewModel.settingsDisplayGroupsManager,
            viewModel.membershipManager,
            hapticManager,
        )
        activitySettingsController.apply {
            // Values are copied into the controller at setup time; controllerListener is already
            // set here because onAttach runs before onViewCreated.
            pageIndex = this@ActivitySettingsPageFragment.pageIndex
            controllerListener = this@ActivitySettingsPageFragment.controllerListener
            dialogsListener = object : DialogsListener {
                override fun onDisplaySettingsClick(settings: EnumSetting) {
                    ParticipantSelectDialog().apply {
                        setupWithSettings(settings, false, false)
                        setOnDismissListener(makeSettingsAction(settings))
                    }.show(childFragmentManager, ParticipantSelectDialog.getTag())
                }

                override fun onDialogButtonClick() {
                }

                override fun onColorsClick(settings: EnumSetting) {
                    SettingsDeleteDialog().apply {
                        setSettings(settings)
                        onDone = makeSettingsAction(settings)
                    }.show(childFragmentManager, SettingsDeleteDialog.getTag())
                }

                override fun onPodClick(settings: EnumSetting) {
                    SettingsCopyDialog().apply {
                        setSettings(settings)
                        onDone = makeSettingsAction(settings)
                    }.show(childFragmentManager, SettingsCopyDialog.getTag())
                }

                override fun onPlayerDetailsClick(settings: EnumSetting) {
                }
            }
        }
    }

    private fun setupRecyclerView() {

        // The controller's span count must match the layout manager's two columns, or its span
        // size lookup would size items for a different grid.
        val gridLayoutManager = GridLayoutManager(context, 2)
        activitySettingsController.apply {
            spanCount = 2
            gridLayoutManager.spanSizeLookup = activitySettingsController.spanSizeLookup
        }

        binding?.recyclerView?.apply {
            layoutManager = gridLayoutManager
            adapter = activitySettingsController.adapter
        }
    }

    /**
     * Requires the controller to exist, which is only true after onViewCreated ran with a loaded
     * view model.
     */
    fun refreshSettings() {
        activitySettingsController.requestModelBuild()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parent = parentFragment
        if (parent is ActivitySettingsListener) {
            controllerListener = parent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments or no "page_num" entry, pageIndex stays 0, the first page.
        arguments?.getInt("page_num", 0)?.let {
            pageIndex = it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = ListWithTitleBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment outlives its view, so the binding is dropped to stop holding the destroyed
        // view hierarchy.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        controllerListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Returning early leaves the title blank and neither the controller nor the grid set up.
        if (!viewModel.isLoaded()) {
            return
        }

        // pageIndex must lie inside the create list, or this lookup throws; for example, index 1
        // needs at least two pages.
        binding?.titleView?.text = viewModel.activitySettingsDisplay.create[pageIndex].title
        setupController()
        setupRecyclerView()

    }

    companion object {

        /**
         * Stores the index under "page_num", the same key onCreate reads, so newInstance(2) shows
         * the page at create[2].
         */
        fun newInstance(pageIndex: Int): ActivitySettingsPageFragment {
            val fragment = ActivitySettingsPageFragment()
            val args = Bundle().apply {
                putInt("page_num", pageIndex)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
