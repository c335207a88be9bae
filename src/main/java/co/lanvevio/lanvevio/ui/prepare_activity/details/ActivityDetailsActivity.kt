/*
 * Shows one activity's settings screen. It reads an ActivityDetailsModel from the launching
 * intent, loads it into ActivityDetailsViewModel, and renders its settings as a two-column grid
 * built by ActivitySettingsController. Depending on the activity type, the screen has either a
 * collapsing media header or a floating edit toolbar. User actions reach the screen through the
 * controller's two listener objects and fan out to dialogs, bottom-sheet fragments, membership
 * gating, sharing and deletion, many of which report back through setResult codes and finish.
 * EventBus subscriptions, registered in onCreate and dropped in onDestroy, keep media paths,
 * membership changes and the highlights tour in step. The controller must exist before the list is
 * set up, and rebuildSettingsList repeats that pair after the model is reloaded.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import app.analytics.AppAnalytics as Analytics
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.doOnPreDraw
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting
import co.lanvevio.lanvevio.models.activity_settings.SettingType
import co.lanvevio.lanvevio.ui.benchmark.BenchmarkActivity
import co.lanvevio.lanvevio.ui.collections.collection_screen.add_to_collection_drawer.AddToCollectionDrawer
import co.lanvevio.lanvevio.ui.collections.collection_screen.add_to_collection_drawer.CollectionsDialogListener
import co.lanvevio.lanvevio.ui.collections.collection_screen.add_to_collection_drawer.SourceType
import co.lanvevio.lanvevio.ui.dialog.users_bottom_dialog.SharesUsersDialog
import co.lanvevio.lanvevio.ui.membership.MembershipModel
import co.lanvevio.lanvevio.ui.membership.MembershipSource
import co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs.AgeGroupPickerDialog
import co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs.ParticipantSelectDialog
import co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs.SettingsCopyDialog
import co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs.SettingsDeleteDialog
import co.lanvevio.lanvevio.ui.prepare_activity.create.save.save_filters.SaveActivityFiltersFragment
import co.lanvevio.lanvevio.ui.prepare_activity.settings.ActivitySettingsController
import co.lanvevio.lanvevio.ui.prepare_activity.settings.ActivitySettingsListener
import co.lanvevio.lanvevio.ui.prepare_activity.settings.DialogsListener
import co.lanvevio.lanvevio.utils.ShareBroadcastReceiver
import app.collections.CreateCollectionDialog
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPActivityProperties
import com.lanvevio.blazepodnetwork.model.BPActivityShareStatusCommand
import com.lanvevio.blazepodnetwork.model.BPActivityShareStatusType
import com.lanvevio.blazepodnetwork.model.BPActivityType
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPMedia
import com.lanvevio.blazepodnetwork.model.BPMediaItemType
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import com.lanvevio.blazepodnetwork.model.BPNetworkErrorType
import com.google.android.gms.tasks.Task
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import databinding.ActivityDetailsBinding
import dialogs.LoadingDialog
import dialogs.MessageDialog
import dialogs.MessageDialogInfo
import dialogs.MessageDialogListener
import dialogs.ShareDialog
import dialogs.ShareDialogListener
import app.activity.BaseParticipant
import app.activity.save.Reloadable
import app.activity.save.SaveAction
import app.activity.save.SaveActivityFragment
import app.activity.save.ToolPanelCallbacks
import app.gating.AnimationResHolder
import app.navigation.EnterAnimationRes
import app.navigation.ExitAnimationRes
import app.navigation.addFragment
import app.navigation.gone
import app.navigation.setInvisible as invisible
import app.navigation.openActivityDetails
import app.navigation.openBenchmark
import app.navigation.openHighlights
import app.navigation.openMembershipPlan
import app.navigation.showAlertDialog
import app.navigation.startAutoConnect
import app.navigation.visible
import app.ui.HapticFeedbackType as HapticType
import helpers.ShareDialogInfo
import app.gating.AppUtils
import highlights.HighlightScrollEvent
import highlights.HighlightsResponse
import highlights.ScrollSettleRunnable
import highlights.HighlightsData
import info.ActivityInfo
import info.InfoDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger
import events.MediaPathChangedEvent
import messages.MessageContents
import messages.MessageTheme
import app.activity2.ActivityItem
import co.lanvevio.lanvevio.ui.benchmark.BenchmarkDataModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import podstate.PodsRepository
import membership.HapticManager
import membership.UserDetailsChangeEvent
import viewmodel.ActivityDetailsViewModel
import java.util.UUID
import javax.inject.Inject

/**
 * Implements ToolPanelCallbacks, Reloadable and CollectionsDialogListener so that save-sheet
 * fragments and the add-to-collection drawer can call back into this screen; the overrides further
 * down receive those calls.
 */
