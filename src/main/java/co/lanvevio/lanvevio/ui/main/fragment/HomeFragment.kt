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
import announcement.dialog.AnnouncementDialog
import avatars.AvatarStrokeStyle
import base.ErrorHost
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.FragmentMediaHolder
import co.lanvevio.lanvevio.repositories.MediaRepository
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
import extensions.addBottomSpacing
import extensions.openActivityDetails
import extensions.openCollection
import extensions.openMainOrSplash
import extensions.openMembershipPlan
import extensions.openProfile
import extensions.openSeeAll
import extensions.openSetupScreen
import extensions.replaceFragment
import extensions.sendFeedbackEmail
import extensions.setGone
import extensions.setVisible
import extensions.showConfirmDialog
import extensions.showMembershipDialog
import extensions.showNoInternetDialog
import extensions.startReferrals
import highlights.HighlightViewMapper
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Logger2
import mainscreen.ActivitySettings
import mainscreen.HomeSections
import mainscreen.MainTab
import mainscreen.RefreshableFragment
import messaging.OneSignalManager
import app.activity.DeepLink
import app.activity.HighlightsItem
import app.activity.Notice
import models.UserProfile
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.dialog.SnackBarData
import system.SetupChecks
import app.gating.AppUtils
import utils.FeatureFlags
import utils.runDelayed

class HomeFragment : HiltBaseCompatFragment(), RefreshableFragment, AnnouncementDialog.AnnouncementListener {

    private var binding: SwipeRefreshBinding? = null

    private val loadingDialog by lazy { LoadingDialog(requireContext()) }

    private var pendingScrollToTop = true

    private val mainViewModel: MainViewModel by activityViewModels()
    private val homeViewModel: HomeViewModel by viewModels()
    private var listener: ActivitySettings? = null

    private lateinit var homeController: MainHomeController

    /**
     * Returns true while the campaign data is still loading, so showPendingDialogs stops here and
     * the observer continues the chain later.
     */
    private fun checkCampaign(): Boolean {
        if (homeViewModel.campaignReady().value == true) {
            return if (homeViewModel.shouldShowCampaign()) {
                showCampaignDialog()
                true
            } else
                false
        }
        // Drops any earlier observer so repeated calls never stack observers that would each show
        // a dialog.
        homeViewModel.campaignReady().removeObservers(viewLifecycleOwner)
        // The observer removes itself once data is ready, or if it fires while not resumed. When
        // ready and resumed it shows the campaign, or, with none due, resumes the pending-dialog
        // chain.
        homeViewModel.campaignReady().observe(viewLifecycleOwner) { contentsReady ->
            if (contentsReady == true || !isResumed) {
                homeViewModel.campaignReady().removeObservers(viewLifecycleOwner)
            }
            if (contentsReady == true && isResumed && homeViewModel.shouldShowCampaign()) {
                showCampaignDialog()
            } else if (contentsReady == true && isResumed && !homeViewModel.shouldShowCampaign()) {
                showPendingDialogs()
            }
        }

        return true
    }

    /**
     * Same wait pattern as checkCampaign: true while loading or when highlights are scheduled,
     * false only when ready with no highlights, so the chain goes on.
     */
    private fun checkHomeContent(): Boolean {
        if (homeViewModel.highlightsReady().value == true) {
            return if (homeViewModel.highlights().isNotEmpty()) {
                scheduleListScroll()
                true
            } else
                false
        }
        homeViewModel.highlightsReady().removeObservers(viewLifecycleOwner)
        homeViewModel.highlightsReady().observe(viewLifecycleOwner) { contentsReady ->
            if (contentsReady == true || !isResumed) {
                homeViewModel.highlightsReady().removeObservers(viewLifecycleOwner)
            }
            // Ready with highlights ends the chain here; ready with none re-enters
            // showPendingDialogs.
            if (contentsReady == true && isResumed && homeViewModel.highlights().isNotEmpty()) {
                scheduleListScroll()
            } else if (contentsReady == true && isResumed && homeViewModel.highlights().isEmpty()) {
                showPendingDialogs()
            }
        }

        return true
    }

    private var resumeCount: Int = 0
    private var membershipDialogShown: Boolean = false
    private var firstResume: Boolean = true
    private var bannerAdded = true
    private var contentLists: Array<BPContentList> = emptyArray()

