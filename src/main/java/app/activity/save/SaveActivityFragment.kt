/*
 * Fragment that edits an activity's display name, description, attached media and filter ids, then
 * saves or shares it through SaveActivityViewModel, which is scoped to the host activity. onAttach
 * finds the IActivityToSaveProvider, onCreate loads its activity into the view model and reads the
 * SaveAction origin, and onViewCreated wires the inputs and buttons and rebuilds the filters list
 * whenever filtersLiveData emits. Text watchers write edits straight into
 * viewModel.activity.properties, and the update helpers recompute hints and the share button state
 * only when origin is SHARE. Save clicks pass membership, type and online checks; startSave then
 * shows a loading dialog and reacts to the LiveData result with navigation, a refresh or an alert.
 */
package app.activity.save

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity2.ActivityItem.ActivityType
import app.analytics.AppAnalytics
import app.gating.buildSharingInfo
import app.gating.AppUtils
import app.gating.ResultType
import app.navigation.avoidDoubleClick
import app.navigation.openMembershipPlan
import app.navigation.setGone
import app.navigation.setInvisible
import app.navigation.setVisible
import app.navigation.showAlertDialog
import app.navigation.showNoInternetDialog
import app.ui.HapticFeedbackType
import app.ui.binding.MediaDetailBinding2
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.main.MainActivity
import co.lanvevio.lanvevio.ui.membership.MembershipEntryPoint
import co.lanvevio.lanvevio.ui.membership.MembershipModel
import co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media.AttachMediaActivity
import co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media.AttachMediaViewModel
import co.lanvevio.lanvevio.ui.prepare_activity.create.save.save_filters.SaveActivityFiltersController
import com.lanvevio.blazepodnetwork.model.BPMedia
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import dialogs.AlertDialogFragment
import dialogs.DialogConfig
import dialogs.LoadingDialog
import javax.inject.Inject
import membership.HapticManager

class SaveActivityFragment : InjectableFragment() {

    /**
     * Scoped to the activity, so the same instance and its edited activity outlive this fragment's
     * view and are shared with anything else in that activity that asks for it.
     */
    private val viewModel by activityViewModels<SaveActivityViewModel>()

    /**
     * Filter ids chosen by the user, seeded in onCreate from bpActivity.filters. It is copied to
     * viewModel.selectedFilterIds only when a save starts, and onResult replaces the whole list
     * rather than mutating it.
     */
    private var selectedFilters = mutableListOf<Int>()

    /**
     * Read once in onCreate from the "save_origin_key" argument and falling back to SAVE; SHARE
     * switches on the share-only hints and buttons throughout.
     */
    var origin: SaveAction = SaveAction.SAVE
        private set

    /**
     * Assigned only by the filtersLiveData observer, so setupFiltersList must not run before the
     * first non-null emission.
     */
    private lateinit var filters: List<FilterOption>
    private lateinit var activityProvider: IActivityToSaveProvider
    private var binding: MediaDetailBinding2? = null
    /**
     * Optional; set only if the context implements Reloadable, and used only to refresh after a
     * completed share.
     */
    private var host: Reloadable? = null
    private lateinit var filtersController: SaveActivityFiltersController


    /**
     * Created lazily by showLoadingDialog and reused; hidden after each save result and dismissed
     * in onDestroy.
     */
    var progressDialog: LoadingDialog? = null
        private set

    @Inject
    lateinit var hapticManager: HapticManager


    // Receives filter selection events from the filters list.
    val filterListener = object : EditorCallbacks {
        // Forwards the current selection along with the filter string to the provider, which owns
        // navigation.
        override fun onSaved(filter: String) {
            activityProvider.navigateTo(filter, selectedFilters)
        }

        override fun onProgress(position: Int) {
            // On a MutableList<Int> this remove takes the element, so it drops the filter id equal
            // to position, not the entry at that index; for example [4, 7] with position 7 becomes
            // [4].
            selectedFilters.apply { remove(position) }
            filtersController.updateFilter(selectedFilters)
            updateMediaWarning()
        }

        override fun onResult(elements: List<Int>, filterKey: String) {
            // Replaces the list with a copy, so later edits here do not alter the caller's list;
            // the controller is then told about the new reference.
            selectedFilters = elements.toMutableList()
            filtersController.updateFilter(selectedFilters)
            updateMediaWarning()
        }
    }

