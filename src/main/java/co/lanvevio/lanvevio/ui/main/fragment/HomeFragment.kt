/*
 * Runs the home tab, which shows the content lists in a RecyclerView built by MainHomeController,
 * with a profile header and an upload progress banner above them. HomeViewModel LiveData drive the
 * screen: each home-lists emission stores the lists, rebuilds the models and runs
 * showPendingDialogs. That method is a priority chain that shows at most one dialog, prompt or
 * highlight per call. Deep links from EventBus and from onResume scroll to a section through the
 * controller's position map. The controller is created in onViewCreated and must exist before any
 * list, resume or refresh path touches it. The binding lives only between onCreateView and
 * onDestroyView.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import app.analytics.AppAnalytics
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import announcement.dialog.AnnouncementDialogFragment
import avatar.AvatarStrokeStyle
import base.ErrorHost
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.MediaTypeDetector
import co.lanvevio.lanvevio.ui.main.DiscoverEvent
import co.lanvevio.lanvevio.ui.main.MainViewModel
import co.lanvevio.lanvevio.ui.membership.MembershipDialogsHostActivity
import co.lanvevio.lanvevio.ui.membership.MembershipEntryPoint
import co.lanvevio.lanvevio.ui.membership.MembershipModel
import co.lanvevio.lanvevio.ui.views.GlideOptions
import co.lanvevio.lanvevio.ui.views.ViewComponent
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPActivityShareStatusCommand
import com.lanvevio.blazepodnetwork.model.BPActivityShareStatusType
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import com.lanvevio.blazepodnetwork.model.BPCollection
import com.lanvevio.blazepodnetwork.model.BPContentList
import com.lanvevio.blazepodnetwork.model.BPSeeAll
import com.lanvevio.blazepodnetwork.model.BPUserFeatures
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.ui.binding.SwipeRefreshBinding
import dialogs.LoadingDialog
import events.DeepLinkEvent
import app.navigation.EnterAnimationRes
import app.navigation.ExitAnimationRes
import app.navigation.addBottomSpacing
import app.navigation.openActivityDetails
import app.navigation.openCollection
import app.navigation.openCreateActivity
import app.navigation.openMainOrSplash
import app.navigation.openMembershipPlan
import app.navigation.openProfile
import app.navigation.openSeeAll
import app.navigation.openAccessScreen
import app.navigation.replaceFragment
import app.navigation.sendFeedbackEmail
import app.navigation.setGone
import app.navigation.setVisible
import app.navigation.showConfirmDialog
import app.navigation.openMembershipDialog
import app.navigation.showNoInternetDialog
import app.navigation.startReferrals
import co.lanvevio.lanvevio.ui.referrals.ReferralsType
import highlights.HighlightViewMapper
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Logger2
import co.lanvevio.lanvevio.ui.main.MainTabs
import types.NavTab
import refresh.RefreshableFragment
import push.OneSignalManager
import app.activity.DeepLink
import app.activity.HighlightsItem
import app.activity.Notice
import app.activity.UserProfile2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.dialog.SnackBarData
import app.gating.DeviceUtils
import app.gating.AppUtils
import app.gating.postDelayedOnMain

/**
 * The fragment is a RefreshableFragment, and it is the announcement dialog's listener, so that
 * dialog's three buttons come back here and go on to the view model.
 */
class HomeFragment : HiltBaseCompatFragment(), RefreshableFragment, AnnouncementDialogFragment.Listener {

    /**
     * Set in onCreateView and cleared in onDestroyView; every access goes through a safe call, so
     * callbacks that run while there is no view do nothing.
     */
    private var binding: SwipeRefreshBinding? = null

    /**
     * Built on first use with requireContext, so it must first be touched while attached.
     * onHomeDataLoaded dismisses it on every emission, so it is created at the first data load.
     */
    private val loadingDialog by lazy { LoadingDialog(requireContext()) }

    /**
     * True until the first trackHomeImpressions call; after that the host is told not to scroll to
     * the top again for this fragment instance.
     */
    private var pendingScrollToTop = true