    private val itemCallbacks = object : SeeAllListener {

        override fun openCollection(bpCollection: BPCollection, listKey: String) {
            AppAnalytics.logCollectionSelected(bpCollection, "training_hub", listKey)
            context?.openCollection(bpCollection, listKey = listKey)
        }

        override fun onMainLinkClicked() {
            context?.openMainOrSplash()
            AppAnalytics.logOpenedFrom("main")
        }

        override fun onRetryClicked() {
            val y = MembershipModel(MembershipEntryPoint.SAVE)
            this@HomeFragment.context?.openMembershipPlan(
                y,
                EnterAnimationRes(
                    enterAnim = R.anim.slide_from_right,
                    exitAnim = R.anim.slide_to_left
                ),
                ExitAnimationRes(
                    popEnterAnim = R.anim.slide_from_left,
                    popExitAnim = R.anim.slide_to_right
                ))
        }

        override fun openCategory(activityId: String) {
            homeViewModel.onActivityIdSelected(activityId)
        }

        // Clicks are routed by the clicked view id. The share and delete icons ask for
        // confirmation before deleting; the other listed id deletes at once and logs the update;
        // any other view opens the activity details.
        override fun openActivity(bpActivity: BPActivity, listKey: String, clickedView: View) {
            when(clickedView.id) {
                R.id.image_share,R.id.image_delete ->{
                // Deleting a shared activity asks for confirmation first
                val title = getString(R.string.activity_share_status_confirm_delete, bpActivity.properties.creator?.displayName, bpActivity.properties.displayName)
                val negativeButton = resources.getString(R.string.activity_share_status_not_now)
                showConfirmDialog(null, title, negativeButton,
                    positiveCallback = {
                        if (BPNetwork.getInstance().hasInternetConnection()) {
                            homeViewModel.updateShareStatus(
                                BPActivityShareStatusCommand.DELETE,
                                bpActivity.properties.id
                            )
                        } else {
                            showNoInternetDialog()
                        }
                    })
                }
                2131362676 -> {
                    if (BPNetwork.getInstance().hasInternetConnection()) {
                        homeViewModel.updateShareStatus(
                            BPActivityShareStatusCommand.DELETE,
                            bpActivity.properties.id
                        )
                        AppAnalytics.logShareStatusUpdated(bpActivity.properties.id, false)
                    } else {
                        showNoInternetDialog()
                    }
                }
                else -> {
                    context?.openActivityDetails(bpActivity, listKey = listKey)
                    AppAnalytics.logActivitySelected(bpActivity, listKey, listKey)
                }
            }

            // Logged after every click, whichever branch ran, for activities whose share status is
            // DELETED or UPDATED.
            if (bpActivity.shareStatus == BPActivityShareStatusType.DELETED || bpActivity.shareStatus == BPActivityShareStatusType.UPDATED) {
                AppAnalytics.logSharedActivityStatus(
                    bpActivity.properties.id,
                    bpActivity.shareStatus == BPActivityShareStatusType.UPDATED)
            }
        }

        override fun openSeeAll(seeAll: BPSeeAll, listKey: String, listName: String, position: Int) {
            // The discover list pages through the view model by cursor. A null cursor means there
            // is nothing more to load, and the click is ignored.
            if (listKey == "DISCOVER".lowercase()) {
                val nextCursor = seeAll.nextCursor
                if (nextCursor == null)
                    return
                else {
                    mainViewModel.onEvent(DiscoverEvent.DISCOVER_EVENT(nextCursor))

                }
            }else {
                context?.openSeeAll(seeAll, listKey, listName, position)
                AppAnalytics.logSeeAllClicked(listKey, "training_hub")
            }
        }

        override fun openExternalLink(activityId: String, link: String?, listKey: String) {
            // A null link is ignored.
            if (link != null) {
                mainViewModel.onEvent(DiscoverEvent.EXTERNAL_LINK(link, activityId, listKey))
            }
        }
    }

    /**
     * The header impressions are sent only after the bottom-spacing callback, and then 300 ms
     * later.
     */
    private fun scheduleListScroll() {

        binding?.recyclerView?.let {
            it.addBottomSpacing(1) {
                scheduleListScrollNow()
            }
        }
    }

    private fun scheduleListScrollNow() {
        binding?.recyclerView?.postDelayed({
            trackHomeImpressions()
        }, 300L)
    }

    /**
     * Only the first call after the fragment is created asks the host to scroll to the top; later
     * calls pass false.
     */
    private fun trackHomeImpressions() {
        // Does nothing when the host activity does not implement ActivitySettings.
        listener?.showHighlights(
            collectHeaderPods(),
            HighlightsItem.Screen.MAIN,
            pendingScrollToTop)

        pendingScrollToTop = false
    }

