/*
 * Shows a bottom-sheet drawer where the user picks an existing collection, or creates a new one,
 * to hold the content item whose id came in the arguments. onCreate copies the arguments into
 * AddToCollectionViewModel and starts loading, and onViewCreated observes the result.
 * onCollectionsLoaded either shows the list with search or shows the first-collection panel. A
 * click goes through a status check, then through addCollectionToActivity, and ends in a listener
 * callback and dismiss. Across these paths the reportClose and isEmptyState flags decide which
 * analytics events fire when the drawer closes.
 */
package co.lanvevio.lanvevio.ui.collections.collection_screen.add_to_collection_drawer

import app.analytics.AppAnalytics
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.main.MainViewModel
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import com.lanvevio.blazepodnetwork.model.BPBaseCollection
import com.lanvevio.blazepodnetwork.model.BPCollectionData
import com.lanvevio.blazepodnetwork.model.BPCollectionStatus
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.SearchListBinding4
import app.collections.CreateCollectionDialog
import app.navigation.ViewUtils
import app.navigation.showConfirmDialog
import app.ui.HapticFeedbackType
import membership.HapticManager
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import dialogs.LoadingDialog
import logging.Logger

@AndroidEntryPoint
class AddToCollectionDrawer : BaseBottomSheetDialogFragment() {
    private var binding: SearchListBinding4? = null
    private var listener: CollectionsDialogListener? = null
    private val mainViewModel by activityViewModels<MainViewModel>()
    /**
     * Set to false just before a success path dismisses, so onDismiss does not log a refused share
     * save; showErrorAndDismiss leaves it true.
     */
    private var reportClose = true

    @Inject
    lateinit var hapticManager: HapticManager

    private val collectionsViewModel: AddToCollectionViewModel by viewModels()

    /**
     * Declared above collectionsController because property initializers run in order, and the
     * controller's constructor receives this object.
     */
    private val collectionListener = object : CollectionSelectListener {
        override fun onCollectionSelected(collection: BPBaseCollection) {
            onCollectionClicked(collection)
        }
    }
    /**
     * Lazy because LoadingDialog needs requireContext(); it is built on the first add attempt,
     * when the fragment is attached.
     */
    private val progressDialog by lazy {
        createProgressDialog()
    }