class ActivityDetailsActivity : BaseActivityDetailsActivity(), ToolPanelCallbacks,
    Reloadable, CollectionsDialogListener {

    /**
     * Nullable so that onDestroy can drop the view tree. Every access goes through a safe call or
     * an early return, so callbacks that arrive after destruction do nothing with views.
     */
    private var binding: ActivityDetailsBinding? = null
    /**
     * Assigned in setupSettingsController and replaced with a fresh instance on each
     * rebuildSettingsList. Touching it before onCreate reaches that call throws, so
     * setupRecyclerView and every listener must run after it.
     */
    private lateinit var activitySettingsController: ActivitySettingsController
    /**
     * True while an auto-start launch is under way, which keeps showHighlightsIfEligible from
     * opening the tour over the transition. It is cleared in onPause and when the no-pods dialog
     * is dismissed.
     */
    private var isTransitioning = false
    /**
     * The sourceId of the launch model. It is passed as the subtitle when a customized or edit
     * copy is opened, and to prepareActivity.
     */
    private var pendingSourceId: String? = null
    /**
     * Filled from the "source" extra through toString, so a missing extra becomes the text "null"
     * and never a null value; it is forwarded to prepareActivity and to SAVED edit copies.
     */
    private var sourceTag: String = ""
    /**
     * Holds only the most recent settings-sync coroutine, so onIncludedItemClick can cancel an
     * unfinished sync before it starts the next one.
     */
    private var activityJob: Job? = null

    @Inject
    lateinit var hapticManager: HapticManager

    /**
     * Starts the benchmark screen for a result. Only result code 7802 is acted on, by showing the
     * in-progress benchmark error; any other code is ignored.
     */
    private val benchmarkResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == 7802) {
            showErrorDialog(MessageContents(title = getString(R.string.in_progress_benchmark_error)))
        }
    }

    /**
     * Scoped to this activity by viewModels(), so the loaded model survives configuration changes
     * while the binding and the controller are recreated.
     */
    private val viewModel: ActivityDetailsViewModel by viewModels()
    /**
     * Created on first use and shared by refresh, checkLegalConsent, shareWithLink and
     * showShareDialog, which show and dismiss this same instance across the share flow.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    /**
     * A single instance is added to the app bar by both setupHeader and updateLockedViews. Its
     * verticalOffset and isCollapsed are also read by setupHeader and LayoutScrollHelper.
     */
    private val appBarOffsetListener = AppBarOffsetListener()
    /**
     * Used only for PREVIEW or locked activities, to fit the list end against the locked overlay
     * once the list is laid out.
     */
    private val layoutScrollHelper = LayoutScrollHelper()

    /**
     * Records the last activity passed through shareWithLink. Writes are private to this class,
     * while the getters are public. Within this file the id is also read for the blocked share
     * gate and for the crash report in requestPodConnection.
     */
    companion object SharedActivityInfo {
        var sharedActivityId = ""
            private set
        var sharedActivityName = ""
            private set
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Unregistering first lets register run without failing if this instance is already
        // subscribed, because EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().register(this)

        binding = ActivityDetailsBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        // The whole screen is driven by this parcelable extra. Everything after the bind check
        // assumes it was present.
        val activity = intent.getParcelableExtra<ActivityDetailsModel>("extra_activity_model")
        sourceTag = (intent.getStringExtra("source") as String?).toString()

        // loadActivity reports whether the model could be bound; a missing extra is treated the
        // same as a failed bind.
        val canBindActivity = activity?.let { viewModel.loadActivity(it.activity) } ?: false

        // Finishing before any view setup means that every later step in onCreate can rely on
        // viewModel.activityModel being loaded.
        if (activity == null || !canBindActivity) {
            finish()
            return
        }

        pendingSourceId = activity.sourceId

        AppUtils.setTransparentStatusBar(this)
        // The back button and pod view are wired on both toolbars, because the type switch below
        // decides which toolbar is actually shown.
        binding?.editToolbar?.apply {
            btnBack.setOnClickListener { onBackPressed() }
            topPodView.bindLifecycle(this@ActivityDetailsActivity)
        }
        binding?.headerToolbar?.apply {
            btnBack.setOnClickListener { onBackPressed() }
            topPodView.bindLifecycle(this@ActivityDetailsActivity)
            // The header toolbar starts hidden; setupHeader makes it invisible, and
            // AppBarOffsetListener animates it in once the app bar fully collapses.
            toolbar.gone()
        }

        // Order matters: setupRecyclerView reads the controller's adapter and spanSizeLookup, so
        // the controller must be built first.
        setupSettingsController()
        setupRecyclerView()

        // Viewing types get the media header. SAVED_EDIT and CUSTOMIZE get the edit toolbar with
        // the app bar hidden. TEST also gets a framed list background. Any other type gets
        // neither.
        when (viewModel.activityModel.type) {
            ActivityItem.ActivityType.PREDEFINED,
            ActivityItem.ActivityType.SAVED,
            ActivityItem.ActivityType.SHARED,
            ActivityItem.ActivityType.PUBLISHED -> {
                setupHeader()
            }

            ActivityItem.ActivityType.TEST -> {
                setupHeader()
                binding?.rvActivity?.setBackgroundResource(R.drawable.custom_rectangle_frame_layout_bg)
            }

            // Editing a saved activity also warns up front when media can't be changed, through
            // showRemovePhotoDialogIfNeeded.
            ActivityItem.ActivityType.SAVED_EDIT -> {
                setupToolbarForEdit()
                showRemovePhotoDialogIfNeeded()
            }

            ActivityItem.ActivityType.CUSTOMIZE -> {
                setupToolbarForEdit()
            }

            ActivityItem.ActivityType.PREVIEW -> {
                // The creator id falls back to "" and the blocked flag to false when the server
                // sent none.
                Analytics.logReceiveActivityPreviewOpened(
                    viewModel.activityModel.id,
                    viewModel.activityModel.bpActivity.properties.creator?.id ?: "",
                    viewModel.activityModel.bpActivity.isBlocked ?: false
                )
                setupHeader()
            }

            else -> {}
        }

        // Set before requestPodConnection, so the highlights check in showHighlightsIfEligible
        // stays off during an auto-start. When both flags are set, the when below takes autoStart
        // first, so no countdown is used.
        isTransitioning = activity.autoStart || activity.autoStartWithCountdown
        when {
            activity.autoStart -> {
                requestPodConnection(isCountDown = false)
            }

            activity.autoStartWithCountdown -> {
                requestPodConnection(isCountDown = true)
            }
        }
        // The pod state is refreshed here only while resumed. Changes that arrive while paused are
        // picked up by the refreshPodsState call in onResume.
        PodsRepository.connectionState.observe(this) {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) viewModel.refreshPodsState()
        }
    }

    /**
     * Builds a new controller on every call and wires both listener objects onto it;
     * rebuildSettingsList depends on this to start from a clean controller.
     */
    private fun setupSettingsController() {
        activitySettingsController = ActivitySettingsController(
            viewModel.settingsManager,
            viewModel.membershipManager,
            hapticManager
        ).also {
            it.controllerListener = object : ActivitySettingsListener {
                // The save button, and the footer of the edit modes, open the save sheet.
                override fun onFooterClick() = onFavoriteClick()

                // SAVED_EDIT always opens the save sheet. Every other type must pass
                // canSaveActivity, or the save-activity membership plan opens instead.
                override fun onFavoriteClick() {
                    Analytics.logActivitySettingsSaveClicked(viewModel.activityModel.id, viewModel.activityModel.type)
                    if (viewModel.activityModel.type != ActivityItem.ActivityType.SAVED_EDIT && !viewModel.canSaveActivity()) {
                        showSaveBlockedMembership()
                    } else {
                        showShareSheet(SaveAction.SAVE)
                    }
                }

                // The analytics event fires for every type, with a flag for sharedCount above
                // zero. Only SHARED and SAVED then lead to a delete confirmation.
                override fun onResetClick() {
                    Analytics.logDeleteMyActivityClicked(
                        viewModel.activityModel.bpActivity,
                        viewModel.activityModel.bpActivity.sharedCount > 0
                    )
                    when (viewModel.activityModel.type) {
                        ActivityItem.ActivityType.SHARED -> confirmDeleteShared()
                        ActivityItem.ActivityType.SAVED -> showDeleteConfirmation()
                        else -> {}
                    }
                }

                // Needs a connection. A new random UUID per click is sent both to analytics and as
                // analyticsViewId, so the button event and the benchmark screen share one id. A
                // missing scoreMarks list becomes empty.
                override fun onBenchmarkClick(activityId: String, isTest: Boolean) {
                    runIfUserAllowed {
                        Logger.log("benchmark btn clicked in activity details screen! activityId: $activityId")
                        val benchmarkId = UUID.randomUUID().toString()
                        Analytics.logBenchClickOnButton(activityId, benchmarkId, "activity_details")
                        openBenchmark(
                            BenchmarkActivity.BenchmarkSource.ACTIVITY_DETAILS,
                            BenchmarkDataModel(
                                contentId = activityId,
                                hasCommunityBenchmarks = isTest,
                                scoreMarks = viewModel.activityModel.bpActivity.properties.scoreMarks.orEmpty(),
                                displayName = viewModel.activityModel.bpActivity.properties.displayName,
                            ),
                            launcher = benchmarkResultLauncher,
                            analyticsViewId = benchmarkId
                        )
                    }
                }

                // A selection haptic plays even when offline; the drawer itself opens only when
                // online, through runIfUserAllowed.
                override fun onEditClick(activityId: String) {
                    hapticManager.perform(HapticType.RegularSelection)
                    runIfUserAllowed {
                        AddToCollectionDrawer.newInstance(activityId, source = "activity_screen")
                            .show(supportFragmentManager, "activity_shares_tag")
                    }
                }

                // Opens the list of users the activity was shared with, then logs the share-count
                // click with the current BPActivity.
                override fun onCreatorClick(activityId: String) {
                    SharesUsersDialog.newInstance(activityId).show(
                        supportFragmentManager, "activity_shares_tag"
                    )
                    Analytics.logShareCountClicked(
                        viewModel.activityModel.bpActivity
                    )
                }

                override fun onIndexSelectionClick() {}

                // The secondary loading button starts with a countdown and the primary one starts
                // without; both go through the same pod-connection check.
                override fun onLoadingSecondaryClick() {
                    hapticManager.perform(HapticType.ImportantSelection)
                    requestPodConnection(isCountDown = true)
                }

                override fun onLoadingPrimaryClick() {
                    hapticManager.perform(HapticType.ImportantSelection)
                    requestPodConnection(isCountDown = false)
                }

                // Resets and rebuilds the settings and sets result code 3491, then syncs in a
                // lifecycle-scoped coroutine. Because the coroutine is lifecycle-scoped, the sync
                // is cancelled if the screen is destroyed, and a repeated tap cancels the previous
                // sync first.
                override fun onIncludedItemClick() {
                    hapticManager.perform(HapticType.RegularSelection)
                    finishSettings()
                    activityJob?.cancel()
                    activityJob = lifecycleScope.launch {
                        viewModel.syncSettings()
                    }
                }

                // The checks run in a fixed order: offline shows the no-internet message; a
                // blocked private share opens the membership plan with the last shared id;
                // otherwise the share flow starts and is logged.
                override fun onShareClick() {
                    hapticManager.perform(HapticType.RegularSelection)
                    if (viewModel.isOnline()) {
                        if (viewModel.isSharePrivateBlocked()) {
                            openMembershipPlan(
                                MembershipModel(
                                    from = MembershipSource.BLOCKED_FEATURE,
                                    featureType = BPMembershipFeatureType.sharePrivate
                                ),
                                blockedActivityId = sharedActivityId
                            )
                        } else {
                            shareActivity()
                            Analytics.logShareActivityClickedOnShare(
                                viewModel.activityModel.id,
                                viewModel.activityModel.properties.displayName
                            )
                        }
                    } else {
                        showNoInternetMessage(binding?.root, hapticManager = hapticManager)
                    }
                }

                // SAVED activities open as SAVED_EDIT with " - Edit" appended and keep the source
                // tag; for example "Sprint" becomes "Sprint - Edit". PREDEFINED, published or
                // in-review activities get new properties holding only the id, the CUSTOMIZE type
                // and " - Customized", with source "customize". Any other type does nothing.
                override fun onCustomizeClick() {
                    val clonedActivity = viewModel.activityModel.toBPActivity()
                    val originPoint = EnterAnimationRes(R.anim.slide_up_bottom_sheet, R.anim.bottom_up_up_slide)
                    val destinationPoint = ExitAnimationRes(
                        R.anim.no_op_no_time,
                        R.anim.bottom_down_down_slide
                    )

                    if (viewModel.activityModel.type == ActivityItem.ActivityType.SAVED) {
                        Analytics.logClickedOnCustomizeActivity(viewModel.activityModel)
                        clonedActivity.properties.type = BPActivityType.SAVED_EDIT
                        clonedActivity.properties.displayName =
                            "${viewModel.activityModel.properties.displayName} - Edit"
                        openActivityDetails(
                            clonedActivity,
                            subtitle = pendingSourceId,
                            enterAnim = originPoint,
                            exitAnim = destinationPoint,
                            source = sourceTag
                        )
                    } else if (viewModel.activityModel.let { it.type == ActivityItem.ActivityType.PREDEFINED || it.isPublished || it.isInReview }) {
                        Analytics.logClickedOnCustomizeActivity(viewModel.activityModel)
                        // A fresh BPActivityProperties is used here, so only the id, type and name
                        // are set on the opened copy's properties, unlike the SAVED branch, which
                        // edits the existing ones.
                        val properties = BPActivityProperties().apply {
                            id = viewModel.activityModel.id
                            type = BPActivityType.CUSTOMIZE
                            displayName =
                                "${viewModel.activityModel.properties.displayName} - Customized"
                        }
                        clonedActivity.properties = properties
                        openActivityDetails(
                            clonedActivity,
                            subtitle = pendingSourceId,
                            enterAnim = originPoint,
                            exitAnim = destinationPoint,
                            source = "customize"
                        )
                    }
                }
            }
        }

        // Each settings dialog receives the callback from createSettingsChangedCallback, so any
        // change cascades, rebuilds the list and is logged in the same way.
        activitySettingsController.dialogsListener = object :
            DialogsListener {
            override fun onDisplaySettingsClick(settings: EnumSetting) {
                val dialog = ParticipantSelectDialog()
                dialog.setupWithSettings(
                    settings,
                    viewModel.activityModel.settings.forTeams ?: false,
                    viewModel.activityModel.isTest
                )
                // The participant dialog runs the callback from its dismiss listener, while the
                // other dialogs use onDone or onConfirm.
                dialog.setOnDismissListener(createSettingsChangedCallback(settings))
                dialog.show(
                    supportFragmentManager,
                    ParticipantSelectDialog.getTag()
                )
                // The participant value is cast to a nullable BaseParticipant, so a setting with
                // no participant logs a null type.
                Analytics.logParticipantListOpened(
                    viewModel.activityModel.id,
                    viewModel.activityModel.type,
                    viewModel.activityModel.properties.displayName,
                    (settings.participant.value as BaseParticipant?)?.type
                )
            }

            override fun onDialogButtonClick() {
                InfoDialog.newInstance(
                    ActivityInfo()
                ).show(
                    supportFragmentManager,
                    InfoDialog.TAG
                )
                Analytics.logActivitySettingsInfoClicked("activity_settings")
            }

            // The pod setting uses SettingsCopyDialog; its onDone runs the shared settings-changed
            // callback.
            override fun onPodClick(settings: EnumSetting) {
                val dialog = SettingsCopyDialog()
                dialog.setSettings(settings)
                dialog.onDone = createSettingsChangedCallback(settings)
                dialog.show(
                    supportFragmentManager,
                    SettingsCopyDialog.getTag()
                )
            }

            // The player-details setting uses AgeGroupPickerDialog, confirmed through
            // setOnConfirm.
            override fun onPlayerDetailsClick(settings: EnumSetting) {
                val dialog = AgeGroupPickerDialog()
                dialog.setSettings(settings)
                dialog.setOnConfirm(createSettingsChangedCallback(settings))
                dialog.show(
                    supportFragmentManager,
                    AgeGroupPickerDialog.TAG
                )
            }

            // The colors setting uses SettingsDeleteDialog, with the same onDone callback as the
            // pod setting.
            override fun onColorsClick(settings: EnumSetting) {
                val dialog = SettingsDeleteDialog()
                dialog.setSettings(settings)
                dialog.onDone = createSettingsChangedCallback(settings)
                dialog.show(
                    supportFragmentManager,
                    SettingsDeleteDialog.getTag()
                )
            }
        }
    }

    /**
     * Returns a lambda that captures the changed setting. It applies the cascading rules starting
     * from that setting's type before rebuilding, so dependent settings show their updated values
     * in the new list models.
     */
    private fun createSettingsChangedCallback(settings: EnumSetting): () -> Unit = {
        viewModel.settingsManager.applyCascadingSettings(mutableListOf(settings.type))
        activitySettingsController.requestModelBuild()
        Analytics.logActivitySettingsChanged(viewModel.activityModel, settings.type.stringType)
    }

    /**
     * Shorthand that routes error messages through the shared haptic manager; the optional view is
     * passed on as the drawer.
     */
    private fun showErrorDialog(contents: MessageContents, drawer: View? = null) {
        showErrorMessage(contents, drawer, hapticManager = hapticManager)
    }

    /**
     * Called after a save completes. It marks the activity saved, rebinds the controller to the
     * view model's settings manager and rebuilds the list. It then goes back through onBackPressed
     * before starting shareWithLink, whose paths dismiss the loading dialog shown here.
     */
    override fun refresh() {
        loadingDialog.show()
        viewModel.markActivitySaved()
        activitySettingsController.also {
            it.manager = viewModel.settingsManager
            it.requestModelBuild()
        }

        onBackPressed()
        shareWithLink()
    }

    /**
     * Pops the top entry of the fragment back stack, which closes whichever sheet was added last.
     */
    fun onCloseClicked() {
        supportFragmentManager.popBackStack()
    }

    fun onCreateCollectionClicked() {
        CreateCollectionDialog().show(supportFragmentManager, null)
    }

    /**
     * Only acts while a SaveActivityFragment is present. Only Int entries of the selected pods are
     * forwarded to its filter listener, and only when showShouldShow is true; in every case the
     * filters screen is then closed with onBackPressed.
     */
    override fun moveBackToSaveFromFilters(showShouldShow: Boolean, selectedPods: List<*>?, filterKey: String) {
        val activityFragment = supportFragmentManager.fragments.firstOrNull {
            it is SaveActivityFragment
        }

        if (activityFragment != null) {
            if (showShouldShow && selectedPods != null) {
                (activityFragment as SaveActivityFragment).filterListener.onResult(selectedPods.filterIsInstance<Int>(), filterKey)
            }

            onBackPressed()
        }
    }

    /**
     * Takes the updated BPActivity from the drawer, shows the added-to-collection message and
     * rebuilds the list with the new blocked state. Of the two setResult calls, the later 3493 is
     * the one left in place.
     */
    override fun onActivityAdded(collectionName: String?, activity: BPActivity) {
        viewModel.updateActivity(activity)
        showCollectionAddedMessage(collectionName.orEmpty())
        setResult(3495)

        activitySettingsController.also {
            it.manager = viewModel.settingsManager
            it.isActivityBlocked = viewModel.isActivityBlocked()
            it.requestModelBuild()
        }

        setResult(3493)
        updateLockedViews()
    }

    /**
     * A null change log shows the message with an empty collection name.
     */
    override fun onCollectionCreated(changeLog: String?) {
        showCollectionAddedMessage(changeLog ?: "")
        setResult(3495)
    }

    /**
     * Opens the filters sheet for a collection over the external bottom-sheet container, keeping
     * only Int filter ids. A null collection id does nothing.
     */
    override fun navigateTo(
        collectionId: String?,
        selectedIFilters: List<*>
    ) {
        if (collectionId != null) {
            addFragment(
                R.id.externalBottomSheetContainer,
                SaveActivityFiltersFragment.newInstance(
                    collectionId, selectedIFilters.filterIsInstance<Int>()
                ),
                animations = AnimationResHolder(
                    co.lanvevio.lanvevio.R.anim.slide_in_bottom,
                    co.lanvevio.lanvevio.R.anim.slide_out_bottom,
                    co.lanvevio.lanvevio.R.anim.slide_in_bottom,
                    co.lanvevio.lanvevio.R.anim.slide_out_bottom
                )
            )
        }
    }

    /**
     * Logs a type-specific back event first; a PREVIEW back press counts as a rejection with
     * reason "back".
     */
    override fun onBackPressed() {
        when (viewModel.activityModel.type) {
            ActivityItem.ActivityType.PREDEFINED,
            ActivityItem.ActivityType.SAVED,
            ActivityItem.ActivityType.PUBLISHED,
            ActivityItem.ActivityType.TEST -> {
                Analytics.logEvent("activity_details_back_clicked")
            }

            ActivityItem.ActivityType.PREVIEW -> {
                Analytics.logReceiveActivityRejected(
                    viewModel.activityModel.id,
                    viewModel.activityModel.bpActivity.properties.creator?.id,
                    "back"
                )
            }

            else -> {}
        }
        (supportFragmentManager.fragments.lastOrNull() as? SaveActivityFragment)?.let {
            if (it.origin == SaveAction.SHARE) {
                it.progressDialog?.dismiss()
                super.onBackPressed()
                binding?.appBarLayout?.setExpanded(true)
                return
            }
        }

        super.onBackPressed()
    }

    /**
     * Unregisters from EventBus to match the registration in onCreate, then drops the binding so
     * later callbacks see null views.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        binding = null
    }

    /**
     * Clearing isTransitioning here lets the next onResume show highlights after an auto-start
     * launch has left the screen.
     */
    override fun onPause() {
        super.onPause()
        viewModel.onScreenPaused()
        isTransitioning = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Logs the activity id when state is saved.
        Logger.info("ActivityDetailsActivity onSaveInstanceState activityId: ${viewModel.activityModel.properties.id}")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onRestoreInstanceState(savedInstanceState, persistentState)
        // Logs the activity id when state is restored.
        Logger.info("ActivityDetailsActivity onRestoreInstanceState activityId: ${viewModel.activityModel.properties.id}")
    }

    override fun onResume() {
        super.onResume()
        // Pod state is refreshed on every resume, which covers connection changes that the
        // observer in onCreate skipped while paused.
        viewModel.refreshPodsState()
        showHighlightsIfEligible()
    }

    /**
     * Returns null until the view model holds an activity, so callers never see an unloaded model.
     */
    override fun getHistory(): ActivityItem? {
        return if (viewModel.hasActivity()) viewModel.activityModel else null
    }

    /**
     * Sets a two-span grid. The controller's spanCount is set before the model build, so the
     * spanSizeLookup it hands to the layout manager matches the grid.
     */
    private fun setupRecyclerView() {
        GridLayoutManager(this, 2).also {
            activitySettingsController.spanCount = 2
            activitySettingsController.isActivityBlocked = viewModel.isActivityBlocked()
            activitySettingsController.requestModelBuild()
            it.spanSizeLookup = activitySettingsController.spanSizeLookup
            binding?.rvActivity?.layoutManager = it
            binding?.rvActivity?.adapter = activitySettingsController.adapter
            if (viewModel.activityModel.isTest) {
                // TEST activities get a custom item animator for their list changes; other types
                // keep the default one.
                binding?.rvActivity?.itemAnimator = SettingsItemAnimator()
            }
            updateLockedViews()
            updateLockedViewState()

            // For PREVIEW or locked activities, the list end is fitted against the overlay only
            // after the first full layout, when on-screen positions are known.
            if (viewModel.activityModel.type == ActivityItem.ActivityType.PREVIEW || viewModel.isLocked()) {
                // adjust the list spacing once it has been laid out
                binding?.rvActivity?.let { recyclerView ->
                    recyclerView.viewTreeObserver.addOnGlobalLayoutListener(
                        object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                // Removed before acting, so this runs only on the first layout
                                // pass.
                                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                layoutScrollHelper.scrollToHighlight()
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Shows or hides the membership overlay for a locked activity. While locked, the list gets
     * extra bottom space equal to the overlay height, so the last items can scroll above it.
     */
    private fun updateLockedViewState() {
        val binding = binding ?: return

        if (viewModel.isLocked()) {
            val recyclerView = binding.rvActivity
            val bottomPadding = resources.getDimensionPixelSize(R.dimen.blockedViewHeight)

            recyclerView.addBottomSpace(bottomPadding)
            binding.lilLockedView.visible()

            binding.btnUnlockActivity.setOnClickListener { onLockedViewClick() }

            // The delete button is only available for saved and shared activities
            if (viewModel.activityModel.type != ActivityItem.ActivityType.SAVED && viewModel.activityModel.type != ActivityItem.ActivityType.SHARED) {
                binding.tvDeleteActivityBtn.gone()
            } else {
                binding.tvDeleteActivityBtn.visible()
                binding.tvDeleteActivityBtn.setOnClickListener { onDeleteLockedClick() }
            }

            // Update text content based on activity type
            val textResId = when (viewModel.activityModel.type) {
                ActivityItem.ActivityType.PREDEFINED -> R.string.predefined_activity_locked_hint
                ActivityItem.ActivityType.SAVED -> R.string.saved_activity_locked_hint
                ActivityItem.ActivityType.SHARED, ActivityItem.ActivityType.PREVIEW -> R.string.shared_activity_locked_hint
                ActivityItem.ActivityType.TEST -> R.string.benchmark_locked_hint
                else -> null
            }
            // Types without a hint text keep whatever text the layout already has.
            textResId?.let { binding.tvLockedDescription.setText(it) }
        } else {
            binding.lilLockedView.gone()
        }
    }

    /**
     * Opens the membership plan with the blocked-activity source, passing this activity's id.
     */
    private fun onLockedViewClick() {
        openMembershipPlan(
            MembershipModel(
                from = MembershipSource.BLOCKED_ACTIVITY,
                featureType = BPMembershipFeatureType.activitySettings
            ),
            blockedActivityId = viewModel.activityModel.id,
        )
    }

    /**
     * The two checks are separate ifs, but the type can match only one, so at most one
     * confirmation opens.
     */
    private fun onDeleteLockedClick() {
        if (viewModel.activityModel.type == ActivityItem.ActivityType.SAVED) {
            showDeleteConfirmation()
        }
        if (viewModel.activityModel.type == ActivityItem.ActivityType.SHARED) {
            confirmDeleteShared()
        }
    }

    /**
     * Edit modes hide the app bar and use the floating toolbar instead.
     */
    private fun setupToolbarForEdit() {
        val binding = binding ?: return

        with(binding) {
            editToolbar.toolbar.setBackgroundResource(R.drawable.rounded_slightly_transparent_dark_bg)
            editToolbar.tvTitle.text = viewModel.activityModel.properties.displayName

            appBarLayout.gone()

            // keep the list below the toolbar once the toolbar is measured
            editToolbar.toolbar.doOnPreDraw { toolbar ->
                rvActivity.updatePadding(top = toolbar.height)
            }

            rvActivity.setBackgroundColor(
                ContextCompat.getColor(
                    this@ActivityDetailsActivity,
                    R.color.bpActivityRecyclerViewBg
                )
            )
        }
    }

    /**
     * Binds the media pager and attaches the offset listener. If the listener has already recorded
     * a collapsed state, the app bar is collapsed again and the shadow shown.
     */
    private fun setupHeader() {
        val binding = binding ?: return
        val activityMedia = viewModel.activityModel.properties.media

        bindMedia(activityMedia)

        if (appBarOffsetListener.isCollapsed) {
            binding.appBarLayout.setExpanded(false)
            binding.headerShadow.visibility = View.VISIBLE
        }

        binding.appBarLayout.addOnOffsetChangedListener(appBarOffsetListener)
        binding.headerToolbar.tvTitle.text = viewModel.activityModel.properties.displayName
        binding.headerToolbar.toolbar.setBackgroundResource(R.drawable.rounded_slightly_transparent_dark_bg)
        // Kept invisible rather than gone, so it still takes up its space; animateToolbar shows it
        // once the header collapses.
        binding.headerToolbar.toolbar.invisible()
    }

    /**
     * For PREVIEW activities that must be locked, the accept and reject overlay is shown. For
     * other types, the overlay is hidden, the collapsing toolbar's minimum height is reset and the
     * offset listener is attached.
     */
    private fun updateLockedViews() {
        val binding = binding ?: return

        binding.apply {
            if (viewModel.activityModel.type == ActivityItem.ActivityType.PREVIEW) {
                if (viewModel.shouldLockPreview()) {
                    lilPreviewLockedView.visible()

                    // Returning true consumes every touch, so the list underneath can't be used
                    // until the preview is accepted or rejected.
                    lilPreviewLockedView.setOnTouchListener { _, _ -> true }

                    tvAccept.setOnClickListener { shareClicked() }

                    tvReject.setOnClickListener { onRejectClicked() }
                }
            } else {
                lilPreviewLockedView.gone()
                collapsingToolbarLayout.minimumHeight = 0
                appBarLayout.addOnOffsetChangedListener(appBarOffsetListener)
            }
        }
    }

    /**
     * For an UPDATED share, the update is accepted with the UPDATE command. The accept button is
     * swapped for the progress bar right after the request is started, and the completion listener
     * swaps them back. Otherwise, the add-to-collection drawer opens with the SHARE source, when
     * online.
     */
    private fun shareClicked() {
        if (viewModel.activityModel.bpActivity.shareStatus == BPActivityShareStatusType.UPDATED) {
            viewModel.updateShareStatus(BPActivityShareStatusCommand.UPDATE).addOnCompleteListener {
                binding?.tvAccept?.visible()
                binding?.progressBar?.gone()

                // On success, the controller is rebound and rebuilt with the fresh blocked state,
                // result code 3493 is set, and the lock overlay is re-evaluated.
                if (it.isSuccessful) {
                    activitySettingsController.also { controller ->
                        controller.manager = viewModel.settingsManager
                        controller.isActivityBlocked = viewModel.isActivityBlocked()
                        controller.requestModelBuild()
                    }

                    setResult(3493)
                    updateLockedViews()
                } else {
                    // The task's exception is cast to BPError to separate network errors from all
                    // other failures.
                    val error = it.exception as BPError

                    if (error.error == BPNetworkErrorType.NETWORK_ERROR) {
                        showNoInternetMessage(binding?.root, hapticManager = hapticManager)
                    } else {
                        showErrorDialog(
                            contents = MessageContents(title = getString(R.string.errorMsg)),
                            drawer = binding?.root
                        )
                    }
                }
            }

            Analytics.logSharedUpdateAccepted(viewModel.activityModel.id)
            binding?.tvAccept?.gone()
            binding?.progressBar?.visible()
        } else {
            runIfUserAllowed {
                AddToCollectionDrawer.newInstance(
                    viewModel.activityModel.id,
                    SourceType.SHARE,
                    "activity_screen"
                ).show(
                    supportFragmentManager, "activity_shares_tag"
                )
            }
            Analytics.logReceiveSaveClicked(
                viewModel.activityModel.id,
                viewModel.activityModel.bpActivity.properties.creator?.id
            )
        }
    }

    /**
     * Rejecting an UPDATED share sends DELETE and finishes with a result only when the call
     * succeeded with status code 200. Any other rejection just logs and finishes with no result
     * set.
     */
    private fun onRejectClicked() {
        if (viewModel.activityModel.bpActivity.shareStatus == BPActivityShareStatusType.UPDATED) {
            viewModel.updateShareStatus(BPActivityShareStatusCommand.DELETE).addOnCompleteListener {
                finishWithResult(it.isSuccessful && it.result.status?.code == 200)
                Analytics.logSharedUpdateRejected(viewModel.activityModel.id)
            }
        } else {
            Analytics.logReceiveActivityRejected(
                viewModel.activityModel.id,
                viewModel.activityModel.bpActivity.properties.creator?.id,
                "reject"
            )
            finish()
        }
    }

    /**
     * Published activities go straight to a share link; all others first go through the legal
     * consent check.
     */
    private fun shareActivity() {
        if (viewModel.activityModel.isPublished) {
            shareWithLink()
        } else {
            checkLegalConsent()
        }
    }

    /**
     * Starts the system share chooser with the share message template around the link. A mutable
     * broadcast PendingIntent to ShareBroadcastReceiver, tagged with the activity share type, is
     * given to the chooser as its IntentSender, so the receiver is told which target the user
     * picked. The mutable flag lets the system add the chosen component to that intent.
     */
    private fun launchShareChooser(link: String, activityName: String, context: Context) {
        ShareBroadcastReceiver()
        val shareIntent = Intent(context, ShareBroadcastReceiver::class.java).apply {
            putExtra("share_type", ShareBroadcastReceiver.ShareType.SHARE_ACTIVITY)
        }
        val pendingIntent =
            PendingIntent.getBroadcast(
                context,
                0,
                shareIntent,
                PendingIntent.FLAG_UPDATE_CURRENT.or(PendingIntent.FLAG_MUTABLE)
            )

        val shareBody = context.resources.getString(
            R.string.share_message_template,
            link
        )
        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        sharingIntent.type = "text/plain"

        context.startActivity(
            Intent.createChooser(sharingIntent, null, pendingIntent?.intentSender)
        )
    }

    /**
     * Any consent result other than true, including null, shows the legal notice. With consent
     * given, a restricted share shows the connect prompt. Otherwise, the view model is asked for
     * missing-details info: when there is some, the share dialog appears; when there is none, the
     * link is shared directly.
     */
    private fun checkLegalConsent() {
        viewModel.isLegalConsentGiven().addOnCompleteListener {
            if (it.result == true) {
                if (viewModel.isShareRestricted()) {
                    showPrepareErrorDialog()
                    Analytics.logEvent("share_activity_unavailable")
                } else {
                    loadingDialog.show()
                    lifecycleScope.launch {
                        val shareDialogInfo = viewModel.getShareDialogInfo()
                        if (shareDialogInfo != null) {
                            showShareDialog(shareDialogInfo)
                        } else {
                            shareWithLink()
                        }
                    }
                }
            } else {
                showLegalNotice()
            }
        }
    }

    /**
     * Records the id and name in the companion object before sharing. An existing share link is
     * reused; otherwise a new one is created on the server, and the loading dialog is dismissed on
     * both paths.
     */
    private fun shareWithLink() {
        sharedActivityId = viewModel.activityModel.id
        sharedActivityName = viewModel.activityModel.properties.displayName

        val existingLink = viewModel.activityModel.bpActivity.properties.shareLink
        if (existingLink != null) {
            launchShareChooser(existingLink, sharedActivityName, this@ActivityDetailsActivity)
            loadingDialog.dismiss()
        } else {
            viewModel.createShareLink(sharedActivityId).addOnCompleteListener {
                loadingDialog.dismiss()
                if (it.isSuccessful) {
                    // The response data is cast to String and used directly as the link in the
                    // share message.
                    launchShareChooser(it.result.data as String, sharedActivityName, this@ActivityDetailsActivity)
                } else {
                    val error = it.exception as BPError

                    if (error.error == BPNetworkErrorType.NETWORK_ERROR) {
                        showNoInternetMessage(binding?.root, hapticManager = hapticManager)
                    } else {
                        showErrorDialog(
                            contents = MessageContents(title = getString(R.string.errorMsg))
                        )
                    }
                }
            }
        }
    }

    /**
     * Its only button starts auto-connect.
     */
    private fun showPrepareErrorDialog() {
        showAlertDialog(
            getString(R.string.none_connected_msg),
            getString(R.string.none_connected_expl),
            getString(R.string.IGotIt),
            onFirstClick = { startAutoConnect() }
        )
    }

    /**
     * Approving stores consent and calls shareActivity again, which runs checkLegalConsent a
     * second time, now with consent recorded. Cancelling stores a refusal and does nothing more.
     */
    private fun showLegalNotice() {
        showAlertDialog(
            getString(R.string.legalNoticeTitle),
            getString(R.string.legalNoticeMessage),
            getString(R.string.approve),
            getString(R.string.cancel_button),
            onFirstClick = {
                viewModel.setLegalConsent(true)
                Analytics.logShareLegalDisclaimerClicked("approve", viewModel.activityModel.id)
                shareActivity()
            },
            onSecondClick = {
                viewModel.setLegalConsent(false)
                Analytics.logShareLegalDisclaimerClicked("back", viewModel.activityModel.id)
            },
            extra = getString(R.string.legal_notice_learn_more_button)
        )
    }

    /**
     * The SaveActivityFragment is added over R.id.fragment1 in the given mode. onBackPressed and
     * moveBackToSaveFromFilters later look for it by type.
     */
    private fun showShareSheet(type: SaveAction) {
        addFragment(
            R.id.fragment1,
            SaveActivityFragment.newInstance(type),
            true
        )
    }

    /**
     * Dismisses the loading dialog left by checkLegalConsent. Confirming collapses the app bar and
     * opens the save sheet in SHARE mode, so the user can fill in the missing details. Both the
     * popup and the confirm are logged with the info's eventType.
     */
    private fun showShareDialog(shareShouldShow: ShareDialogInfo) {
        loadingDialog.dismiss()
        ShareDialog.newInstance(
            shareShouldShow
        ).also { dialog ->
            dialog.setListener(object :
                ShareDialogListener {
                override fun onConfirm() {
                    binding?.appBarLayout?.setExpanded(false)
                    showShareSheet(SaveAction.SHARE)
                    Analytics.logShareMissingDetailsEdit(
                        viewModel.activityModel.id,
                        viewModel.activityModel.properties.displayName,
                        listOf(shareShouldShow.eventType)
                    )
                }
            })
            dialog.show(
                supportFragmentManager,
                null
            )
            Analytics.logShareMissingDetailsPopup(
                viewModel.activityModel.id,
                viewModel.activityModel.properties.displayName,
                listOf(shareShouldShow.eventType)
            )
        }
    }

    /**
     * Opens the membership plan for the blocked save feature; unlike the locked view, no activity
     * id is passed.
     */
    private fun showSaveBlockedMembership() {
        openMembershipPlan(
            MembershipModel(
                from = MembershipSource.BLOCKED_FEATURE,
                featureType = BPMembershipFeatureType.saveActivity
            )
        )
    }

    /**
     * Shows a light success message that names the collection and has a go-to-collection button.
     */
    private fun showCollectionAddedMessage(collectionName: String) {
        showSuccessMessage(
            MessageContents(
                title = getString(R.string.added_to_collection_title, collectionName),
                icon = R.drawable.ic_added_to_collection,
                btnText = R.string.go_to_collection,
                theme = MessageTheme.LIGHT
            )
        )
    }

    @Subscribe
    fun onMediaPathChangedEvent(event: MediaPathChangedEvent) {
        val activityMedia = viewModel.activityModel.properties.media

        if (activityMedia == null) {
            return
        }

        val modifiedList = activityMedia.toMutableList()
        val index = modifiedList.indexOfFirst { it.url == event.oldPath }
        if (index != -1) {
            modifiedList[index] = modifiedList[index].copy(url = event.newPath)
        }

        bindMedia(modifiedList)
    }

    /**
     * Shared by both delete flows and by reject. Success sets result code 3492 and finishes. A
     * failure stays on screen and shows either the generic error or the no-internet message,
     * depending on connectivity.
     */
    private fun finishWithResult(isSuccess: Boolean) {
        if (isSuccess) {
            Analytics.logDeleteMyActivityConfirmed(viewModel.activityModel)
            setResult(3492)
            finish()
        } else {
            if (viewModel.isOnline()) {
                showErrorDialog(
                    contents = MessageContents(title = getString(R.string.errorMsg))
                )
            } else {
                showNoInternetMessage(binding?.root, hapticManager = hapticManager)
            }
        }
    }

    /**
     * An activity counts as shared when its sharedCount is above zero or it has any publish
     * status. Only then is a title shown, along with the shared-specific message and button text.
     * The dialog can be cancelled.
     */
    private fun showDeleteConfirmation() {
        val isShared = viewModel.activityModel.bpActivity.sharedCount > 0 ||
                viewModel.activityModel.bpActivity.publishStatus != null
        val title = if (isShared) resources.getString(R.string.delete_shared_activity_title) else null
        val message = resources.getString(if (isShared) R.string.delete_shared_activity_message else R.string.delete_activity_message)
        val primaryText = resources.getString(if (isShared) R.string.delete_shared_activity_button else R.string.delete_activity_button)
        showAlertDialog(
            title,
            message,
            primaryText,
            resources.getString(R.string.IGotIt),
            onFirstClick = {
                viewModel.deleteActivity(this, viewModel.activityModel) { isDeleted ->
                    finishWithResult(isDeleted)
                }
            },
            cancelable = true
        )
    }

    /**
     * A received shared activity is removed by sending the DELETE share-status command, and counts
     * as deleted only on success with status code 200.
     */
    private fun confirmDeleteShared() {
        showAlertDialog(
            null,
            resources.getString(R.string.delete_shared_activity_confirm),
            resources.getString(R.string.delete_activity_button),
            resources.getString(R.string.cancel_button),
            onFirstClick = {
                viewModel.updateShareStatus(BPActivityShareStatusCommand.DELETE).addOnCompleteListener { task ->
                    finishWithResult(task.isSuccessful && task.result.status?.code == 200)
                }
            },
            cancelable = true
        )
    }

    /**
     * With pods connected, prepareActivity runs with the activity id, type, countdown flag, source
     * id and tag. Otherwise, a dismissible dialog explains the missing connection, and a non-fatal
     * exception with the user id and connected-pod count is recorded in Crashlytics.
     */
    private fun requestPodConnection(isCountDown: Boolean) {
        // check if pods are connected
        if (viewModel.arePodsConnected()) {
            prepareActivity(
                viewModel.activityModel.properties.id,
                viewModel.activityModel.type,
                isCountDown,
                pendingSourceId,
                sourceTag
            )
        } else {
            val info = MessageDialogInfo(
                msgTitle = resources.getString(R.string.not_connected_title),
                msgBody = resources.getString(R.string.not_connected_description),
                btnPrimaryText = resources.getString(R.string.IGotIt)
            )
            info.isDismissible = true

            MessageDialog.newInstance(info).also {
                it.setListener(
                    object : MessageDialogListener {
                        override fun onButtonClicked() {
                            // The dialog button forwards to the edit toolbar's pod view, which
                            // handles connecting.
                            binding?.editToolbar?.topPodView?.onPodClicked()
                        }

                        override fun onDismissed() {
                            // Dismissing ends the auto-start state, so the highlights check can
                            // run again right away.
                            isTransitioning = false
                            showHighlightsIfEligible()
                        }
                    }
                )
            }.show(supportFragmentManager, "no_pods_dialog")

            FirebaseCrashlytics.getInstance().recordException(
                Exception(
                    "ActivityDetailsActivity prepareActivityToGo() failure! userId: ${viewModel.user.value?.uid}, activity id: $sharedActivityId, connected pods: ${
                        PodsRepository.pods.value
                            ?.count { it.isConnected }
                    }"
                )
            )
        }
    }

    /**
     * Resets the settings through the view model, rebuilds the list and sets result code 3491.
     */
    private fun finishSettings() {
        viewModel.resetSettings()

        activitySettingsController.requestModelBuild()
        setResult(3491)
    }

    /**
     * The only condition checked is network availability; offline shows the no-internet message
     * instead of running the action.
     */
    private fun runIfUserAllowed(action: () -> Unit) {
        if (viewModel.isOnline()) {
            action()
        } else {
            showNoInternetMessage(binding?.root, hapticManager = hapticManager)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMembershipUserDetailsChanged(event: UserDetailsChangeEvent) {
        val loadingDialog = LoadingDialog(this)

        loadingDialog.show()

        // The task callbacks can complete after the screen has closed, so the guard stops them
        // from touching views or the view model then. Failure finishes the screen; success with no
        // data does nothing.
        fun onActivityRefreshed(it: Task<BPAppResponse<BPActivity>>) {
            if (isDestroyed || isFinishing) {
                return
            }

            if (it.isSuccessful) {
                it.result?.data?.also { activity ->
                    viewModel.loadActivity(activity)

                    rebuildSettingsList()
                    setResult(3493)
                }
            } else {
                finish()
            }
        }

        when (viewModel.activityModel.type) {
            ActivityItem.ActivityType.TEST -> {
                // TEST activities reload the test list first, and only then fetch this test by id.
                BPNetwork.getInstance()
                    .getTests()
                    .addOnCompleteListener {
                        BPNetwork.getInstance()
                            .getTestBy(viewModel.activityModel.properties.id)
                            .addOnCompleteListener(
                                ::onActivityRefreshed
                            )
                    }
            }

            ActivityItem.ActivityType.CUSTOMIZE -> {
                rebuildSettingsList()
            }

            ActivityItem.ActivityType.PREVIEW -> {
                fetchActivityFromServer()
            }

            else -> {
                fetchActivityFromServer()
            }
        }

        loadingDialog.dismiss()
    }

    private fun fetchActivityFromServer() {
        // Runs in the lifecycle scope, so the request is dropped if the screen is destroyed.
        // Success with a BPActivity reloads, rebuilds and sets result code 3493; any failure
        // finishes the screen; success with other data is ignored.
        lifecycleScope.launch {
            val response = BPNetwork.getInstance().getActivityById(viewModel.activityModel.properties.id, false)
            when (response) {
                is BPApiResponse.BPSuccess<*> -> (response.data as? BPActivity)?.also { activity ->
                    viewModel.loadActivity(activity)

                    rebuildSettingsList()
                    setResult(3493)
                }

                is BPApiResponse.BPFailure -> finish()
            }
        }
    }

    private fun bindMedia(
        list: List<BPMedia>?
    ) {
        // A leading image is dropped only when more media follows it. For example, [image, video]
        // shows only the video, while a single image stays.
        val resultMedia = list.orEmpty().toMutableList()
        if (resultMedia.size > 1 && resultMedia[0].type == BPMediaItemType.IMAGE) {
            resultMedia.removeAt(0)
        }

        binding?.apply {
            mediaPager.apply {
                setupMedia(
                    this@ActivityDetailsActivity,
                    resultMedia,
                    viewModel.activityModel
                )

                val screenSize = AppUtils.getScreenSize(this@ActivityDetailsActivity)
                if (screenSize != null) {
                    val params = layoutParams as ViewGroup.MarginLayoutParams
                    // The pager height is the screen width divided by 0.75; for example, a 1080 px
                    // wide screen gives a 1440 px tall pager.
                    params.height = ((screenSize.x) / 0.75).toInt()
                    layoutParams = params
                }
            }
        }
    }

    /**
     * The warning appears for any shared activity, and for published or in-review activities that
     * have media.
     */
    private fun showRemovePhotoDialogIfNeeded() {
        val isThereMedia = viewModel.hasMedia()
        val isPublishedOrReview =
            viewModel.activityModel.isPublished || viewModel.activityModel.isInReview
        val isShared = viewModel.activityModel.bpActivity.sharedCount > 0

        if ((isThereMedia && isPublishedOrReview) || isShared) {
            showAlertDialog(
                null,
                getString(R.string.remove_media_from_shared_activity),
                getString(R.string.ok_got_it)
            )
        }
    }

    /**
     * Collapsing plays the appear animation and makes the view visible as it starts; expanding
     * plays the disappear animation and hides the view once it ends. The view therefore stays in
     * place, as invisible, between the two animations.
     */
    private fun animateToolbar(view: View, isCollapsed: Boolean) {
        val animation = if (isCollapsed) {
            AnimationUtils.loadAnimation(
                view.context,
                R.anim.appbar_toolbar_appear
            )
        } else {
            AnimationUtils.loadAnimation(
                view.context,
                R.anim.appbar_toolbar_disappear
            )
        }

        view.startAnimation(animation)

        animation.setAnimationListener(
            object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    if (isCollapsed) view.visible()
                }

                override fun onAnimationEnd(animation: Animation?) {
                    if (!isCollapsed) view.invisible()
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            }
        )
    }

    // Module: Highlights - START
    private fun showHighlightsIfEligible() {
        // Highlights open only when there are events for this type, no auto-start is running, the
        // activity is not blocked, and both the stations and cycles settings equal 1. For example,
        // 2 cycles skips the tour.
        val activity = viewModel.activityModel
        val highlightEvents = viewModel.getHighlights(activity.type)

        val shouldShowHighlights = highlightEvents.isNotEmpty() &&
                !isTransitioning &&
                activity.bpActivity.isBlocked != true &&
                activity.getItemValue(SettingType.TYPE_STATIONS) == 1 &&
                activity.getItemValue(SettingType.TYPE_CYCLES) == 1

        if (shouldShowHighlights) {
            // The interceptor is added before the tour opens, so that its indexByKey is ready when
            // the tour's scroll events arrive.
            activitySettingsController.addActivityModelsInterceptor()
            // If the list is already laid out with no pending layout, the tour opens now;
            // otherwise a one-shot layout listener opens it after the next layout.
            binding?.rvActivity
                ?.takeIf { it.isLaidOut && !it.isLayoutRequested }
                ?.let {
                    openHighlights(HighlightsData(highlightEvents))
                }
                ?: binding?.rvActivity?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        openHighlights(HighlightsData(highlightEvents))
                    }
                })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHighlightsScrollEvent(event: HighlightScrollEvent) {
        // "scroll_to_top" expands the header and jumps to the first item. Keys with no index in
        // the interceptor are ignored.
        val layoutManager = binding?.rvActivity?.layoutManager as GridLayoutManager
        if (event.key == "scroll_to_top") {
            binding?.appBarLayout?.setExpanded(true)
            layoutManager.scrollToPosition(0)
            return
        }

        val itemIndices = activitySettingsController.activityModelsInterceptor?.indexByKey
        val index = itemIndices?.get(event.key) ?: return
        // The four top-action keys expand the header so their buttons are visible; every other key
        // collapses it.
        val shouldExpandCollapsiveToolbar = event.key == "activity.favorite"
                || event.key == "activity.share"
                || event.key == "activity.add_to_collection"
                || event.key == "activity.benchmark"

        binding?.appBarLayout?.setExpanded(shouldExpandCollapsiveToolbar)

        when (event.key) {
            "advanced" -> {
                // The advanced section is placed at about 2/5 of the screen height from the top;
                // for example, 2400 px gives an offset of 960 px. Without a screen size, 260 dp is
                // used.
                val scrollerApproximatedOffset =
                    AppUtils.getScreenSize(this)?.let { (it.y / 2.5).toInt() } ?: AppUtils.dpToPx(260f)
                layoutManager.scrollToPositionWithOffset(index, scrollerApproximatedOffset)
            }

            "player" -> {
                // The player step scrolls to the "player.color" index, so the colour rows come
                // into view along with the player row.
                getPlayerColorCount()?.let { layoutManager.scrollToPosition(it) }
            }

            else -> layoutManager.scrollToPosition(index)
        }

        // ScrollSettleRunnable is given the list, a provider for the views to highlight and a
        // completion callback; the callback posts a HighlightsResponse with the key and the views
        // it received.
        ScrollSettleRunnable(
            binding?.rvActivity,
            viewsProvider = { findHighlightViews(event.key, index) },
            onSettled = { EventBus.getDefault().post(HighlightsResponse(event.key, it, true)) }
        ).run()
    }
    // Module: Highlights - END

    private fun getPlayerColorCount(): Int? {
        val activityModelsInterceptor =
            activitySettingsController.activityModelsInterceptor
        return activityModelsInterceptor?.indexByKey?.get("player.color")
    }

    /**
     * Collects the on-screen views that the tour step should highlight. Top-action keys cast the
     * model at the given index to ActivityTopActionsModel and take one bound button; "advanced"
     * takes the advanced settings layout. Unknown keys return an empty list.
     */
    private fun findHighlightViews(event: String, index: Int): List<View> {
        val holder = activitySettingsController.adapter.getModelAtPosition(index)
        val views = arrayListOf<View>()

        when (event) {
            "activity.benchmark" -> {
                (holder as ActivityTopActionsModel).findBoundView(R.id.benchmarkBtn)?.also {
                    views.add(it)
                }
            }

            "player" -> {
                // Only attached children are searched, so a player row that is scrolled off screen
                // yields no views.
                val playerViews = binding?.rvActivity?.children?.toList()?.filter {
                    (it as ViewGroup).findViewWithTag<View>("player") != null
                }
                playerViews?.firstOrNull()?.also { playerView ->
                    playerView.findViewById<View>(R.id.participant_type_selector)?.also {
                        views.add(it)
                    }

                    // Colour rows are read from the end of the tagged child list. For example,
                    // with index 4 and end 6, the loop reads positions 1 and then 0, adding one
                    // selector for each of end − index rows.
                    var start = index + 1
                    val end = getPlayerColorCount()

                    if (end != null) {
                        val colorViews = binding?.rvActivity?.children?.toList()?.filter {
                            (it as ViewGroup).findViewWithTag<View>("player_color") != null
                        }
                        while (start <= end) {
                            colorViews?.get(end - start)?.findViewById<View>(R.id.participant_type_selector)?.also {
                                views.add(it)
                            }
                            start += 1
                        }
                    }
                }
            }

            "advanced" -> {
                binding?.rvActivity?.run {
                    findViewById<LinearLayout>(R.id.advancedSettings)?.also {
                        views.add(it)
                    }
                }
            }

            "activity.add_to_collection" -> {
                (holder as ActivityTopActionsModel).findBoundView(R.id.addToCollection)?.also {
                    views.add(it)
                }
            }

            "activity.favorite" -> {
                (holder as ActivityTopActionsModel).findBoundView(R.id.saveBtn)?.also {
                    views.add(it)
                }
            }

            "activity.share" -> {
                (holder as ActivityTopActionsModel).findBoundView(R.id.shareBtn)?.also {
                    views.add(it)
                }
            }

            else -> {}
        }

        return views
    }

    /**
     * Clears the list's child views and at most one item decoration, the one at index 0, then
     * builds a new controller and sets up the list again.
     */
    private fun rebuildSettingsList() {
        binding?.rvActivity?.removeAllViews()

        binding?.rvActivity?.itemDecorationCount?.also {
            if (it > 0) {
                binding?.rvActivity?.removeItemDecorationAt(0)
            }
        }

        setupSettingsController()
        setupRecyclerView()
    }

    // AppBar listener
    inner class AppBarOffsetListener : AppBarLayout.OnOffsetChangedListener {
        var verticalOffset: Int = -1
            private set
        private var totalScrollRange: Int = -1
        var isCollapsed: Boolean = false
            private set

        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            this.verticalOffset = verticalOffset

            binding?.let { binding ->
                totalScrollRange = appBarLayout.totalScrollRange + binding.collapsingToolbarLayout.minimumHeight
                // The collapse animation runs only on the change into the collapsed state, and any
                // later offset while collapsed runs the hide animation once.
                when {
                    (totalScrollRange + verticalOffset) == 0 -> {
                        if (isCollapsed.not()) {
                            val toolbar = binding.headerToolbar.toolbar
                            animateToolbar(toolbar, isCollapsed = true)
                            isCollapsed = true
                        }
                    }

                    isCollapsed -> {
                        val toolbar = binding.headerToolbar.toolbar
                        animateToolbar(toolbar, isCollapsed = false)
                        isCollapsed = false
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Fits the end of the locked list against the lock overlay, at most once per instance.
     */
    inner class LayoutScrollHelper {
        private var hasScrolled = false

        fun scrollToHighlight() {
            if (hasScrolled) return

            binding?.let {
                // The fit proceeds only when the last child on screen is the server bottom space;
                // otherwise it waits for the next app bar offset change and tries again.
                val lastChild = it.rvActivity.getChildAt(
                    it.rvActivity.childCount - 1
                )

                if (lastChild.id == R.id.serverBottomSpace) {
                    val childRect = IntArray(2)
                    lastChild.getLocationOnScreen(childRect)

                    val previewLockedRect = IntArray(2)
                    it.lilPreviewLockedView.getLocationOnScreen(previewLockedRect)

                    val lockedRect = IntArray(2)
                    it.lilLockedView.getLocationOnScreen(lockedRect)

                    // The lower of the two overlays on screen counts, and the app bar's current
                    // offset is added back, so the result does not depend on how far the header
                    // has scrolled.
                    val topAreaRect = maxOf(previewLockedRect[1], lockedRect[1])
                    val listHeadOffset = -appBarOffsetListener.verticalOffset

                    // A zero position means the views are not placed on screen yet, so the fit is
                    // retried on the next offset change.
                    if (childRect[1] == 0 || topAreaRect == 0) {
                        it.appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                            override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
                                layout?.removeOnOffsetChangedListener(this)
                                scrollToHighlight()
                            }
                        })
                        return
                    }

                    // Measures how far the list end reaches past the top of the overlay. For
                    // example, a child top of 1500, height 100, overlay top 1400 and offset 0 give
                    // 200.
                    val scrollOffset = childRect[1] +
                            lastChild.height - topAreaRect + listHeadOffset

                    // When the list end is further past the overlay than the header can scroll,
                    // the first decoration is replaced with bottom space equal to the taller
                    // overlay.
                    if (scrollOffset > it.appBarLayout.totalScrollRange) {
                        if (it.rvActivity.itemDecorationCount > 0) {
                            it.rvActivity.removeItemDecorationAt(0)
                        }
                        it.rvActivity.addBottomSpace(
                            maxOf(
                                it.lilPreviewLockedView.height,
                                it.lilLockedView.height
                            )
                        )
                        hasScrolled = true
                    } else {
                        // Otherwise, the collapsing toolbar keeps a minimum height of the scroll
                        // range less the overlap less 20 dp. For example, a range of 500 with an
                        // overlap of 200 at 3x density gives 500 − 200 − 60 = 240.
                        val paddingOffset = if (scrollOffset > 0) {
                            it.appBarLayout.totalScrollRange - scrollOffset - AppUtils.dpToPx(20f)
                        } else {
                            it.appBarLayout.totalScrollRange - AppUtils.dpToPx(20f)
                        }

                        it.collapsingToolbarLayout.minimumHeight = paddingOffset
                        if (it.rvActivity.itemDecorationCount > 0) {
                            it.rvActivity.removeItemDecorationAt(0)
                        }
                        hasScrolled = true
                    }
                } else {
                    it.appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                        override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
                            layout?.removeOnOffsetChangedListener(this)
                            scrollToHighlight()
                        }
                    })
                }
            }
        }
    }
}