    private val mainViewModel: MainViewModel by activityViewModels()
    private val homeViewModel: HomeViewModel by viewModels()
    /**
     * Set in onAttach only when the host activity implements ActivitySettings; when it stays null,
     * highlights are never shown.
     */
    private var listener: ActivitySettings? = null

    /**
     * Assigned in onViewCreated. showHomeLists, onResume, refreshContent and the deep-link scroll
     * all read it, and any of them running earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var homeController: MainHomeController

    /**
     * Returns false only when campaigns are already loaded and none is active, which lets
     * showPendingDialogs go on to its final step. It returns true when it shows the campaign
     * dialog, and also while it waits for loading, so the chain stops for now.
     */
    private fun checkCampaign(): Boolean {
        if (homeViewModel.getCampaigns().value == true) {
            return if (homeViewModel.isCampaignActive()) {
                showCampaignDialog()
                true
            } else
                false
        }
        // Dropping earlier observers first keeps one observer, even when showPendingDialogs runs
        // this step several times before loading ends.
        homeViewModel.getCampaigns().removeObservers(viewLifecycleOwner)
        homeViewModel.getCampaigns().observe(viewLifecycleOwner) { contentsReady ->
            if (contentsReady == true || !isResumed) {
                // The observer detaches once loading is done or the fragment is no longer resumed;
                // a later showPendingDialogs call registers a new one.
                homeViewModel.getCampaigns().removeObservers(viewLifecycleOwner)
            }
            if (contentsReady == true && isResumed && homeViewModel.isCampaignActive()) {
                showCampaignDialog()
            } else if (contentsReady == true && isResumed && !homeViewModel.isCampaignActive()) {
                // Runs the whole chain again from the top. Since the value is now true, this step
                // returns false on the next pass unless an earlier step stops the chain first.
                showPendingDialogs()
            }
        }

        // Returning true while waiting holds back the screen-view log and the unpausing of in-app
        // messages until the observer runs the chain again.
        return true
    }

    /**
     * Works like checkCampaign, but for highlights: if highlights are loaded and present it
     * schedules their display and returns true; if they are loaded and empty it returns false; if
     * not yet loaded it waits on the LiveData.
     */
    private fun checkHomeContent(): Boolean {
        if (homeViewModel.getHighlights().value == true) {
            return if (homeViewModel.mainHighlights.isNotEmpty()) {
                scheduleListScroll()
                true
            } else
                false
        }
        homeViewModel.getHighlights().removeObservers(viewLifecycleOwner)
        homeViewModel.getHighlights().observe(viewLifecycleOwner) { contentsReady ->
            if (contentsReady == true || !isResumed) {
                homeViewModel.getHighlights().removeObservers(viewLifecycleOwner)
            }
            if (contentsReady == true && isResumed && homeViewModel.mainHighlights.isNotEmpty()) {
                scheduleListScroll()
            } else if (contentsReady == true && isResumed && homeViewModel.mainHighlights.isEmpty()) {
                // An empty highlight list runs the chain again; this step then returns false and
                // the chain goes on to the campaign check.
                showPendingDialogs()
            }
        }

        return true
    }

    /**
     * Counts onResume calls; the count is only sent with the announcement analytics event.
     */
    private var resumeCount: Int = 0
    /**
     * Makes the expired-plan dialog show at most once for each fragment instance.
     */
    private var membershipDialogShown: Boolean = false
    /**
     * Cleared at the end of the first onResume, so only later resumes reload the lists.
     */
    private var firstResume: Boolean = true
    /**
     * True while the banner frame holds no component. onMediaProgress sets it false when it adds a
     * component and back to true when it clears the frame.
     */
    private var bannerAdded = true
    /**
     * The last successfully loaded lists, kept across view recreation. While empty,
     * showPendingDialogs and scrollToSection return without doing anything.
     */
    private var contentLists: Array<BPContentList> = emptyArray()