    companion object {
        /**
         * type selects the save path later: SHARE saves through saveSharedWithMe, OTHER adds by
         * coroutine, and it defaults to OTHER.
         */
        fun newInstance(activityId: String, type: SourceType = SourceType.OTHER, source: String): AddToCollectionDrawer {
            val args = Bundle().apply {
                putString("content_id_key", activityId)
                putSerializable("source_type_key", type)
                putString("source_key", source)
            }

            val fragment = AddToCollectionDrawer().apply {
                arguments = args
            }

            return fragment
        }

        private const val DEFAULT_FLAGS = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    private val collectionsController = CollectionsBottomDialogController(collectionListener)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host activity that implements the interface becomes the listener here;
        // setCollectionsDialogListener can replace it afterwards, but a listener set before attach
        // is overwritten when the activity implements the interface.
        if (context is CollectionsDialogListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments the drawer closes at once and never loads; an unreadable source type
        // falls back to OTHER.
        arguments?.let { args ->
            collectionsViewModel.contentItemId = args.getString("content_id_key").toString()
            collectionsViewModel.source = args.getString("source_key").toString()
            collectionsViewModel.collectionMode = args.getSerializable("source_type_key") as? SourceType
                ?: SourceType.OTHER
            collectionsViewModel.loadCollections()
        } ?: dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SearchListBinding4.inflate(inflater, container, false)
        // The compose content stays visible until updateEmptyState hides it after a non-null list
        // arrives; if loading fails it stays until the drawer closes.
        binding?.composeView?.apply {
            setContent {
                AddToCollectionComposables.collectionsDrawerContent()
            }
        }
        binding?.emptyStateInclude?.messageText?.setText(R.string.collections_create_collection_first_text)
        // Resize mode keeps the search bar above the soft keyboard instead of letting the keyboard
        // cover it.
        dialog?.window?.setSoftInputMode(DEFAULT_FLAGS)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Every later view access goes through binding?. so late callbacks after the view is gone
        // do nothing.
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        // In SHARE mode any close not preceded by a successful save is reported as not accepted,
        // with null collection fields and false.
        if (collectionsViewModel.collectionMode == SourceType.SHARE && reportClose) {
            AppAnalytics.logReceiveSaveAccepted(null, null, false)
        }
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
    }

    /**
     * Setup observers for ViewModel data
     */
    private fun setupObservers() {
        collectionsViewModel.collectionsLiveData.observe(viewLifecycleOwner) { collections ->
            onCollectionsLoaded(collections)
        }
    }

    private fun onCollectionClicked(collection: BPBaseCollection) {
        Logger.log("collection selected " + collection.displayName)
        hapticManager.performFeedback(HapticFeedbackType.RegularSelection)
        // Duplicate and full collections only show an info dialog and stay open; any other status
        // starts the add.
        val error = when (collection.addStatus) {
            BPCollectionStatus.ALREADY_EXISTS -> {
                showActivityExistsDialog()
                "activity_existing"
            }

            BPCollectionStatus.MAX_REACHED -> {
                showCollectionFullDialog()
                "collection_full"
            }

            else -> {
                addCollectionToActivity(collection)
                null
            }
        }

        // Logged for every click; error is null when an add was started, even if that add later
        // fails.
        AppAnalytics.logSaveToCollectionClick(
            activityId = collectionsViewModel.contentItemId,
            collectionType = "existing",
            collectionId = collection.id,
            errorMessage = error,
            source = collectionsViewModel.source
        )
    }

    private fun addCollectionToActivity(collection: BPBaseCollection) {
        // Each branch dismisses the progress dialog when its request finishes, whether it
        // succeeded or failed.
        progressDialog.show()
        when (collectionsViewModel.collectionMode) {
            SourceType.SHARE -> {
                collectionsViewModel.saveSharedWithMe(collection.id)
                    .addOnCompleteListener { task ->
                        progressDialog.dismiss()
                        if (task.isSuccessful) {
                            // A shared save always counts as an existing collection, so
                            // isNewCollection is false here.
                            onActivityAdded(
                                collection.id,
                                collection.displayName,
                                (task.result.data as BPActivity), false
                            )
                        } else {
                            showErrorAndDismiss()
                        }
                    }
            }

            SourceType.OTHER -> {
                // Tied to the view lifecycle, so the coroutine is cancelled if the view is
                // destroyed before the response arrives.
                viewLifecycleOwner.lifecycleScope.launch {
                    val result = collectionsViewModel.addContentToCollection(collection.id)
                    progressDialog.dismiss()
                    val isSuccess = result is BPApiResponse.BPSuccess<*>
                    // Success is judged by the response type alone; the name is null when the
                    // payload is not BPCollectionData, and success is still reported.
                    val created = ((result as? BPApiResponse.BPSuccess<*>)?.data as? BPCollectionData)?.collection
                    handleCreateResult(created?.properties?.displayName, isSuccess)
                }
            }
        }

    }

    private fun showErrorAndDismiss() {
        mainViewModel.onError()
        dismiss()
    }

    /**
     * Handle the collections load result; a null list means loading failed
     */
    private fun onCollectionsLoaded(collections: List<BPBaseCollection>?) {
        // The empty-state include is shown in both outcomes; updateEmptyState then chooses which
        // of its children are visible.
        binding?.let { ViewUtils.show(it.emptyStateInclude.root) }
        if (collections != null) {
            updateEmptyState(collections.isNotEmpty())
            // For an empty list the controller keeps its previous collections and only the empty
            // panel is shown.
            if (collections.isNotEmpty()){
                collectionsController.collections = collections
            }
        } else {
            // A null list means loading failed: the drawer waits one second, then reports the
            // error through MainViewModel and closes.
            viewLifecycleOwner.lifecycleScope.launch {
                delay(1_000L)
                showErrorAndDismiss()
            }
        }
    }

    /**
     * Setup the RecyclerView with adapter
     */
    private fun setupRecyclerView() {
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = collectionsController.adapter
        }
    }

    /**
     * Setup search bar functionality
     */
    private fun setupSearchBar() {
        binding?.searchBar?.apply {
            setup(null)
            // Filtering runs inside the controller, so the adapter shows only matches while the
            // loaded list stays as it was.
            setOnTextChanged { query ->
                collectionsController.searchCollections(query.toString())
            }
        }
    }

