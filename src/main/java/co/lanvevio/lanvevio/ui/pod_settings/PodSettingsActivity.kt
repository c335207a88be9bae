/*
 * Runs the pod settings screen. It inflates the coordinator layout, gives the recycler view the
 * presenter's adapter, and routes the presenter's LiveData to the right place: the pod list,
 * refresh flag and light intensity go to the controller or the DFU flow, and the scroll flag goes
 * to the app bar. Pod taps, sort requests and the pod-limit callback come back from the presenter
 * into this activity, which opens a fragment, a sort dialog or a membership dialog. Highlight keys
 * arrive through EventBus. The activity scrolls the matching row into view, waits briefly, finds
 * the view for that key and posts it back as a HighlightPostEvent. EventBus registration in
 * onCreate is paired with unregistration in onDestroy, which also clears the binding.
 */
package co.lanvevio.lanvevio.ui.pod_settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.activity.viewModels
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.custom.mvvm.podview.TopPodView
import co.lanvevio.lanvevio.ui.membership.MembershipModel
import co.lanvevio.lanvevio.ui.membership.MembershipSource
import co.lanvevio.lanvevio.ui.walkthrough.get_to_know_your_pods.WalkthroughGetToKnowYourPodsActivity
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import com.google.android.material.appbar.AppBarLayout
import app.analytics.AppAnalytics
import app.gating.AppUtils
import utils.runDelayed
import app.navigation.ViewUtils
import app.navigation.openHighlights
import app.navigation.openMembershipPlan
import navigation.openSignIn
import app.navigation.replaceFragmentForward
import app.navigation.showAlertDialog
import navigation.startDfu
import app.ui.binding.CoordinatorScreenBinding
import tracking.AnalyticsTracker
import lighting.LightIntensity
import podstate.TopPodState as TopPodModel
import logging.Logger2
import pod.bluetooth.Pod
import highlights.HighlightPayload
import highlights.HighlightPostEvent
import highlights.HighlightScrollEvent
import highlights.HighlightViewFinder
import highlights.HighlightsData
import app.activity.HighlightsItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as its own sort-dialog listener and view click listener. setupViews hands it to the
 * presenter and to the header views.
 */
class PodSettingsActivity : InjectableActivity(), SortDialogClickListener, View.OnClickListener {

    //region members
    private val viewModel: PodSettingsPresenter by viewModels()
    /**
     * Cleared in onDestroy; reads below go through safe calls on it.
     */
    private var binding: CoordinatorScreenBinding? = null

    /**
     * Set when the walkthrough is launched, so later pod-list emissions in this activity instance
     * do not launch it again.
     */
    private var walkthroughShown: Boolean = false
    /**
     * Keeps pods-limit dialogs from stacking. It is set when a dialog is shown and cleared only by
     * that dialog's cancel button.
     */
    private var limitDialogShowing: Boolean = false
    //endregion

    //region lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CoordinatorScreenBinding.inflate(layoutInflater)
        val view = binding?.root
        // With no root view the activity finishes instead of showing content.
        if (binding != null && view != null) {
            setContentView(view)
        } else {
            finish()
        }

        AppUtils.setLightStatusBarForActivity(this)

        setSupportActionBar(binding?.toolbar)
        // Runs before the setup calls below, because setupViews reads viewModel.podsController.
        viewModel.initPodsController()
        observeTopPod()
        setupRecyclerView()
        setupViews()
        // Each emitted pod list is pushed into the presenter and can trigger the walkthrough.
        viewModel.podsLiveData.observe(this, { list: List<Pod> ->
            onListLoaded(list)
        })