    /**
     * Given to MainHomeController in onViewCreated; list items call these methods when they are
     * clicked.
     */
    private val itemCallbacks = object : SeeAllListener {

        override fun openCollection(bpCollection: BPCollection, listKey: String) {
            AppAnalytics.logCollectionClicked(bpCollection, "training_hub", listKey)
            context?.openCollection(bpCollection, source = listKey)
        }

        // This item callback reopens the main or splash screen, unlike the fragment's own
        // refreshContent, which rebuilds the models in place.
        override fun refreshContent() {
            context?.openMainOrSplash()
            AppAnalytics.logLinkOpened("main")
        }

        // Opens the membership plan screen with the SAVE entry point, sliding in from the right
        // and leaving to the right when it is popped.
        override fun onRetryClicked() {
            val y = MembershipModel(MembershipEntryPoint.SAVE)
            this@HomeFragment.context?.openMembershipPlan(
                y,
                EnterAnimationRes(
                    enterAnimRes = R.anim.slide_from_right,
                    exitAnimRes = R.anim.slide_to_left
                ),
                ExitAnimationRes(
                    popEnterRes = R.anim.slide_from_left,
                    popExitRes = R.anim.slide_to_right
                ))
        }

        override fun onCreateActivityClick() {
            context?.openCreateActivity()
        }

        // Bringing activities in is for members; the others are shown the plans.
        override fun onImportActivityClick() = onRetryClicked()

        override fun openCategory(activityId: String) {
            homeViewModel.trackActivityClick(activityId)
        }

        // The branch depends on which child view was clicked. The share and delete icons ask for
        // confirmation before deleting, icon_a deletes at once and logs the acceptance, and any
        // other view opens the activity details.
        override fun openActivity(bpActivity: BPActivity, listKey: String, clickedView: View) {
            when(clickedView.id) {
                R.id.image_share,R.id.image_delete ->{
                // Deleting a shared activity asks for confirmation first
                val title = getString(R.string.activity_share_status_confirm_delete, bpActivity.properties.creator?.displayName, bpActivity.properties.displayName)
                val negativeButton = resources.getString(R.string.activity_share_status_not_now)
                showConfirmDialog(null, title, negativeButton,
                    onFirstClick = {
                        if (BPNetwork.getInstance().hasInternetConnection()) {
                            homeViewModel.updateActivityShareStatus(
                                BPActivityShareStatusCommand.DELETE,
                                bpActivity.properties.id
                            )
                        } else {
                            showNoInternetDialog()
                        }
                    })
                }
                R.id.icon_a -> {
                    if (BPNetwork.getInstance().hasInternetConnection()) {
                        homeViewModel.updateActivityShareStatus(
                            BPActivityShareStatusCommand.DELETE,
                            bpActivity.properties.id
                        )
                        AppAnalytics.logSharedDeleteAccepted(bpActivity.properties.id, false)
                    } else {
                        showNoInternetDialog()
                    }
                }
                else -> {
                    context?.openActivityDetails(bpActivity, source = listKey)
                    AppAnalytics.logClickedOnActivity(bpActivity, listKey, listKey)
                }
            }

            // Runs after every branch, so a shared-status click is logged even when the click
            // deleted the activity; the flag is true only for UPDATED.
            if (bpActivity.shareStatus == BPActivityShareStatusType.DELETED || bpActivity.shareStatus == BPActivityShareStatusType.UPDATED) {
                AppAnalytics.logSharedNotificationClicked(
                    bpActivity.properties.id,
                    bpActivity.shareStatus == BPActivityShareStatusType.UPDATED)
            }
        }

        override fun openSeeAll(seeAll: BPSeeAll, listKey: String, listName: String, position: Int) {
            // The key is compared with "discover". That list asks mainViewModel for its next page
            // by cursor, and a null cursor means there is nothing more, so the click is ignored.
            // Other lists open the see-all screen.
            if (listKey == "DISCOVER".lowercase()) {
                val nextCursor = seeAll.nextCursor
                if (nextCursor == null)
                    return
                else {
                    mainViewModel.onTrainingHubEvent(DiscoverEvent.DISCOVER_EVENT(nextCursor))

                }
            }else {
                context?.openSeeAll(seeAll, listKey, listName, position)
                AppAnalytics.logActivityListOpened(listKey, "training_hub")
            }
        }

        override fun openExternalLink(activityId: String, link: String, listKey: String?) {
            if (link != null) {
                // A null listKey is sent as an empty string.
                mainViewModel.onTrainingHubEvent(DiscoverEvent.EXTERNAL_LINK(link, activityId, listKey.orEmpty()))
            }
        }
    }