    /**
     * With SHARE origin, headerText is shown while the view model reports the media as single
     * type, and hidden (keeping its space) otherwise.
     */
    private fun updateShareHint() {
        if (origin == SaveAction.SHARE) {
            if (viewModel.isMediaSingleType()) {
                binding?.headerText?.setVisible()
            } else {
                binding?.headerText?.setInvisible()
            }

            updateSaveButton()
        }
    }

    private fun updateDescriptionHint() {
        if (origin == SaveAction.SHARE) {
            // Treats both an empty and a null text as missing; priceText is shown then and removed
            // from layout once something is typed.
            if (binding?.titleInput?.text?.length == 0 || binding?.titleInput?.text == null) {
                binding?.priceText?.setVisible()
            } else {
                binding?.priceText?.setGone()
            }

            updateSaveButton()
        }
    }
    /**
     * countText stays visible until the selection differs from what the view model considers the
     * saved filters, then becomes invisible.
     */
    private fun updateMediaWarning() {
        if (origin == SaveAction.SHARE) {
            if (viewModel.hasFilterChanges(selectedFilters)) {
                binding?.countText?.setInvisible()
            } else {
                binding?.countText?.setVisible()
            }

            updateSaveButton()
        }
    }

    private fun showMembershipPrompt() {
        activity?.openMembershipPlan(MembershipModel(MembershipEntryPoint.BLOCKED_FEATURE, BPMembershipFeatureType.saveActivity))
    }

    /**
     * Enables the share button (locationText) only when all four checks pass: a non-empty
     * description, media not single type, a valid display name and changed filters. Each
     * share-mode update helper ends here so the button follows the warnings shown.
     */
    private fun updateSaveButton() {
        binding?.locationText?.isEnabled = viewModel.activity.properties.description.isNotEmpty() && !viewModel.isMediaSingleType() && viewModel.isDisplayNameValid() && viewModel.hasFilterChanges(selectedFilters)
    }

    private fun hideProgressDialog() {
        progressDialog?.hide()
    }