        // A true value opens the DFU flow and logs it as a popup opened from info; false does
        // nothing.
        viewModel.refreshLiveDataView.observe(this, { aBoolean: Boolean? ->
            onFlagChanged(
                aBoolean!!
            )
        })
        viewModel.lightIntensityLiveData.observe(this, { lightIntensity: LightIntensity ->
            onLightIntensityChanged(
                lightIntensity
            )
        })
        // From here until onDestroy, onHighlightsScrollEvent receives HighlightScrollEvent posts
        // on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Dropped after unregistering so the view hierarchy is not held past destruction.
        binding = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHighlightsScrollEvent(highlightsTappedEvent: HighlightScrollEvent) {
        // Stays -1 for unlisted keys or when no model matches, and the method then returns before
        // any scrolling.
        var index = -1
        val key = highlightsTappedEvent.key
        // Bluetooth and automatic keys map to the first ConnectAllModel in the adapter's current
        // models. Light keys map to the first ConnectAllModel2.
        when (key) {
            "podSettings.bluetooth", "podSettings.automatic" -> index =
                viewModel.podsController.adapter.copyOfModels.indexOfFirst { it is ConnectAllModel }
            "podSettings.light", "podSettings.light_intensity" -> index =
                viewModel.podsController.adapter.copyOfModels.indexOfFirst { it is ConnectAllModel2 }
        }
        val layoutManager = binding?.recyclerView?.layoutManager as LinearLayoutManager
        if (index < 0) return
        // Phones treat indices 0..5 as near the top and tablet layouts use 0..8. For a bluetooth
        // key on a phone, index 4 expands the app bar and scrolls straight to the row, while index
        // 12 collapses it and scrolls with an offset.
        val lowerBound = if (AppUtils.isTabletLayout(this)) 8 else 5
        val isAutomaticOrBluetoothIndex = index in 0..lowerBound
        // expand the app bar for light items or items near the top, otherwise collapse it
        val shouldExpand = key == "podSettings.light" || key == "podSettings.light_intensity" || isAutomaticOrBluetoothIndex
        binding?.appBarLayout?.setExpanded(shouldExpand)
        if (key == "podSettings.bluetooth" || key == "podSettings.automatic") {
            if (isAutomaticOrBluetoothIndex) {
                // item is near the top - scroll straight to it
                layoutManager.scrollToPosition(index)
            } else {
                // The offset is the screen size's y divided by 2.5, so 2000 px gives 800 px from
                // the top. Without a screen size, 260 dp converted to pixels is used.
                val offset = AppUtils.getScreenSize(this)?.run { (y / 2.5).toInt() }
                    ?: AppUtils.dpToPx(260f)
                // otherwise scroll it to around the middle of the screen
                layoutManager.scrollToPositionWithOffset(index, offset)
            }
        } else {
            // Light keys always expand the app bar and scroll to the row without an offset.
            layoutManager.scrollToPosition(index)
        }
        // scroll to the highlight after a short delay
        { scrollToHighlight(highlightsTappedEvent) }.runDelayed(100L)
    }
    //endregion