    /**
     * Adds bottom spacing, then posts so the highlight capture waits for the next pass of the
     * message queue. It then waits a further 300 ms in scheduleListScrollNow before reading the
     * header views.
     */
    private fun scheduleListScroll() {

        binding?.recyclerView?.let {
            it.addBottomSpacing(1)
            it.post { scheduleListScrollNow() }
        }
    }

    private fun scheduleListScrollNow() {
        binding?.recyclerView?.postDelayed({
            trackHomeImpressions()
        }, 300L)
    }

    /**
     * Sends the header clip data to the host. The scroll flag is true only on the first call for
     * this instance.
     */
    private fun trackHomeImpressions() {
        listener?.showHighlights(
            collectHeaderPods(),
            HighlightsItem.HighlightFlow.MAIN,
            pendingScrollToTop)

        pendingScrollToTop = false
    }

    /**
     * Builds a map with at most one entry, keyed "header.pods". When there is no binding it is
     * empty, and the empty map is still passed to the mapper.
     */
    private fun collectHeaderPods(): Map<String, HighlightsItem.WTClipData> {
        val views = LinkedHashMap<String, View>()
        binding?.emptyState?.podView?.let {
            views["header.pods"] = it
        }
        return HighlightViewMapper.toClipDataMap(views)
    }

    /**
     * Only a host activity that is an ErrorHost can show it; otherwise the message is dropped.
     */
    private fun showSnackbar(data: SnackBarData) {

        (activity as? ErrorHost)?.showSnackbar(message = data, holder = binding?.root)
    }

    /**
     * HOME scrolls to the link's content key, or to "" when there is none, and always clears the
     * link. Profile-type links open the profile and leave the link in place. The three list types
     * scroll to a fixed key and clear the link only when it has no content value. For example,
     * FAVORITES with content "x" keeps the link for scrollToDeeplinkKey. The scroll is posted, so
     * the clearDeepLink calls here run before it.
     */
    private fun handleDeepLinkScreen() {
        val g = homeViewModel.getDeepLink()
        val screenType = g?.screenType
        when (screenType) {
            DeepLink.ScreenType.HOME -> {
                val content = g.content?.value
                scrollToSection(content ?: "")
                homeViewModel.clearDeepLink()
            }

            DeepLink.ScreenType.EDIT_PROFILE, DeepLink.ScreenType.MY_PROFILE, DeepLink.ScreenType.REFERRAL -> {
                context?.openProfile()
            }

            DeepLink.ScreenType.ACTIVITIES_LIST_EXPLORE -> {
                scrollToSection("explore")
                if (g.content?.value == null)
                    homeViewModel.clearDeepLink()

            }

            DeepLink.ScreenType.ACTIVITIES_LIST_FAVORITES -> {
                scrollToSection("favorites")
                if (g.content?.value == null)
                    homeViewModel.clearDeepLink()
            }

            DeepLink.ScreenType.ACTIVITIES_LIST_SHARED -> {
                scrollToSection("shared")
                if (g.content?.value == null)
                    homeViewModel.clearDeepLink()
            }

            else -> {}
        }
    }

    /**
     * When no lists are loaded yet, the request is dropped, not queued.
     */
    private fun scrollToSection(s: String) {
        if (contentLists.isNotEmpty()) {
            binding?.recyclerView?.post {
                scrollToSectionNow(key = s)
            }
        }
    }

    private fun scrollToSectionNow(key: String) {
        scrollToDeeplinkKey(key)
    }