    /**
     * Shared by every save path. The flags are passed to saveActivity2 and, for isShare, decide
     * whether a completed save refreshes the host instead of opening SaveOptionsDialog.
     */
    private fun startSave(doCheckForUpdates: Boolean = false, isShare: Boolean = false) {
        // The haptic fires before the name check, so a tap with an empty display name still gives
        // feedback but starts nothing.
        hapticManager.perform(HapticFeedbackType.RegularSelection)

        if (viewModel.activity.properties.displayName.isEmpty()) {
            return
        }

        // Hands over the same list object, not a copy.
        viewModel.selectedFilterIds = selectedFilters

        showLoadingDialog()

        // The observer is tied to viewLifecycleOwner, so a result that arrives after the view is
        // destroyed is not delivered. The pair's first value picks the branch and its second is
        // the id passed on to MainActivity.
        viewModel.saveActivity2(requireContext(), doCheckForUpdates).observe(viewLifecycleOwner) {
            hideProgressDialog()
            when (it.first) {
                ResultType.COMPLETED -> {
                    // Clearing media and save properties on success leaves the shared view model
                    // ready for the next activity.
                    viewModel.attachedMedia.clear()
                    viewModel.activity.clearSaveProperties()

                    // All three options return to MainActivity on its saved list with the new id,
                    // clearing activities above it; they differ only in the extra flag: none,
                    // key_is_start_on_hit or key_is_start_now.
                    val listener = object : SaveOptionsListener {
                        override fun onStart() {
                            val intent = Intent(requireContext(), MainActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            intent.putExtra("go_to_explore_saved_list", true)
                            intent.putExtra("key_start_id", it.second)
                            startActivity(intent)
                        }

                        override fun onStop() {
                            hapticManager.perform(HapticFeedbackType.ImportantSelection)
                            val intent = Intent(requireContext(), MainActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            intent.putExtra("go_to_explore_saved_list", true)
                            intent.putExtra("key_start_id", it.second)
                            intent.putExtra("key_is_start_on_hit", true)
                            startActivity(intent)
                        }

                        override fun onRelease() {
                            hapticManager.perform(HapticFeedbackType.ImportantSelection)
                            val intent = Intent(requireContext(), MainActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            intent.putExtra("go_to_explore_saved_list", true)
                            intent.putExtra("key_start_id", it.second)
                            intent.putExtra("key_is_start_now", true)
                            startActivity(intent)
                        }
                    }
                    val fragment = SaveOptionsDialog(listener)

                    // With no Reloadable host, a completed share shows nothing further.
                    if (isShare) {
                        host?.refresh()
                    } else {
                        fragment.show(childFragmentManager, null)
                    }
                }
                ResultType.ERROR -> {
                    // ERROR and LOGIN_STATUS_ERROR show the same one-button alert and differ only
                    // in the message string.
                    val description = resources.getString(R.string.form_has_errors)
                    val okBtn = resources.getString(R.string.ok)
                    val config = DialogConfig(null, description, okBtn, null)
                    AlertDialogFragment.getInstance(config).show(childFragmentManager, null)
                }
                ResultType.LOGIN_STATUS_ERROR -> {
                    val description = resources.getString(R.string.not_loggedin_msg)
                    val okBtn = resources.getString(R.string.ok)
                    val config = DialogConfig(null, description, okBtn, null)
                    AlertDialogFragment.getInstance(config).show(childFragmentManager, null)
                }
            }
        }
    }

    private fun onShareClicked() {
        // Saves with doCheckForUpdates and isShare both true. The analytics event is logged right
        // away, before the save result arrives, and lists the tags still missing from the sharing
        // info built from the current filters.
        startSave(true, true)

        AppAnalytics.logShareSaveAndShareClicked(viewModel.activity.id, viewModel.activity.properties.displayName, viewModel.activity.buildSharingInfo(viewModel.filtersLiveData.value ?: emptyList()).getMissingTags())
    }

    /**
     * Reached from the blocking overlay. It shows the membership prompt when the limit is reached;
     * otherwise it blocks an invalid display name with the inline alert, then saves without update
     * checks.
     */
    private fun onSaveAsNewClicked() {
        hapticManager.perform(HapticFeedbackType.RegularSuccess)

        if (!viewModel.canSaveNewActivity()) {
            showMembershipPrompt()
            AppAnalytics.logSaveActivityClicked(viewModel.activity, AppAnalytics.NextStep.LIMIT, AppAnalytics.SaveType.SAVE_AS_NEW)
        } else {
            if (!viewModel.isDisplayNameValid()) {
                binding?.footerText?.setText(R.string.alert_enter_description)
                binding?.footerText?.visibility = View.VISIBLE
                return
            }

            AppAnalytics.logSaveActivityClicked(viewModel.activity, AppAnalytics.NextStep.SAVE, AppAnalytics.SaveType.SAVE_AS_NEW)
            startSave()
        }
    }

    /**
     * Chooses how to save by activity type. CREATE and CUSTOMIZE need room for a new activity and
     * save with doCheckForUpdates false. SAVED and SAVED_EDIT need a connection and save with true
     * unless a guard stops them. Any other type does nothing beyond the haptic.
     */
    private fun onSaveClicked() {
        hapticManager.perform(HapticFeedbackType.RegularSuccess)

        if ((viewModel.activity.type == ActivityType.CREATE || viewModel.activity.type == ActivityType.CUSTOMIZE) && !viewModel.canSaveNewActivity()) {
            showMembershipPrompt()
            AppAnalytics.logSaveActivityClicked(viewModel.activity, AppAnalytics.NextStep.LIMIT, AppAnalytics.SaveType.SAVE)

           return
        }
        if (viewModel.activity.type == ActivityType.CREATE || viewModel.activity.type == ActivityType.CUSTOMIZE) {
            startSave(false)

            AppAnalytics.logSaveActivityClicked(viewModel.activity, AppAnalytics.NextStep.SAVE, AppAnalytics.SaveType.SAVE)
        } else if (viewModel.activity.type == ActivityType.SAVED_EDIT || viewModel.activity.type == ActivityType.SAVED) {

            if (viewModel.isOnline()) {
                val hasUnsavedChanges = viewModel.hasUnsavedChanges()
                // Any positive sharedCount counts as shared.
                val hasShares = viewModel.activity.bpActivity.sharedCount > 0
                var isLive = false
                if (viewModel.activity.isPublished || viewModel.activity.isInReview) isLive = true

                // Blocks the save when the activity is published or in review, or when a
                // SAVED_EDIT that has been shared either lacks a benchmark or has no unsaved
                // changes. Example: SAVED_EDIT, sharedCount 2, hasBenchmark false gives true &&
                // (true || …), so the error dialog shows.
                if (((viewModel.activity.type == ActivityType.SAVED_EDIT && hasShares && (!viewModel.activity.bpActivity.properties.hasBenchmark || !hasUnsavedChanges)) || isLive)) {
                    showSaveErrorDialog()
                }
                else if (viewModel.activity.type == ActivityType.SAVED_EDIT && hasUnsavedChanges) {
                    if (viewModel.activity.bpActivity.properties?.hasBenchmark != true) {
                        // Without a benchmark the edit overwrites in place, so doCheckForUpdates
                        // is true.
                        startSave(true)

                        AppAnalytics.logSaveActivityClicked(viewModel.activity, AppAnalytics.NextStep.SAVE, AppAnalytics.SaveType.SAVE)
                    } else {
                        if (hasShares) {
                            showSaveErrorDialog()
                        } else {
                            // A benchmarked, unshared edit asks the user: yes saves a separate
                            // copy (doCheckForUpdates false, needs room for a new activity), no
                            // overwrites (true). showMembershipCTA is worked out when the dialog
                            // opens, not when an answer is picked.
                            val title = resources.getString(R.string.multiple_versions_alert)
                            val description = resources.getString(R.string.would_you_like_to_preserve)
                            val yesTitle = resources.getString(R.string.yes)
                            val noTitle = resources.getString(R.string.no)

                            showConfirmDialog(title, description, yesTitle, noTitle,
                                    yesAction = {
                                        if (!viewModel.canSaveNewActivity()) {
                                            showMembershipPrompt()
                                        } else {
                                            AppAnalytics.logBenchFinishEditingAlert(viewModel.activity.id, getString(R.string.yes))
                                            startSave(false)

                                            AppAnalytics.logSaveActivityClicked(viewModel.activity, AppAnalytics.NextStep.SAVE, AppAnalytics.SaveType.SAVE)
                                        }
                                    },

                                    noAction = {
                                        startSave(true)

                                        AppAnalytics.logBenchFinishEditingAlert(viewModel.activity.id, getString(R.string.no))
                                        AppAnalytics.logSaveActivityClicked(viewModel.activity, AppAnalytics.NextStep.SAVE, AppAnalytics.SaveType.SAVE)
                                    }, showMembershipCTA = !viewModel.canSaveNewActivity())
                        }
                    }
                } else {
                    // Covers SAVED activities that are not live and SAVED_EDIT without unsaved
                    // changes or shares.
                    startSave(true)

                    AppAnalytics.logSaveActivityClicked(viewModel.activity, AppAnalytics.NextStep.SAVE, AppAnalytics.SaveType.SAVE)
                }
            } else {
                showNoInternetDialog()

                AppAnalytics.logSaveActivityClicked(viewModel.activity, AppAnalytics.NextStep.NO_INTERNET, AppAnalytics.SaveType.SAVE)
            }
        }
    }

    /**
     * Runs on every filters emission and builds a new controller from the current filters and
     * selection each time, then asks the list for its first model build.
     */
    private fun setupFiltersList() {
        filtersController = SaveActivityFiltersController(filters, selectedFilters, filterListener)

        binding?.itemList?.apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            setController(filtersController)

            requestModelBuild()
        }
    }

    /**
     * Switches between two layouts: with media the cover is shown over a pager of the items, and
     * tapping it reopens the picker; without media the add option is shown and the pager is
     * cleared and tinted gray.
     */
    private fun setupMediaSection() {
        if (viewModel.attachedMedia != null && viewModel.attachedMedia.isNotEmpty()) {
            binding?.optionsGroup?.setGone()
            binding?.coverImage?.setVisible()
            binding?.coverImage?.setOnClickListener {
                it.avoidDoubleClick(1000L)
                openAttachMedia(viewModel.attachedMedia, viewModel.activity.properties.id)
            }

            // Maps each attached item's url and type into the BPMedia objects the pager takes.
            val media = viewModel.attachedMedia.map { BPMedia(it.url, it.type) }
            binding?.mediaPager?.setupMedia(this, media, viewModel.activity)
        } else {
            binding?.coverImage?.setGone()
            binding?.optionsGroup?.setVisible()
            binding?.actionText?.setOnClickListener { openAttachMedia(viewModel.attachedMedia, viewModel.activity.properties.id) }

            binding?.mediaPager?.clearMedia()
            binding?.mediaPager?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.gray_200))
        }
    }