    private fun collectHeaderPods(): Map<String, View> {
        // LinkedHashMap keeps insertion order. With no header pod view, an empty map is passed on.
        val views = LinkedHashMap<String, View>()
        binding?.emptyState?.podView?.let {
            views["header.pods"] = it
        }
        return HighlightViewMapper.map(views)
    }

    private fun showSnackbar(data: SnackBarData) {

        (activity as? ErrorHost)?.showSnackbar(message = data, holder = binding?.root)
    }

    /**
     * HOME clears the deep link after scrolling. Profile types leave it pending. List types clear
     * it only when there is no content value, so a content value stays pending for
     * scrollToDeeplinkKey to highlight.
     */
    private fun handleDeepLinkScreen() {
        val g = homeViewModel.pendingDeepLink()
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

    private fun scrollToSection(s: String) {
        // With no content lists yet there are no section positions, so the request is dropped.
        if (contentLists.isNotEmpty()) {
            // Posted so the scroll runs after any pending layout pass.
            binding?.recyclerView?.post {
                scrollToSectionNow(key = s)
            }
        }
    }

    private fun scrollToSectionNow(key: String) {
        scrollToDeeplinkKey(key)
    }

    private fun scrollToDeeplinkKey(key: String) {
        // An unknown key leaves the deep link pending and does not scroll.
        val indexToScroll = homeController.interceptor?.keyPositions()
            ?.get(key) as Int?
        if (indexToScroll != null) {
            binding?.recyclerView?.D1(indexToScroll)
            val item = homeController.adapter.getModelAtPosition(indexToScroll)
            // Only a row that has a list key and is allowed to highlight is marked. Otherwise the
            // deep link is consumed without a highlight.
            if ((item as? MainHomeModel)?.listKey() != null &&
                homeViewModel.shouldHighlightDeepLink()

            ) {
                homeController.setDeeplinkIndex(indexToScroll)
                homeController.notifyModelChanged(indexToScroll)
            }else
                homeViewModel.clearDeepLink()
        }
    }

    fun scrollToSectionForResult(activityId : String?,isLiked : Boolean,isFavorite : Boolean,){
        // Neither liked nor favorited scrolls to the user's activities. Otherwise the activity is
        // fetched and opened on its likes or comments. A null id does nothing.
        if (!isLiked && !isFavorite) {
            binding?.recyclerView?.post {
                scrollToActivities()
            }
        } else if (activityId != null)
            // Runs in the view's lifecycle scope, so the request is cancelled if the view is
            // destroyed first.
            viewLifecycleOwner.lifecycleScope.launch {
                when (
                    val response =
                        BPNetwork.getInstance().getActivityById(activityId)) {
                    is BPApiResponse.BPSuccess -> {
                        (response.data as? BPActivity)?.let {
                            context?.openActivityDetails(bpActivity = it, openCommunityLikes = isLiked, openActivityComments = isFavorite, listKey = "training_hub")
                        }
                    }
                    is BPApiResponse.BPFailure -> {
                        showSnackbar(SnackBarData(getString(R.string.common_error)))
                    }

                }
            }
    }

    private fun scrollToActivities() {
        scrollToDeeplinkKey(HomeSections.Section.MY_ACTIVITIES.key)
    }

    /**
     * Shows at most one prompt per call, in priority order. Each check returns true when it showed
     * something or is waiting on data, and that ends the call.
     */
    private fun showPendingDialogs() {
        // Nothing is shown before the home lists have loaded or while the fragment is not resumed.
        if (!isResumed || contentLists.isEmpty()) return
        val context = context ?: return

        if (hasAnnouncement()){
            return
        }
        if (openSetupIfNeeded(context)) return
        if (requestNotificationPermission() || showPopupAnnouncement()) return
        // The expired-membership dialog is shown at most once per fragment instance.
        if (!membershipDialogShown && homeViewModel.isMembershipExpired()) {
            activity?.showMembershipDialog(MembershipDialogsHostActivity.DialogType.EXPIRED, homeViewModel.membershipManager().currentMembership()?.plan?.fullName)
            membershipDialogShown = true
            return
        }
        if (homeViewModel.shouldShowReferrals(context)) {
            activity?.startReferrals()
            return
        }
        if (checkHomeContent()) return
        if (homeViewModel.showPendingPrompt()) return
        if (checkCampaign()) return
        // Reached only when no prompt is pending. Only then are in-app messages unpaused.
        AppAnalytics.logScreenView(getString(2131952528), getString(2131952528))
        OneSignalManager.inAppMessages().setPaused(false)
    }

    private fun openSetupIfNeeded(context: Context): Boolean {
        if (FragmentMediaHolder.getInstance(context).isReady() || SetupChecks.isComplete(
                context
            )) return false

        context.openSetupScreen(R.anim.retry_dialog_animation)
        return true
    }

    private fun requestNotificationPermission(): Boolean {
        // The runtime notification permission exists only from Android 13 (API 33).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return false
        val host = activity as? ErrorHost ?: return false
        if (!host.shouldRequestNotificationPermission()) return false
        // Returning true keeps other dialogs from stacking on the permission prompt.
        host.askNotificationPermission(::logNotificationPermission)
        return true
    }

    private fun logNotificationPermission(isGranted: Boolean) {
        Logger2.debug("Notification permission granted: $isGranted")
    }

    /**
     * Uses the same tag as the popup announcement, so the dismiss callback in observeAnnouncements
     * closes either one.
     */
    private fun hasAnnouncement(): Boolean = homeViewModel.pendingAnnouncement()?.let {
        AnnouncementDialog.newInstance(it).show(childFragmentManager, "announcement_dialog_popup")
        AppAnalytics.logAnnouncementShown(resumeCount)
        true
    } ?: false

    private fun showHomeLists() {
        homeController.setData(contentLists)
        homeController.requestModelBuild()
    }

    /**
     * Success stores the lists and video-strip flag. A failure without privileges shows a blocking
     * dialog tagged "th_failure". Any other failure dismisses that dialog if it is showing.
     */
    private fun checkHomeResponse(response: BPApiResponse<*>) {

        if (response is BPApiResponse.BPSuccess<*>) {
            contentLists = response.data as Array<BPContentList>

            val features = BPNetwork.getInstance().userFeaturesObserver.value as BPUserFeatures?
            val showThVideoStrip = FeatureFlags.isVideoStripEnabled(features)
            homeController.setDataSourceType(response.source)
            homeController.setShowTHVideoStrip(showThVideoStrip)
        } else if (!BPNetwork.getInstance().hasPrivileges) {
            Logger2.error("Privileges error, showing fatal error dialog")
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("Privileges error, showing fatal error dialog"))

            AppAnalytics.logPrivilegesFailure()
            val title = getString(R.string.experience_failure_title)
            val text = getString(R.string.experience_not_ready_general_text_4)
            showConfirmDialog(null, title, text, getString(2131951933),
                {
                    Logger2.info("Privileges failure dialog, pressed try again")
                    AppAnalytics.logPrivilegesFailureAction("try_again")
                    BPNetwork.getInstance().callInitialRequests()
                    loadingDialog.show()
                },
                {
                    Logger2.info("Privileges failure dialog, pressed contact us")
                    context?.sendFeedbackEmail(
                        homeViewModel.user().value?.email ?: ""
                    )
                    AppAnalytics.logPrivilegesFailureAction("contact_us")
                },
                magnaDialog = false,
                tag = "th_failure")
        } else {
            (childFragmentManager.findFragmentByTag("th_failure") as DialogFragment?)?.dismiss()
        }

        // Runs on every response, so after a failure the list is rebuilt from the last successful
        // lists.
        showHomeLists()
    }