    /**
     * Looks the key up in the interceptor's key-to-position map; a missing key or a null
     * interceptor does nothing and leaves the link alone. When the key is found, it smooth-scrolls
     * to that position. If the model there has a list key and the view model allows highlighting,
     * it stores deeplinkIndex and rebinds that one model; otherwise it clears the link.
     */
    private fun scrollToDeeplinkKey(key: String) {
        val indexToScroll = homeController.interceptor?.getModelPositions()
            ?.get(key) as Int?
        if (indexToScroll != null) {
            binding?.recyclerView?.smoothScrollToPosition(indexToScroll)
            val item = homeController.adapter.getModelAtPosition(indexToScroll)
            if ((item as? MainHomeModel)?.listKey() != null &&
                homeViewModel.shouldHighlightDeepLink()

            ) {
                homeController.deeplinkIndex = indexToScroll
                homeController.notifyModelChanged(indexToScroll)
            }else
                homeViewModel.clearDeepLink()
        }
    }

    /**
     * If the activity is neither liked nor favorited, it scrolls to the my-activities section.
     * Otherwise it fetches the activity by id and opens its details. With a null id it does
     * nothing. viewLifecycleOwner throws when there is no view, so this must be called while the
     * view exists.
     */
    fun scrollToSectionForResult(activityId : String?,isLiked : Boolean,isFavorite : Boolean,){
        if (!isLiked && !isFavorite) {
            binding?.recyclerView?.post {
                scrollToActivities()
            }
        } else if (activityId != null)
            viewLifecycleOwner.lifecycleScope.launch {
                when (
                    val response =
                        BPNetwork.getInstance().getActivityById(activityId)) {
                    is BPApiResponse.BPSuccess -> {
                        (response.data as? BPActivity)?.let {
                            context?.openActivityDetails(bpActivity = it, source = "training_hub")
                        }
                    }
                    is BPApiResponse.BPFailure -> {
                        showSnackbar(SnackBarData(getString(R.string.common_error)))
                    }

                }
            }
    }

    private fun scrollToActivities() {
        scrollToDeeplinkKey(MainTabs.ContentListType.MY_ACTIVITIES.key)
    }

    /**
     * Priority chain, and each step that shows something returns. The order is: marketing-consent
     * announcement, Bluetooth access screen, notification permission, version popup, expired-plan
     * dialog (once), referrals, highlights, campaign. Only when every step passes is the home
     * screen view logged. It runs on each resume and after each data response.
     */
    private fun showPendingDialogs() {
        if (!isResumed || contentLists.isEmpty()) return
        val context = context ?: return

        if (hasAnnouncement()){
            return
        }
        // True when Bluetooth is not ready and the access screen has been opened.
        if (openSetupIfNeeded(context)) return
        // The popup announcement is checked only when no permission prompt was started.
        if (requestNotificationPermission() || showPopupAnnouncement()) return
        if (!membershipDialogShown && homeViewModel.isPlanExpiredOrCanceled) {
            activity?.openMembershipDialog(MembershipDialogsHostActivity.DialogType.EXPIRED, homeViewModel.getMembershipManager().currentPlan?.plan?.fullName)
            membershipDialogShown = true
            return
        }
        if (homeViewModel.shouldShowReferrals(context)) {
            activity?.startReferrals(ReferralsType.MAIN)
            return
        }
        if (checkHomeContent()) return
        if (checkCampaign()) return
        AppAnalytics.logScreenView(getString(R.string.screen_home), getString(R.string.screen_home))
        // In-app messages are unpaused only when no other step showed anything; nothing in this
        // class pauses them.
        OneSignalManager.getInAppMessages().paused = false
    }

    private fun openSetupIfNeeded(context: Context): Boolean {
        if (DeviceUtils.isBluetoothReady()) return false

        context.openAccessScreen(R.anim.retry_dialog_animation)
        return true
    }

    private fun requestNotificationPermission(): Boolean {
        // Below API 33 (TIRAMISU) there is no runtime notification permission to ask for, so the
        // chain goes on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return false
        val host = activity as? ErrorHost ?: return false
        if (!host.shouldRequestNotificationPermission()) return false
        // The result is only logged; the chain is not run again when it arrives.
        host.askNotificationPermission(::logNotificationPermission)
        return true
    }