    private fun setupDescriptionField() {
        // The saved description is set before the watcher is attached, so this first fill does not
        // call updateDescriptionHint.
        binding?.titleInput?.setText(viewModel.activity.properties.description)

        val watcher = object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Writes every edit straight into the shared activity, so the view model always
                // holds the latest text without an explicit commit.
                viewModel.activity.properties.description = binding?.titleInput?.text.toString()
                updateDescriptionHint()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }

        binding?.titleInput?.addTextChangedListener(watcher)

        binding?.titleInput?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                // Allow scrolling by touch.
                if (binding?.titleInput?.hasFocus() == true) {
                    view.parent.requestDisallowInterceptTouchEvent(true)
                    when (motionEvent.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_SCROLL -> {
                            view.parent.requestDisallowInterceptTouchEvent(false)
                            return true
                        }
                    }
                }
                return false
            }
        })
    }

    /**
     * Expression body: both branches only set the info and rating texts, chosen by origin.
     */
    private fun updateTitles() = if (origin == SaveAction.SHARE) {
        binding?.infoText?.text = getText(R.string.review_message_share_popup)
        binding?.ratingText?.text = getText(R.string.warning_about_share)
    } else {
        binding?.infoText?.text = getText(R.string.review_message_popup)
        binding?.ratingText?.text = getText(R.string.warning_about_review_and_share)
    }

    /**
     * Rebuilds attachedMedia from the activity's saved media, using an empty list when that is
     * null. It is an ArrayList because openAttachMedia puts it into a Bundle as Serializable.
     */
    private fun loadMedia() {
        viewModel.attachedMedia = (
                (this.viewModel.activity.properties.media ?: arrayListOf())
                        .map { AttachMediaViewModel.MediaItem(it) }
                        .run { ArrayList(this) }
        )
    }

    /**
     * Each change stores the display name, then enables the save control that matches the activity
     * type and shows the inline alert while the name is invalid. CREATE and CUSTOMIZE use
     * mediaContainer, SAVED_EDIT also mirrors its state onto tagText, and SAVED uses captionText.
     * Other types only store the name.
     */
    private fun setupDisplayNameField() {
        val watcher = object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                viewModel.activity.properties.displayName = binding?.descriptionInput?.text.toString()

                when (viewModel.activity.type) {
                    ActivityType.CREATE, ActivityType.CUSTOMIZE -> {
                        binding?.mediaContainer?.isEnabled = viewModel.isDisplayNameValid()

                        if (binding?.mediaContainer?.isEnabled != true) {
                            binding?.footerText?.setText(R.string.alert_enter_description)
                            binding?.footerText?.visibility = View.VISIBLE
                        } else {
                            binding?.footerText?.setInvisible()
                        }
                    }
                    ActivityType.SAVED_EDIT -> {
                        binding?.mediaContainer?.isEnabled = viewModel.isDisplayNameValid()
                        // tagText copies mediaContainer's state, falling back to disabled when the
                        // binding is gone.
                        binding?.tagText?.isEnabled = binding?.mediaContainer?.isEnabled ?: false

                        if (binding?.tagText?.isEnabled == true) {
                            binding?.footerText?.setInvisible()
                        } else {
                            binding?.footerText?.setText(R.string.alert_enter_description)
                            binding?.footerText?.visibility = View.VISIBLE
                        }
                    }
                    ActivityType.SAVED -> {
                        binding?.captionText?.isEnabled = viewModel.isDisplayNameValid()

                        if (origin == SaveAction.SHARE) {
                            updateSaveButton()
                        }

                        if (binding?.captionText?.isEnabled == true) {
                            binding?.footerText?.setInvisible()
                        } else {
                            binding?.footerText?.setText(R.string.alert_enter_description)
                            binding?.footerText?.visibility = View.VISIBLE
                        }
                    }
                    else -> {}
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }

        binding?.descriptionInput?.addTextChangedListener(watcher)
    }

    /**
     * Order matters: mediaContainer starts disabled, the name watcher is attached before the name
     * is filled in, so filling it for non-CREATE types runs the validation at once; a CREATE
     * activity stays disabled until the user types. Media is loaded before the description and
     * titles are set.
     */
    private fun setupActionButtons() {
        binding?.mediaContainer?.isEnabled = false

        setupDisplayNameField()
        loadMedia()
        setupDescriptionField()
        updateTitles()

        if (viewModel.activity.type != ActivityType.CREATE) {
            binding?.descriptionInput?.setText(viewModel.activity.properties.displayName)
        }

        when (origin) {
            SaveAction.SHARE -> {
                // In share mode all three hints and the share button state are computed once here,
                // then kept current by the watchers and the filter listener.
                updateDescriptionHint()
                updateMediaWarning()
                updateShareHint()

                // Share mode hides the regular save control and the overlay and shows two buttons
                // instead: captionText saves and locationText shares.
                binding?.mediaContainer?.setGone()
                binding?.blockingOverlay?.setGone()

                binding?.captionText?.setVisible()
                binding?.captionText?.setOnClickListener {
                    it?.avoidDoubleClick(1200L)
                    onSaveClicked()
                }
                binding?.locationText?.setVisible()
                binding?.locationText?.setOnClickListener {
                    it?.avoidDoubleClick(1200L)
                    onShareClicked()
                }
            }
            else -> {
                // New activities never show the blocking overlay. Saved ones get it tied to the
                // saveActivity feature, and tapping it takes the save-as-new path.
                if (viewModel.activity.type == ActivityType.CREATE || viewModel.activity.type == ActivityType.CUSTOMIZE) {
                    binding?.blockingOverlay?.setGone()
                } else {
                    binding?.blockingOverlay?.let { blockingOverlay ->
                        blockingOverlay.setVisible()
                        blockingOverlay.featureType = BPMembershipFeatureType.saveActivity
                        blockingOverlay.setOnClickListener {
                            it?.avoidDoubleClick(1200L)
                            onSaveAsNewClicked()
                        }

                        blockingOverlay.lifecycleOwner = viewLifecycleOwner
                        // For SAVED_EDIT only, tagText gets a star icon while the overlay reports
                        // blocked status as true, and loses it otherwise.
                        blockingOverlay.blockedStatusLiveData.observe(viewLifecycleOwner) {
                            if (viewModel.activity.type == ActivityType.SAVED_EDIT) {
                                if (it == true) {
                                    binding?.tagText?.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_star_plain, 0, 0, 0);
                                } else {
                                    binding?.tagText?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                                }
                            }
                        }
                    }
                }

                // The regular save control outside share mode; it is still enabled or disabled by
                // the name watcher.
                binding?.mediaContainer?.setOnClickListener {
                    it?.avoidDoubleClick(1200L)
                    onSaveClicked()
                }
            }
        }
    }

    /**
     * Passes true for the extra flag and the membership call-to-action through to the shared
     * showAlertDialog helper.
     */
    private fun showConfirmDialog(title: String?, body: String?, yesTitle: String?, noTitle: String?,
                                  yesAction: () -> Unit, noAction: () -> Unit, showMembershipCTA: Boolean) {
        showAlertDialog(title, body, yesTitle, noTitle, yesAction, noAction, true, showMembershipCTA = showMembershipCTA)
    }

    /**
     * Opens the media picker with the current items and activity id under "key_bundle". Request
     * code 3 is what onActivityResult waits for, and the result comes back under the same keys.
     */
    private fun openAttachMedia(mediaItems: ArrayList<AttachMediaViewModel.MediaItem>?, activityGuid: String?) {
        val intent = Intent(context, AttachMediaActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("selectedMedia", mediaItems)
        bundle.putString("activityGuid", activityGuid)
        intent.putExtra("key_bundle", bundle)

        startActivityForResult(intent, 3)

        activity?.overridePendingTransition(R.anim.slide_up, R.anim.slide_down_end)
    }

    private fun showLoadingDialog() {
        // Reuses one dialog for the fragment's lifetime instead of creating one per save.
        if (progressDialog == null) {
            progressDialog = LoadingDialog(requireContext())
        }

        progressDialog?.show()
    }

    private fun showSaveErrorDialog() {
        val description = getString(R.string.message_multiple_versions_generic)
        val okBtn = getString(R.string.ok)

        showAlertDialog(null, description, okBtn)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Acts only on an OK result for request 3 with data. The picker's list replaces
        // attachedMedia and redraws the media section; updateShareHint runs whenever the bundle is
        // present, even without a list.
        if (resultCode == Activity.RESULT_OK && requestCode == 3 && data != null) {

            val bundle = data.getBundleExtra("key_bundle")
            bundle?.apply {
                // A safe cast: a missing or mismatched value gives null and leaves the current
                // media untouched.
                val tempArray = getSerializable("selectedMedia") as? ArrayList<AttachMediaViewModel.MediaItem>
                tempArray?.let {
                    this@SaveActivityFragment.viewModel.attachedMedia = tempArray
                    setupMediaSection()
                }

                updateShareHint()
            }
        }
    }


    companion object {
        /**
         * The only place origin is stored; onCreate reads it back from the same key.
         */
        fun newInstance(origin: SaveAction): SaveActivityFragment =
                SaveActivityFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("save_origin_key", origin)
                    }
                }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A nested fragment must get its provider from the parent fragment, and a top-level one
        // from its context; either way a missing interface throws at once instead of failing
        // later.
        activityProvider = if (parentFragment != null) {
            parentFragment as? IActivityToSaveProvider
                    ?: throw RuntimeException("Parent fragment must implement ${IActivityToSaveProvider::class.java.simpleName}")
        } else {
            context as? IActivityToSaveProvider
                    ?: throw RuntimeException("Context must implement ${IActivityToSaveProvider::class.java.simpleName}")
        }

        host = context as? Reloadable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With a history activity, the view model is set up from it and the selection is seeded
        // from its filters, or an empty list when they are null. Without one, this fragment's back
        // stack entry is popped inclusively; an IllegalStateException from that is ignored, and
        // onViewCreated then returns early because the view model has no activity.
        activityProvider.getHistory()?.let {
            viewModel.setupActivity(it)
            selectedFilters = (it.bpActivity.filters ?: emptyArray()).toMutableList()
        } ?: run {
            try {
                parentFragmentManager.popBackStack(SaveActivityFragment::class.java.simpleName,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE)
            } catch (ex: IllegalStateException) {
            }
        }

        // Read after the activity setup; a missing or wrong-typed argument falls back to SAVE.
        origin = arguments?.get("save_origin_key") as? SaveAction ?: SaveAction.SAVE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without the container; the root comes from the binding's rootView.
        binding = MediaDetailBinding2.inflate(inflater)
        return binding?.rootView
    }

    override fun onDestroy() {
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Every view access goes through binding?, so callbacks that run after this point do
        // nothing.
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Sets the dynamic layout to the view pager.
        val screenSize = AppUtils.getScreenSize(context)

        // With media the pager is set to 4:3 portrait, for example a 1080 px wide screen gives a
        // height of 1440; without media it uses a fixed dimension. It runs on each resume, so it
        // picks up media returned from the picker.
        if (screenSize != null) {
            val hasMedia = viewModel.attachedMedia.isNotEmpty()
            binding?.mediaPager?.layoutParams = binding?.mediaPager?.layoutParams?.apply {
                height = if (hasMedia) (screenSize.x * 1.3333334f).toInt() else resources.getDimensionPixelSize(R.dimen.gym_listview_height)
            }
        }

        AppAnalytics.logScreenView(getString(R.string.save_btn_title), getString(R.string.save_btn_title))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Skips all wiring when onCreate could not load an activity, leaving the view blank while
        // the back stack pop completes.
        if (!viewModel.hasActivity()) {
            return
        }

        setupActionButtons()
        setupMediaSection()


        // Null emissions are ignored; each non-null list replaces the filters, rebuilds the list
        // and refreshes the share warning.
        viewModel.filtersLiveData.observe(viewLifecycleOwner) { filters ->
            if (filters != null) {
                this.filters = filters
                setupFiltersList()
                updateMediaWarning()
            }
        }
    }
}