    //region implementation

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so highlights are re-checked each time the screen returns to the
        // foreground.
        viewModel.setListenersIfNeeded()
        updateHighlights()
    }

    //region sort dialog

    override fun showSortOptions() {

        // The dialog opens with the current sort and reports the chosen order back through
        // updateSort.
        val sortDialogFragment = SortDialogFragment(
            viewModel.sort,
            object : SortSelectedListener {
                override fun onItemSelected(sort: PodSortOrder) {
                    viewModel.updateSort(sort)
                }
            })
        sortDialogFragment.show(supportFragmentManager, SortDialogFragment::class.java.simpleName)
    }

    private fun observePodInfoClicks() {
        // The presenter calls this with the tapped pod, which opens that pod's info fragment.
        viewModel.setPodClickCallback { pod ->
            showPodInfo(
                pod
            )
        }
    }

    private fun onListLoaded(list: List<Pod>?) {
        // A null list skips setPods but still checks whether the walkthrough should start.
        list?.let { viewModel.setPods(it) }
        startWalkthroughIfNeeded()
    }

    private fun setupRecyclerView() {
        // The highlight scroll handler later casts this manager to LinearLayoutManager.
        binding?.recyclerView?.layoutManager = StickyHeaderLinearLayoutManager(this)
        binding?.recyclerView?.adapter = viewModel.adapter
        viewModel.enabledLiveDataView.observe(this, { enabled -> onScrollFlagsChanged(enabled) })
    }

    private fun onScrollFlagsChanged(enabled: Boolean?) {
        setAppBarScrollFlags(enabled!!)
    }

    private fun onFlagChanged(refresh: Boolean) {
        if (refresh) {
            startDfu(false, true)
            AppAnalytics.logDfuOpened(popup = true, isFromInfo = true)
        }
    }

    private fun onLightIntensityChanged(lightIntensity: LightIntensity?) {
        // Each emitted intensity replaces the controller's lightIntensity.
        viewModel.podsController
            .lightIntensity = lightIntensity!!
    }

    //endregion

    //region view helpers

    private fun observeTopPod() {
        // Without the included pod view, no observer is attached.
        val topPodView = binding?.includedBinding?.podView
        topPodView?.let {
            topPodView.getTopPodModelLiveData().observe(
                this,
                Observer { topPodModel: TopPodModel? ->
                    updateTopPod(
                        topPodView,
                        topPodModel!!
                    )
                })
        }
    }

    private fun updateTopPod(view: TopPodView, topPodModel: TopPodModel) {
        // The top pod view is visible only while connected or in recovery mode. bindLifecycle is
        // called again on every such emission.
        if (topPodModel.isConnected() || topPodModel.isRecoveryMode()) {
            ViewUtils.show(view)
            view.bindLifecycle(this)
        } else {
            ViewUtils.hide(view)
        }
    }

    private fun updateHighlights() {
        // An empty list marks highlights as unavailable on the controller and opens nothing.
        // Otherwise the highlights screen opens after 200 ms.
        val highlightsItemsToShow = viewModel.highlightedPods
        viewModel.podsController.isHighlightsAvailable = highlightsItemsToShow.isNotEmpty()
        if (highlightsItemsToShow.isNotEmpty()) {
            { showHighlights(highlightsItemsToShow) }.runDelayed(200L)
        }
    }

    private fun showHighlights(highlightsItemsToShow: List<HighlightsItem>) {
        openHighlights(HighlightsData(highlightsItemsToShow))
    }

    private fun scrollToHighlight(highlightsTappedEvent: HighlightScrollEvent) {
        // The finder gets the recycler view, a lookup for the key's views, and a callback that
        // posts whatever views it finds. It runs after the delayed scroll so that findViewById can
        // reach the laid-out row.
        HighlightViewFinder(
            binding?.recyclerView,
            { findEventViews(highlightsTappedEvent) },
            { eventViews ->
                postHighlightEvent(
                    highlightsTappedEvent,
                    eventViews
                )
            }).run()
    }

    private fun findEventViews(highlightsTappedEvent: HighlightScrollEvent): List<View> {
        // Gives an empty list when no view matches the key.
        return listOfNotNull(
            findHighlightView(highlightsTappedEvent.key)
        )
    }

    private fun postHighlightEvent(
        highlightsTappedEvent: HighlightScrollEvent,
        eventViews: List<View>
    ) {
        // The payload carries the key, the found views and a true flag.
        EventBus.getDefault().post(
            HighlightPostEvent(HighlightPayload(highlightsTappedEvent.key, eventViews, true))
        )
    }


    private fun findHighlightView(key: String): View? {
        // Uses the same four keys as onHighlightsScrollEvent; any other key yields null.
        return when (key) {
            "podSettings.automatic" -> binding?.recyclerView?.findViewById(R.id.RISwitchView)
            "podSettings.bluetooth" -> binding?.recyclerView?.findViewById(R.id.IDBluetoothView)
            "podSettings.light" -> binding?.recyclerView?.findViewById(R.id.connectAllView3)
            "podSettings.light_intensity" -> {
                val group =
                    binding?.recyclerView?.findViewById<RadioGroup>(R.id.intensityRadioGroup)
                if (group != null) {
                    // For light intensity, the target is the checked radio button, and no checked
                    // button gives null. Every child is cast to RadioButton.
                    return group.children.firstOrNull { (it as RadioButton).isChecked }
                } else {
                    null
                }
            }
            else -> null
        }
    }

    private fun setupViews() {
        observePodInfoClicks()
        // The controller calls back here when the pod limit is reached.
        viewModel.podsController.podsLimitReachedCallback = { onPodsLimitReached() }
        viewModel.setSortDialogClickListener(this)


        binding?.includedBinding?.run {
            // Both views report to onClick, which dispatches by view id.
            middleIcon.setOnClickListener(this@PodSettingsActivity)
            podView.setOnClickListener(this@PodSettingsActivity)
            nameText.setText(R.string.ps_title)
        }
    }

    private fun onPodsLimitReached() {
        showPodsLimitDialog()
    }

    private fun showPodInfo(pod: Pod) {
        Logger2.log("pod info clicked $pod")
        // The fragment identifies the pod by its hashCode.
        replaceFragmentForward(
            R.id.content,
            PodSettingsFragment.newInstance(pod.hashCode())
        )
    }

    private fun showPodsLimitDialog() {
        // Limit callbacks that arrive while a dialog is up are ignored.
        if (limitDialogShowing) return
        limitDialogShowing = true
        val title = resources.getString(R.string.dialog_pods_limit_title)
        // A missing limit is shown as 0 in the message.
        val limit = viewModel.connectPodsLimit ?: 0
        val message = resources.getString(R.string.dialog_pods_limit_message, limit)
        val btn_activate = resources.getString(R.string.dialog_pods_limit_1_button_activate)
        val btn_cancel = resources.getString(R.string.cancel)

        // The first button opens the membership plan without clearing the guard flag. Only the
        // second button clears it.
        showAlertDialog(
            title,
            message,

            btn_activate,
            btn_cancel,
            onFirstClick = { this.openMembership() },
            onSecondClick = { this.resetLimitDialogFlag() })
        // Logged every time the dialog is actually shown, never for ignored repeats.
        AppAnalytics.logMembershipPodAmountLimitation(trigger = "pod_settings")
    }

    private fun openMembership() {
        // Opens the plan screen marked as a blocked-feature visit for connecting pods.
        openMembershipPlan(
            MembershipModel(MembershipSource.BLOCKED_FEATURE, BPMembershipFeatureType.connectPods)
        )
    }

    private fun resetLimitDialogFlag() {
        limitDialogShowing = false
    }

    private fun setAppBarScrollFlags(enable: Boolean) {
        val layoutParams = binding?.collapsingToolbar?.layoutParams
        // Requires the collapsing toolbar's parent to be an AppBarLayout.
        val params: AppBarLayout.LayoutParams = layoutParams as AppBarLayout.LayoutParams
        if (enable) {
            // Enabled clears every flag, which pins the toolbar. Disabled lets it scroll and exit
            // until collapsed.
            params.scrollFlags = 0
        } else {
            params.scrollFlags =
                (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED)
        }
        // Reassigning the params makes the view apply the changed flags.
        binding?.collapsingToolbar?.layoutParams = params
    }

    private fun toggleTopPod() {
        // Signed-out users are sent to sign-in and no DFU flow starts.
        if (!AnalyticsTracker.isSignedIn(this)) {
            openSignIn()
            return
        }
        startActivity()

    }

    private fun startActivity() {
        // Returns when there is no pod view or the LiveData has no value yet.
        val topPodModel = binding?.includedBinding?.podView
            ?.getTopPodModelLiveData()
            ?.value
            ?: return
        // only a connected or connecting top pod opens the update flow
        if (!topPodModel.isConnected() && !topPodModel.isRecoveryMode()) return
        // Recovery mode passes true to startDfu and logs a recovery open; a connected pod passes
        // false and logs a normal open.
        val isUpdating = topPodModel.isRecoveryMode()
        startDfu(isUpdating, true)
        if (isUpdating) {
            AppAnalytics.logDfuRecoveryOpened(popup = false)
        } else {
            AppAnalytics.logDfuOpened(popup = false, isFromInfo = true)
        }
    }

    private fun startWalkthroughIfNeeded() {
        // Starts only once per activity instance, and only when the presenter asks for it.
        if (viewModel.shouldShowGetToKnow() && !walkthroughShown) {
            walkthroughShown = true
            startActivity(
                Intent(
                    this@PodSettingsActivity,
                    WalkthroughGetToKnowYourPodsActivity::class.java
                )
            )
        }
    }
    //endregion

    override fun onClick(view: View?) {
        // closeIcon finishes the activity and podView goes through the sign-in check. Any other
        // id, or a null view, does nothing.
        when (view?.id) {
            R.id.closeIcon -> {
                finish()
            }
            R.id.podView -> {
                toggleTopPod()
            }
        }
    }
    //endregion
}