    private fun showPopupAnnouncement(): Boolean = homeViewModel.pendingPopup()?.let {
            AnnouncementDialog.newInstance(it).show(childFragmentManager, "announcement_dialog_popup")
            true
        } ?: false


    private fun showCampaignDialog() {
        activity?.showMembershipDialog(MembershipDialogsHostActivity.DialogType.CAMPAIGN)
    }

    private fun onPullToRefresh() {
        Logger2.debug("user pulled to refresh HOME")
        binding?.swipeRefresh?.isRefreshing = true
        homeViewModel.refresh()
    }

    /**
     * A null response only stops the refresh spinner.
     */
    private fun onHomeDataLoaded(response: BPApiResponse<*>?) {
        binding?.swipeRefresh?.isRefreshing = false
        if (response != null) {
            Logger2.debug("Home data updated, api response: $response")
            checkHomeResponse(response)
            showPendingDialogs()
        }
    }

    private fun onMediaProgress(c:  MediaRepository.MediaProgress?) {
        if (c != null) {
            // bannerAdded is true while the frame is empty. It is cleared after one banner is
            // added, so further progress updates add no more views.
            if (bannerAdded) {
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
        // No progress hides and empties the frame and allows a banner to be added again.
        binding?.frame?.setGone()
        bannerAdded = true
        binding?.frame?.removeAllViews()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ActivitySettings)
            listener = context
    }

    override fun refreshContent() {
        // Rebuilds every model so the refresh shows even when the data is unchanged.
        homeController.forceModelsRecreation()
        binding?.recyclerView?.replaceFragment(0)
    }

    override fun onPrimaryClicked(resource: Notice) {
        homeViewModel.onNoticePrimaryClicked(resource)
    }

    override fun onSecondaryClicked(resource: Notice) {
        homeViewModel.onNoticeSecondaryClicked(resource)
    }

    override fun onDismissed(resource: Notice) {
        homeViewModel.onNoticeDismissed(resource)
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        binding = SwipeRefreshBinding.inflate(inflater)
        // Registered per view and unregistered in onDestroyView. Registering twice would make
        // EventBus throw, so the two must stay paired.
        EventBus.getDefault().register(this)
        return binding?.root
    }

    /**
     * POSTING runs on the poster's thread. Events that arrive while not resumed are dropped;
     * onResume handles the deep link anyway.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onDeepLinkEvent(event: DeepLinkEvent) {
        if (isResumed) {
            handleDeepLinkScreen()
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        homeViewModel.pause()
    }

    override fun onResume() {
        super.onResume()
        // Passed to the announcement analytics.
        resumeCount++

        activity?.let {
            AppUtils.applyStatusBar(it)
        }
        { handleDeepLinkScreen() }.runDelayed(100L)


        showPendingDialogs()

        // On the first resume with no highlights the list is cleared and its layout animation
        // replayed.
        if (firstResume && homeViewModel.highlights().isEmpty()) {
            binding?.recyclerView?.also { v ->
                v.removeAllViews()
                v.scheduleLayoutAnimation()
            }
        }

        // The resume refresh is skipped on the first resume.
        if (!firstResume) {
            homeViewModel.refreshOnResume()
        }

        firstResume = false
        homeController.requestModelBuild()
    }

    override fun onStop() {
        super.onStop()
        homeViewModel.stop()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Must be set before anything below and before onResume, which both use the lateinit
        // controller.
        homeController = MainHomeController(itemCallbacks, homeViewModel.membershipManager(), homeViewModel.contentRepository())
        setupHeader()
        observeAnnouncements()
        homeViewModel.headerItem().observe(viewLifecycleOwner) {
            updateHeaderItem(it)
        }
        binding?.recyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            // The adapter is attached before the interceptor is added.
            it.adapter = homeController.adapter
            homeController.addModelsInterceptor()
        }
        // Shows whatever lists the fragment still holds, which can be empty on first creation or
        // kept from an earlier view.
        showHomeLists()
        binding?.swipeRefresh?.setOnRefreshListener {
            onPullToRefresh()
        }
        homeViewModel.homeData().observe(viewLifecycleOwner) {
            onHomeDataLoaded(it)
        }
        homeViewModel.mediaProgress().observe(viewLifecycleOwner) {
            onMediaProgress(it)
        }
        // Leaving the home tab stops the home screen work
        mainViewModel.selectedTab()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { tab ->
                if (tab != MainTab.HOME) {
                    homeViewModel.stop()
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun observeAnnouncements() {
        homeViewModel.setOnDismissAnnouncement {
            val fragment = childFragmentManager.findFragmentByTag("announcement_dialog_popup")
            if (fragment is DialogFragment) fragment.dismiss()
        }
        homeViewModel.setOnOpenStore {
            openPlayStore()
        }
    }

    private fun openPlayStore() {
        // A detached fragment yields an empty package name.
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
    private fun setupHeader() {
        binding?.emptyState?.apply {
            podView.observeTopPod(viewLifecycleOwner)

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

    private fun updateHeaderItem(item: MainFragmentModel) {
        when(item.type) {
            ProfileAvatarType.USER_IMAGE_NICKNAME -> {
                val user = item.data as UserProfile
                binding?.emptyState?.iconImage?.let { iconImage ->
                    if (homeViewModel.shouldUpdatePhoto(user.photoUrl)) {
                        if (user.photoUrl.isNullOrBlank()) {
                            iconImage.setImageResource(R.drawable.ph_profile_picture_token)
                        } else {
                            Glide.with(iconImage)
                                .load(user.photoUrl)
                                .apply(GlideOptions.avatarOptions).into(iconImage)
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
                    AppUtils.setAvatarStyle(iconImage, style, 1)
                }
            }
        }
    }

    companion object {
        fun newInstance(): HomeFragment = HomeFragment()
    }
}