    private fun logNotificationPermission(isGranted: Boolean) {
        Logger2.debug("Notification permission granted: $isGranted")
    }

    /**
     * Uses the same tag as the version popup, so the dismiss callback in observeAnnouncements
     * closes whichever of the two is showing.
     */
    private fun hasAnnouncement(): Boolean = homeViewModel.getPendingMarketingConsent()?.let {
        AnnouncementDialogFragment.newInstance(it).show(childFragmentManager, "announcement_dialog_popup")
        AppAnalytics.logShowUpdateVersion(resumeCount)
        true
    } ?: false

    /**
     * Gives the controller whatever contentLists holds at this moment. That is an empty array on a
     * fresh instance, and the previous lists after a failed load.
     */
    private fun showHomeLists() {
        homeController.data = contentLists
        homeController.requestModelBuild()
    }

    /**
     * On success it replaces contentLists and sets the data source and the video-strip flag;
     * features that are null count as false. A failure without privileges shows the th_failure
     * dialog. Any other failure dismisses that dialog if it is open. Every path then rebuilds the
     * models.
     */
    private fun checkHomeResponse(response: BPApiResponse<*>) {

        if (response is BPApiResponse.BPSuccess<*>) {
            contentLists = response.data as Array<BPContentList>

            val features = BPNetwork.getInstance().userFeaturesObserver.value as BPUserFeatures?
            val showThVideoStrip = features?.showHomeThStripVideos == true
            homeController.dataSourceType = response.source
            homeController.showTHVideoStrip = showThVideoStrip
        } else if (!BPNetwork.getInstance().hasPrivileges) {
            Logger2.error("Privileges error, showing fatal error dialog")
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("Privileges error, showing fatal error dialog"))

            AppAnalytics.logMembershipPrivilegesCallFailPopup()
            val title = getString(R.string.experience_failure_title)
            val text = getString(R.string.experience_not_ready_general_text_4)
            showConfirmDialog(null, title, text, getString(R.string.try_again),
                {
                    Logger2.info("Privileges failure dialog, pressed try again")
                    AppAnalytics.logMembershipPrivilegesCallFailClicked("try_again")
                    // Runs the initial requests again and shows the loading dialog; the next
                    // home-lists emission dismisses it in onHomeDataLoaded.
                    BPNetwork.getInstance().callInitialRequests()
                    loadingDialog.show()
                },
                {
                    Logger2.info("Privileges failure dialog, pressed contact us")
                    // Without a known email, an empty string is passed.
                    context?.sendFeedbackEmail(
                        homeViewModel.getUserStatus().value?.email ?: ""
                    )
                    AppAnalytics.logMembershipPrivilegesCallFailClicked("contact_us")
                },
                dimBackground = false,
                tag = "th_failure")
        } else {
            (childFragmentManager.findFragmentByTag("th_failure") as DialogFragment?)?.dismiss()
        }