    /**
     * Starts true, so closing before any list arrives still counts as the first-collection flow in
     * dismiss and in openCreateCollectionDialog.
     */
    private var isEmptyState = true
    /**
     * Update empty state visibility and content
     */
    private fun updateEmptyState(hasCollections: Boolean) {
        isEmptyState = !hasCollections

        // The compose content is hidden once any non-null list arrives, whether it is empty or
        // not.
        binding?.composeView?.run {
            ViewUtils.hide(this)
        }

        binding?.apply {
            // With collections, the list and search bar are wired up and the add-circle tile opens
            // the create dialog; without them the panel shows and the message text becomes the
            // create button.
            if (hasCollections) {
                setupRecyclerView()
                setupSearchBar()
                ViewUtils.hide(panelLayout)
                ViewUtils.show(emptyStateInclude.messageText)
                emptyStateInclude.firstIcon.setImageResource(R.drawable.icon_add_circled_56dp)
                emptyStateInclude.blockedFrame.apply {
                    setOnClickListener { openCreateCollectionDialog() }
                    ViewUtils.show(this)
                }
            } else {
                ViewUtils.show(panelLayout)
                ViewUtils.invisible(emptyStateInclude.messageText)
                ViewUtils.invisible(emptyStateInclude.firstIcon)
                emptyStateInclude.firstIcon.setOnClickListener(null)
                messageText.setOnClickListener { openCreateCollectionDialog() }
            }

            // Runs on every list emission; share mode skips this event.
            if (collectionsViewModel.collectionMode != SourceType.SHARE) {
                AppAnalytics.logAddToCollectionClick(
                    activityId = collectionsViewModel.contentItemId,
                    drawer = if (hasCollections) "collections_drawer" else "first_collection",
                    source = collectionsViewModel.source
                )
            }
        }
    }

    /**
     * Notify the listener about the new collection and close the drawer
     */
    private fun returnNewCollection(collectionName: String?) {
        // Calls onCollectionCreated even when the add went into an existing collection, because
        // handleCreateResult routes both cases here.
        listener?.onCollectionCreated(collectionName)
        reportClose = false
        dismiss()
    }

    /**
     * Open dialog to create a new collection
     */
    private fun openCreateCollectionDialog() {
        hapticManager.performFeedback(HapticFeedbackType.RegularSelection)
        val dialog = CreateCollectionDialog.newInstance()
        dialog.setListener(object : CreateCollectionDialog.Listener {
            override fun onCollectionShared(
                collectionId: String,
                collectionName: String,
                activity: BPActivity
            ) {
                onActivityAdded(collectionId, collectionName, activity, true)
            }

            override fun onCollectionCreated(collectionName: String, collectionId: String) {
                AppAnalytics.logSaveToCollectionClick(
                    activityId = collectionsViewModel.contentItemId,
                    collectionType = "new",
                    collectionId = collectionId,
                    errorMessage = null,
                    source = collectionsViewModel.source
                )
                returnNewCollection(collectionName)
            }
        })

        // Shown in childFragmentManager, so the create dialog belongs to this drawer and its
        // callbacks reach this instance.
        dialog.show(childFragmentManager, "create_collection_dialog")

        // When opened from the empty state, logs "create"; if creation then succeeds, dismiss also
        // logs "close", so both events fire.
        if (isEmptyState) {
            AppAnalytics.logCreateFirstClick("create")
        }

    }

    private fun onActivityAdded(
        collectionId: String,
        collectionName: String?,
        activity: BPActivity,
        isNewCollection: Boolean
    ) {
        // reportClose is cleared before dismiss so onDismiss records the accepted save here and
        // not a refusal as well.
        listener?.onActivityAdded(collectionName, activity)
        AppAnalytics.logReceiveSaveAccepted(collectionId, collectionName, isNewCollection)
        reportClose = false
        dismiss()
    }


    /**
     * Show dialog when activity already exists in collection
     */
    private fun showActivityExistsDialog() {
        val title = getString(R.string.collection_duplicate_activity_title)
        val message = getString(R.string.collection_duplicate_activity_description)
        val positiveText = getString(R.string.button_ok)

        showConfirmDialog(title, message, positiveText)
    }

    /**
     * Show dialog when collection is full
     */
    private fun showCollectionFullDialog() {
        val title = getString(R.string.collection_limit_title)
        val message = getString(R.string.collection_limit_description)
        val positiveText = getString(R.string.button_ok)

        showConfirmDialog(title, message, positiveText)
    }

    /**
     * Set the listener for collection dialog events
     */
    fun setCollectionsDialogListener(collectionsDialogListener: CollectionsDialogListener) {
        this.listener = collectionsDialogListener
    }

    override fun dismiss() {
        // This runs only when dismiss() is called, as the success and error paths here do; it logs
        // "close" while the empty state is active.
        if (isEmptyState)
            AppAnalytics.logCreateFirstClick("close")
        super.dismiss()
    }

    private fun createProgressDialog(): LoadingDialog {
        return LoadingDialog(requireContext())
    }

    /**
     * A failure reports through MainViewModel and closes the drawer with no retry.
     */
    private fun handleCreateResult(name: String?, isSuccess: Boolean) {
        if (isSuccess) {
            returnNewCollection(name)
        } else {
            showErrorAndDismiss()
        }
    }
}
