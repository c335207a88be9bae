/*
 * Drives the create-activity flow for one engine, whose key comes from the fragment arguments, by
 * showing that engine's settings pages in a ViewPager2 with a dots indicator. The fragment-scoped
 * ActivityViewModel holds the current activity and its settings, and the pager, the buttons and
 * the host callbacks all read from it. The loading buttons either hand the activity to the host
 * listener or ask the user to connect remotes. The footer save opens the save screen or the
 * membership plan. The back handler pops the save and filters screens from the child fragment
 * manager. EventBus is registered in onCreateView and unregistered in onDestroyView, so membership
 * changes rebuild the pager only while a view exists.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create

import app.activity2.ActivityItem
import app.activity3.ActivityViewModel
import app.analytics.AppAnalytics
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.gating.AnimationResHolder
import backpress.BackPressHandler
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.membership.MembershipModel
import co.lanvevio.lanvevio.ui.membership.MembershipSource
import co.lanvevio.lanvevio.ui.prepare_activity.create.save.save_filters.SaveActivityFiltersFragment
import co.lanvevio.lanvevio.ui.prepare_activity.settings.ActivitySettingsListener
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import app.ui.binding.PagerDotsBinding
import dialogs.AlertDialogFragment
import dialogs.ConfirmDialogListener
import dialogs.DialogConfig
import app.workout.engine.EngineType
import app.navigation.addFragment
import app.navigation.addFragmentWithAnimations
import app.navigation.openMembershipPlan
import app.navigation.orZero
import app.ui.HapticFeedbackType
import javax.inject.Inject
import membership.HapticManager
import membership.UserDetailsChangeEvent
import observables.valueChanges
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.activity.save.SaveAction
import app.activity.save.SaveActivityFragment
import app.activity.save.ToolPanelCallbacks

class CreateActivityFragment : CreateEngineFragmentBase(), ActivitySettingsListener, BackPressHandler,
    ToolPanelCallbacks {

    private val viewModel: ActivityViewModel by viewModels()
    /**
     * Set in onAttach and cleared in onDetach, so callbacks that arrive while detached reach no
     * host.
     */
    private var listener: CreateActivityListener? = null

    @Inject
    lateinit var hapticManager: HapticManager

    private fun onFooterClick(view: View) {
        listener?.onDismiss()
    }

    /**
     * Non-null only between onCreateView and onDestroyView, which is why every use goes through a
     * null check.
     */
    private var binding: PagerDotsBinding? = null

    override fun onDestroy() {
        // isLoaded is checked first so getCurrentActivity is never reached before the view model
        // has an activity.
        if (viewModel.isLoaded() && viewModel.isNotBlocked(viewModel.getCurrentActivity().id)) {
            viewModel.getCurrentActivity().clearSaveProperties()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement CreateActivityListener, otherwise attaching fails with
        // a RuntimeException.
        when (context) {
            is CreateActivityListener -> listener = context
            else -> throw RuntimeException("context must implement ICreateActivityListener")
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        EventBus.getDefault().register(this)
        binding = PagerDotsBinding.inflate(inflater)
        return binding?.root
    }

    @Subscribe
    fun onMembershipUserDetailsChange(event: UserDetailsChangeEvent) {
        // Falls back to page 0 when there is no binding.
        val pagerId = binding?.pager?.currentItem.orZero()
        val engineValue = arguments?.getString("key_engine").orEmpty()
        val engineType = EngineType.fromValue(engineValue)
        // Uses the same guard as onViewCreated, so the pages are rebuilt only when updateActivity
        // accepts the engine's activity. For example, if the user is on page 2 when membership
        // changes, the new adapter is set and the pager is moved back to page 2.
        if (engineType != null && viewModel.updateActivity(viewModel.getActivityForEngine(engineType))) {
            // Rebuild the pages and return to the page that was shown before
            setupPager()
            binding?.pager?.currentItem = pagerId
        }
    }

    override fun onPause() {
        super.onPause()
        if (viewModel.isLoaded()) {
            // Pairs with scheduleRefresh in onResume, so refreshing only runs while the fragment
            // is resumed.
            viewModel.stopRefresh()
        }
    }

    override fun onResume() {
        super.onResume()
        if (viewModel.isLoaded()) {
            viewModel.scheduleRefresh()
        } else {
            // A resumed fragment without a loaded activity removes itself instead of showing empty
            // pages.
            parentFragmentManager.popBackStack()
        }
    }

    override fun onFavoriteClick() {}

    override fun onShareClick() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val engineValue = arguments?.getString("key_engine").orEmpty()
        val engineType = EngineType.fromValue(engineValue)
        // If the key maps to no EngineType or updateActivity rejects the activity, the else branch
        // pops this fragment and none of the views are set up.
        if (engineType != null && viewModel.updateActivity(viewModel.getActivityForEngine(engineType))) {
            AppAnalytics.logScreenView(engineValue, CreateActivityFragment::class.java.simpleName)

            // The dot count comes from the same create list as the adapter's getItemCount, so dots
            // and pages stay equal in number.
            binding?.dotsView?.noOfPages = viewModel.getActivitySettings().create.size
            setupPager()
            binding?.pagerControls?.let { pc ->
                with(pc) {
                    contentLayout.setBackgroundResource(R.drawable.app_border_bar)
                    imageTwo.setOnClickListener { onFooterClick(it) }
                    topPodView.bindLifecycle(viewLifecycleOwner)
                    subtitleText.text = getString(R.string.create_activity_description, viewModel.getActivitySettings().name)
                }
            }
            // Observed on the view lifecycle, so emissions stop once the view is destroyed.
            valueChanges().observe(viewLifecycleOwner, Observer { connectedCount ->
                refreshIfResumed(connectedCount)
            })
        } else {
            parentFragmentManager.popBackStack()
        }
    }

    override fun onResetClick() {}

    private fun refreshIfResumed(connectedCount: Int?) {
        // Skips scheduling while paused, because onPause has already stopped refreshing and
        // onResume will schedule it again.
        if (isResumed) {
            viewModel.scheduleRefresh()
        }
    }

    override fun onIncludedItemClick() {
        // Moves the pager one page forward, the opposite of onIndexSelectionClick.
        binding?.let { bnd -> bnd.pager.currentItem = bnd.pager.currentItem + 1 }
    }

    override fun onBenchmarkClick(activityId: String, enabled: Boolean) {}

    /**
     * Called from onViewCreated and again after membership changes. Each call installs a new
     * adapter, so the page count and the page fragments are taken from the view model's current
     * settings.
     */
    private fun setupPager() {
        val pagerBinding = binding
        if (pagerBinding != null) {
            val pager = pagerBinding.pager

            with(pager) {
                isUserInputEnabled = true

                // The adapter is owned by this fragment, so its page fragments live in
                // childFragmentManager, where onPageSelected looks them up.
                adapter = object : FragmentStateAdapter(this@CreateActivityFragment) {

                    override fun getItemCount(): Int {
                        // Read on every call, so after updateActivity the adapter reports the new
                        // settings size.
                        return viewModel.getActivitySettings().create.size
                    }

                    override fun createFragment(i: Int): Fragment {
                        // Each page is created from its index alone.
                        return ActivitySettingsPageFragment.newInstance(i)
                    }
                }

                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

                    override fun onPageSelected(i: Int) {
                        // Keeps the dots in step with the page shown, then refreshes the selected
                        // page's settings.
                        pagerBinding.dotsView.activePage = i
                        // The adapter tags each page fragment "f" plus its position; pages whose
                        // fragment is not created yet are skipped.
                        val fragment = childFragmentManager.findFragmentByTag("f$i")
                        if (fragment is ActivitySettingsPageFragment) {
                            (fragment as? ActivitySettingsPageFragment)?.refreshSettings()
                        }
                    }
                })
            }
        }
    }

    override fun onIndexSelectionClick() {
        // Moves the pager one page back.
        binding?.let { bnd -> bnd.pager.currentItem = bnd.pager.currentItem - 1 }
    }

    private fun handleSaveRequest(back: Boolean) {
        // When ready, the current activity goes to the host with the back flag. Otherwise a dialog
        // asks the user to connect remotes.
        if (viewModel.isReadyToGo()) {
            listener?.onSelectionChanged(viewModel.getCurrentActivity(), back)
        } else {
            val resource = resources
            val dialogConfig = DialogConfig(
                title = resource.getString(R.string.connect_your_remotes),
                message = resource.getString(R.string.connect_your_remotes_desc),
                positiveText = resource.getString(R.string.connect)
            )
            // The dialog can be dismissed. Its negative button does nothing, and its positive
            // button acts as a tap on the top pod view.
            dialogConfig.cancelable = true
            val alertDialogFragment = AlertDialogFragment.newInstance(dialogConfig)
            alertDialogFragment.setListener(object : ConfirmDialogListener {
                override fun onNegativeClick() {}

                override fun onPositiveClick() {
                    // binding is null outside the view's lifetime, so the pod click is attempted
                    // only while a view exists.
                    if (binding != null) {
                        binding?.pagerControls?.topPodView?.onPodClicked()
                    }
                }
            })
            alertDialogFragment.show(childFragmentManager, "no_pods_dialog")
        }
    }

    override fun onCustomizeClick() {}

    override fun onLoadingSecondaryClick() {
        hapticManager.perform(HapticFeedbackType.ImportantSelection)
        // The secondary button passes true as forceMoveToAction, and the primary button passes
        // false.
        handleSaveRequest(true)
    }

    override fun onLoadingPrimaryClick() {
        hapticManager.perform(HapticFeedbackType.ImportantSelection)
        handleSaveRequest(false)
    }

    override fun onEditClick(activityId: String) {}

    override fun onCreatorClick(activityId: String) {}

    override fun getHistory(): ActivityItem? {
        // Returns null until loaded, which keeps getCurrentActivity from being called early.
        return if (viewModel.isLoaded()) viewModel.getCurrentActivity() else null
    }

    override fun navigateTo(key: String?, selectedIFilters: List<*>) {
        // A null key opens nothing. Filters are narrowed to Int, so listOf(1, "a", 3) is passed on
        // as [1, 3].
        key?.let { dbKey ->
            addFragment(
                R.id.fragment_holder_third,
                SaveActivityFiltersFragment.newInstance(dbKey, selectedIFilters.filterIsInstance<Int>()),
                animations = AnimationResHolder(R.anim.slide_in_from_bottom_menu, R.anim.edit_card_dissappear, R.anim.slide_in_from_bottom_menu, R.anim.edit_card_dissappear)
            )
        }
    }

    override fun moveBackToSaveFromFilters(
        applyFilters: Boolean,
        filters: List<*>?,
        filterKey: String
    ) {
        // Only returns when the save screen is among the child fragments
        val saveFragment = childFragmentManager.fragments.firstOrNull { it is SaveActivityFragment }
        if (saveFragment != null) {
            // Filters reach the save screen's listener only when applyFilters is true and the list
            // is non-null. Either way, handleBackPress then pops one child back-stack entry if the
            // save or filters screen is visible.
            if (applyFilters) {
                filters?.let {
                    (saveFragment as? SaveActivityFragment)?.filterListener?.onResult(it.filterIsInstance<Int>(), filterKey)
                }
            }
            handleBackPress()
        }
    }

    override fun handleBackPress(): Boolean {
        // The save screen is checked before the filters screen, and each match pops one child
        // back-stack entry. Returning false leaves the back press to the caller.
        val saveFragment = childFragmentManager.findFragmentByTag(SaveActivityFragment::class.java.simpleName)
        if (saveFragment != null && saveFragment.isVisible) {
            childFragmentManager.popBackStack()
            return true
        }

        val filtersFragment = childFragmentManager.findFragmentByTag(SaveActivityFiltersFragment::class.java.simpleName)
        if (filtersFragment != null && filtersFragment.isVisible) {
            childFragmentManager.popBackStack()
            return true
        }

        return false
    }

    override fun onFooterClick() {
        // Logged before the membership check, so save clicks are counted even when saving is
        // blocked.
        AppAnalytics.logActivitySettingsSaveClicked(viewModel.getCurrentActivity().id, viewModel.getCurrentActivity().type)
        if (viewModel.canSaveNewActivity()) {
            // When the view model refuses a new save, the membership plan opens for the
            // saveActivity feature instead.
            addFragment(R.id.fragment_holder_second, SaveActivityFragment.newInstance(SaveAction.SAVE))
        } else {
            showMembershipBlockedDialog()
        }
    }

    private fun showMembershipBlockedDialog() {
        activity?.let { it.openMembershipPlan(MembershipModel(MembershipSource.BLOCKED_FEATURE, BPMembershipFeatureType.saveActivity)) }
    }

    companion object {
        /**
         * The key is stored under "key_engine", which onViewCreated and the membership handler
         * read back.
         */
        fun newInstance(engineKey: String): CreateActivityFragment {
            return CreateActivityFragment().apply {
                arguments = Bundle().apply {
                    putString("key_engine", engineKey)
                }
            }
        }
    }

    interface CreateActivityListener {
        /**
         * forceMoveToAction is true when the save request came from the secondary loading button.
         */
        fun onSelectionChanged(history: ActivityItem, forceMoveToAction: Boolean)

        fun onDismiss()
    }
}