        // After a failure, contentLists is left unchanged, so the earlier lists stay on screen.
        showHomeLists()
    }

    /**
     * Shows the announcement only when the view model has a block ready, and it shares the tag
     * used by hasAnnouncement.
     */
    private fun showPopupAnnouncement(): Boolean = homeViewModel.versionBlockIfConsented?.let {
            AnnouncementDialogFragment.newInstance(it).show(childFragmentManager, "announcement_dialog_popup")
            true
        } ?: false


    private fun showCampaignDialog() {
        activity?.openMembershipDialog(MembershipDialogsHostActivity.DialogType.CAMPAIGN)
    }

    /**
     * Shows the spinner; onHomeDataLoaded hides it when the reload comes in.
     */
    private fun onPullToRefresh() {
        Logger2.debug("user pulled to refresh HOME")
        binding?.swipeRefresh?.isRefreshing = true
        homeViewModel.refreshHomeScreenLists()
    }

    /**
     * A null response only stops the refresh spinner and closes the loading dialog.
     */
    private fun onHomeDataLoaded(response: BPApiResponse<*>?) {
        binding?.swipeRefresh?.isRefreshing = false
        loadingDialog.dismiss()
        if (response != null) {
            Logger2.debug("Home data updated, api response: $response")
            checkHomeResponse(response)
            // A response may be the first one that fills contentLists, which is what lets the
            // chain pass its first guard.
            showPendingDialogs()
        }
    }

    /**
     * A non-null progress adds one ViewComponent, which then observes on its own. Later values
     * leave it alone until a null removes it. For example, the sequence A, B, null adds one
     * component on A, ignores B and clears the frame on null.
     */
    private fun onMediaProgress(c:  MediaTypeDetector.UploadProgress?) {
        if (c != null) {
            if (bannerAdded) {
                // Without a binding the flag stays true, so the next progress value tries again.
                binding?.frame?.also { frame ->
                    bannerAdded = false
                    frame.setVisible()
                    ViewComponent(requireContext()).also { component ->
                        component.observeViewModel(viewLifecycleOwner)
                        frame.addView(component)
                    }
                }
            }
            return
        }
        binding?.frame?.setGone()
        bannerAdded = true
        binding?.frame?.removeAllViews()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ActivitySettings)
            listener = context
    }

    /**
     * Rebuilds every model and jumps to the top without animation.
     */
    override fun refreshContent() {
        homeController.forceModelsRecreation()
        binding?.recyclerView?.scrollToPosition(0)
    }

    /**
     * These three listener callbacks only pass the notice to the view model, which decides what
     * accept, decline and opt-out mean.
     */
    override fun onPrimaryClicked(resource: Notice) {
        homeViewModel.onResourceAccepted(resource)
    }

    override fun onSecondaryClicked(resource: Notice) {
        homeViewModel.onResourceDeclined(resource)
    }

    override fun onDismissed(resource: Notice) {
        homeViewModel.onResourceOptedOut(resource)
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        binding = SwipeRefreshBinding.inflate(inflater)
        // EventBus throws when the same subscriber registers twice, so this must stay paired with
        // the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        return binding?.root
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onDeepLinkEvent(event: DeepLinkEvent) {
        // POSTING runs on the poster's thread. Events that come while not resumed are ignored; a
        // link still held by the view model is handled in the next onResume.
        if (isResumed) {
            handleDeepLinkScreen()
        }
    }

    override fun onDestroyView() {
        // Unregistering comes before the binding is cleared, so no event reaches a null view.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Video also stops in onStop and when another tab is chosen.
        homeViewModel.stopVideo()
    }

    override fun onResume() {
        super.onResume()
        resumeCount++

        activity?.let {
            AppUtils.setLightStatusBarForActivity(it)
        }
        // Runs on the main thread 100 ms after the post, after this onResume has finished,
        // including the model build below.
        Runnable { handleDeepLinkScreen() }.postDelayedOnMain(100L)


        showPendingDialogs()

        // Only on the first resume, and only with no highlights, the old child views are removed
        // and the layout animation is replayed.
        if (firstResume && homeViewModel.mainHighlights.isEmpty()) {
            binding?.recyclerView?.also { v ->
                v.removeAllViews()
                v.scheduleLayoutAnimation()
            }
        }

        if (!firstResume) {
            // The first resume skips this reload; every later resume fetches the lists again.
            homeViewModel.refreshHomeScreenLists()
        }

        firstResume = false
        homeController.requestModelBuild()
    }

    override fun onStop() {
        super.onStop()
        homeViewModel.stopVideo()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Created before showHomeLists and the LiveData observers below, because they reach the
        // controller.
        homeController = MainHomeController(itemCallbacks, homeViewModel.getMembershipManager(), homeViewModel.getVideoPlayerManager())
        setupHeader()
        observeAnnouncements()
        homeViewModel.getResources().observe(viewLifecycleOwner) {
            updateHeaderItem(it)
        }
        binding?.recyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            it.adapter = homeController.adapter
            // Installed after the adapter is set; its position map is what scrollToDeeplinkKey
            // reads.
            homeController.addModelsInterceptor()
        }
        // Builds right away from the stored lists, so a recreated view shows the earlier data
        // before the next emission.
        showHomeLists()
        binding?.swipeRefresh?.setOnRefreshListener {
            onPullToRefresh()
        }
        homeViewModel.getHomeScreenLists().observe(viewLifecycleOwner) {
            onHomeDataLoaded(it)
        }
        homeViewModel.getMedia().observe(viewLifecycleOwner) {
            onMediaProgress(it)
        }
        // Leaving the home tab stops the home screen work
        mainViewModel.trainingEvents
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { tab ->
                if (tab != NavTab.HOME) {
                    homeViewModel.stopVideo()
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Registers two callbacks on the view model: dismissal closes the announcement dialog by its
     * tag, and completion opens the store listing.
     */
    private fun observeAnnouncements() {
        homeViewModel.setOnDismissed {
            val fragment = childFragmentManager.findFragmentByTag("announcement_dialog_popup")
            if (fragment is DialogFragment) fragment.dismiss()
        }
        homeViewModel.setOnCompleted {
            openPlayStore()
        }
    }

    /**
     * Tries the market scheme first; when no app can handle it, it opens the Google Play web page.
     * With no activity the id is empty.
     */
    private fun openPlayStore() {
        val appPackageName = activity?.packageName ?: ""
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        "https://play.google.com/store/apps/details?id=$appPackageName"
                    )
                )
            )
        }
    }
    /**
     * Binds the pod view to the view lifecycle and shows the placeholder avatar until
     * updateHeaderItem has user data; tapping the avatar opens the profile.
     */
    private fun setupHeader() {
        binding?.emptyState?.apply {
            podView.bindLifecycle(viewLifecycleOwner)

            iconImage.apply {
                setBackgroundResource(R.drawable.background_avatar)
                setImageResource(R.drawable.ph_profile_picture_token)
                scaleType = ImageView.ScaleType.FIT_XY
                setOnClickListener {
                    onHeaderIconClicked(it)
                }
            }
        }
    }

    private fun onHeaderIconClicked(view: View) {
        view.context?.openProfile()
    }

    /**
     * For USER_IMAGE_NICKNAME, the image changes only when the view model's updatePhotoUrl returns
     * true. A blank URL gives the placeholder, and any other URL is loaded circle-cropped. The
     * greeting uses firstName unless isNameValid is false; a null isNameValid counts as valid and
     * a null firstName gives "". The title depends on hasPods. For USER_COLOR, the stroke tint is
     * applied, with a null style when the data is not an AvatarStrokeStyle.
     */
    private fun updateHeaderItem(item: MainFragmentModel) {
        when(item.state) {
            ProfileAvatarType.USER_IMAGE_NICKNAME -> {
                val user = item.data as UserProfile2
                binding?.emptyState?.iconImage?.let { iconImage ->
                    if (homeViewModel.updatePhotoUrl(user.photoUrl)) {
                        if (user.photoUrl.isNullOrBlank()) {
                            iconImage.setImageResource(R.drawable.ph_profile_picture_token)
                        } else {
                            Glide.with(iconImage)
                                .load(user.photoUrl)
                                .apply(GlideOptions.circleCrop).into(iconImage)
                        }
                    }
                }
                binding?.emptyState?.subtitleText?.text = getString(
                    R.string.menu_header_placeholder,
                    if (user.isNameValid == false) "" else (user.firstName ?: "")
                )
                binding?.emptyState?.titleText?.text = getString(
                    if (homeViewModel.hasPods()) {
                        R.string.splash_screen_top_pod_blaze_pod
                    }  else {
                        R.string.splash_screen_top_pod_with_pod_blaze_pod
                    }
                )
            }

            ProfileAvatarType.USER_COLOR -> {
                binding?.emptyState?.iconImage?.let { iconImage ->
                    val style = item.data as? AvatarStrokeStyle
                    AppUtils.setBackgroundStrokeTint(iconImage, style, 1)
                }
            }
        }
    }

    companion object {
        /**
         * Takes no arguments and sets no bundle.
         */
        fun newInstance(): HomeFragment = HomeFragment()
    }
}
