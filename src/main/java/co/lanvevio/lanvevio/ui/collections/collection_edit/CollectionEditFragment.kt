/*
 * Shows an editor for one collection: its display name, its description and a drag-to-reorder list
 * of its items. The collection arrives serialized in the fragment arguments and is handed to
 * CollectionEditViewModel, whose activities LiveData drives EditCollectionController. Drag moves,
 * item removals and text edits are written back to the view model, and after each one the save
 * button and title warning are refreshed from its hasChanges and isTitleValid. Save, cancel and
 * discard results go to the host activity through CollectionScreenView, while analytics events are
 * logged along the way.
 */
package co.lanvevio.lanvevio.ui.collections.collection_edit

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppAnalytics
import app.dialog.SnackBarData
import app.dialog.ToastStyle
import app.gating.postDelayedOnMain
import app.navigation.ViewUtils
import app.navigation.runIfConnected
import app.navigation.showConfirmDialog
import app.ui.binding.EditRecyclerBinding
import co.lanvevio.lanvevio.R
import logging.Logger2
import co.lanvevio.lanvevio.ui.collections.collection_screen.CollectionScreenView
import com.airbnb.epoxy.EpoxyTouchHelper
import com.lanvevio.blazepodnetwork.model.BPCollection
import com.lanvevio.blazepodnetwork.model.BPCollectionEditType
import com.lanvevio.blazepodnetwork.model.BPContentItemReference

/**
 * Also acts as an OnConfirmListener, so an external confirm is treated the same as tapping cancel.
 */
class CollectionEditFragment : BaseCollectionEditFragment(), OnConfirmListener {
    private var binding: EditRecyclerBinding? = null
    private val viewModel: CollectionEditViewModel by viewModels()
    private var callbacks: CollectionScreenView? = null
    /**
     * Ensures the name and description fields are filled and get their listeners only once per
     * view; otherwise each data update would reset the text and stack another TextWatcher.
     */
    private var collectionViewsBound = false

    /**
     * When the controller reports an activity id through this listener, every item with that guid
     * is dropped from the edited list.
     */
    private val activityListener =
        object : OnTitleChangedListener {
            override fun onTitleChanged(activityId: String) {
                removeItemByGuid(activityId)
            }
        }
    private val controller: EditCollectionController = EditCollectionController(activityListener)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null if the host does not implement CollectionScreenView; every later call uses ?.
        // so closing and error handling then do nothing.
        this.callbacks = context as? CollectionScreenView
    }

    /**
     * Binds the collection only when the argument is present and really is a BPCollection;
     * otherwise the view model is left without one and the name fields are never filled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (arguments?.getSerializable(COLLECTION_MODEL_KEY) as? BPCollection)?.let(viewModel::bindCollection)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = EditRecyclerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the flag together with the binding lets the next view created for this fragment
        // be filled and wired again.
        binding = null
        collectionViewsBound = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        setupContentList()
        // Observing comes last so the drag helper, layout manager and controller already exist
        // when the first list arrives.
        viewModel.activities.observe(viewLifecycleOwner, ::updateContentList)
    }

    private fun setupContentList() {
        binding?.list?.apply {
            // Enables long-press dragging of CollectionEditItem rows in a vertical list; other
            // model types cannot be dragged.
            @Suppress("MagicNumber")
            EpoxyTouchHelper
                .initDragging(controller)
                .withRecyclerView(this)
                .forVerticalList()
                .withTarget(CollectionEditItem::class.java)
                .andCallbacks(
                    object : EpoxyTouchHelper.DragCallbacks<CollectionEditItem>() {
                        // Example: with [A, B, C], moving from 0 to 2 removes A giving [B, C],
                        // then inserts it at index 2 giving [B, C, A].
                        override fun onModelMoved(
                            fromPosition: Int,
                            toPosition: Int,
                            modelBeingMoved: CollectionEditItem?,
                            itemView: View?,
                        ) {
                            // Reorders the current list in place and publishes it again
                            val list = viewModel.activities.value as MutableList<BPContentItemReference>? ?: return
                            val reference = list.removeAt(fromPosition)
                            list.add(toPosition, reference)
                            viewModel.updateActivities(list)
                        }
                    },
                )
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            setController(controller)
        }
    }

    private fun bindClickListeners() {
        // The title view acts as the cancel button and the text view as the save button.
        binding?.title?.setOnClickListener { handleCancel() }
        binding?.text?.setOnClickListener { onSaveClicked() }
    }

    private fun onSaveClicked() {
        Logger2.debug("clicked on save collection " + viewModel.collection)
        // Guards the save view against a second tap while this save is starting.
        binding?.text?.let { v -> ViewUtils.avoidDoubleClick(v) }
        AppAnalytics.logEditCollectionClick(viewModel.collection?.properties?.id, "save")
        // The save request is issued only through runIfConnected's onConnected callback, and its
        // result comes back to onSaveResult.
        runIfConnected(onConnected = {
            viewModel.saveCollection(::onSaveResult)
        })
    }

    /**
     * Success closes the editor as saved with the current name. On failure, a snackbar is shown
     * while online; offline, the editor is dismissed.
     */
    private fun onSaveResult(success: Boolean) {
        if (success) {
            callbacks?.closeEditCollection(
                saved = true,
                displayName = viewModel.displayName,
                resultId = 3493,
            )
        } else {
            Logger2.error("edit collection screen save changes failure")
            if (viewModel.isOnline()) {
                callbacks?.showActivities(
                    SnackBarData(
                        message = getString(R.string.general_error_description),
                        type = ToastStyle.LIGHT,
                    ),
                )
            } else {
                callbacks?.onEditDismissed()
            }
        }
    }

    /**
     * Save is enabled only while the view model reports changes; the subtitle warning is shown
     * exactly when the title is not valid.
     */
    private fun updateSaveButtonState() {
        val hasChanges = viewModel.hasChanges()
        binding?.text?.isEnabled = hasChanges
        binding?.subtitle?.apply {
            if (viewModel.isTitleValid()) {
                ViewUtils.setGone(this)
            } else {
                ViewUtils.setVisible(this)
            }
        }
    }

    /**
     * The tapped field stays disabled until OK is pressed, so repeated taps cannot open several
     * dialogs.
     */
    private fun showConfirmDialog(contentView: View) {
        contentView.isEnabled = false

        showConfirmDialog(
            title = getString(R.string.not_editable_title),
            body = getString(R.string.not_editable),
            firstBtn = getString(R.string.ok),
            onFirstClick = { contentView.isEnabled = true },
            showCloseButton = false,
        )
    }

    private fun handleCancel() {
        AppAnalytics.logEditCollectionClick(viewModel.collection?.properties?.id, "cancel")
        // Without changes by this check the editor closes at once; otherwise the user must confirm
        // leaving, and choosing cancel only logs the choice.
        if (!viewModel.hasChanges(false)) {
            callbacks?.closeEditCollection(
                saved = false,
                displayName = viewModel.displayName,
            )
        } else {
            showConfirmDialog(
                title = getString(R.string.exit_edit_collection),
                body = getString(R.string.exit_edit_collection_description),
                firstBtn = getString(R.string.exit),
                secondBtn = getString(R.string.cancel),
                onSecondClick = { logCancelEdit() },
                onFirstClick = { discardEdits() },
                showCloseButton = false,
            )
        }
    }

    private fun logCancelEdit() {
        AppAnalytics.logCollectionPopupClick(
            collectionId = viewModel.collection?.properties?.id,
            click = "cancel_edit",
            isPrimary = false,
        )
    }

    /**
     * Logs the popup choice, then closes the editor after a 100 ms delay on the main thread
     * instead of at once.
     */
    private fun discardEdits() {
        AppAnalytics.logCollectionPopupClick(
            collectionId = viewModel.collection?.properties?.id,
            click = "cancel_edit",
            isPrimary = false,
        )
        Runnable { closeEditor() }.postDelayedOnMain(100)
    }

    private fun closeEditor() {
        callbacks?.closeEditCollection(
            saved = false,
            displayName = viewModel.displayName,
        )
    }

    /**
     * Filters the controller's current data, so an empty or null list gives an empty result and
     * all items sharing the guid are removed; the result is sent to the view model before the save
     * state is refreshed.
     */
    private fun removeItemByGuid(guid: String) {
        controller.currentData.orEmpty().filter { it.guid != guid }.toList().also(viewModel::updateActivities)
        updateSaveButtonState()
    }

    /**
     * The page state is set on the controller before its data so both are used when the models are
     * built.
     */
    private fun updateContentList(items: List<BPContentItemReference>?) {
        controller.responseSource = viewModel.pageState
        controller.setData(items)
        bindCollectionToViews()
    }

    private fun bindCollectionToViews() {
        // Runs only when the view model holds a collection and this view has not been bound yet.
        viewModel.collection?.takeIf { !collectionViewsBound }?.let { collection ->
            collectionViewsBound = true
            binding?.input1?.apply {
                setText(collection.properties.displayName)
                // CONTENT_ONLY collections keep the name read-only: the field cannot take focus
                // and a tap explains why.
                if (collection.editType == BPCollectionEditType.CONTENT_ONLY) {
                    isFocusable = false
                    setOnClickListener { _ ->
                        showConfirmDialog(this)
                    }
                } else {
                    addTextChangedListener(
                        object : TextWatcher {
                            override fun beforeTextChanged(
                                s: CharSequence?,
                                start: Int,
                                count: Int,
                                after: Int,
                            ) {
                                // don't need
                            }

                            override fun onTextChanged(
                                s: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int,
                            ) {
                                // don't need
                            }

                            override fun afterTextChanged(s: Editable?) {
                                // Each edit replaces the whole display name in the view model,
                                // then the save button is re-evaluated.
                                viewModel.displayName = s.toString()
                                updateSaveButtonState()
                            }
                        },
                    )
                }
            }

            binding?.input2?.apply {
                // The description is stored as HTML, so it is converted to styled text and
                // stripped of surrounding whitespace before display.
                setText(
                    HtmlCompat.fromHtml(
                        collection.properties.description,
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    ).trim(),
                )

                // Same read-only rule as the name field for CONTENT_ONLY collections.
                if (collection.editType == BPCollectionEditType.CONTENT_ONLY) {
                    isFocusable = false
                    setOnClickListener { _ ->
                        showConfirmDialog(this)
                    }
                } else {
                    addTextChangedListener(
                        object : TextWatcher {
                            override fun beforeTextChanged(
                                s: CharSequence?,
                                start: Int,
                                count: Int,
                                after: Int,
                            ) {
                                // don't need
                            }

                            override fun onTextChanged(
                                s: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int,
                            ) {
                                // don't need
                            }

                            override fun afterTextChanged(s: Editable?) {
                                // Each edit replaces the whole description in the view model.
                                viewModel.description = s.toString()
                                updateSaveButtonState()
                            }
                        },
                    )
                }
            }
        }
        // Runs on every list update, not only the first, so reordering or removing items also
        // refreshes the save button.
        updateSaveButtonState()
    }

    /**
     * An external confirm follows the same path as the cancel button, including the leave prompt
     * when edits exist.
     */
    override fun onConfirm() {
        handleCancel()
    }

    companion object {
        private const val COLLECTION_MODEL_KEY = "collection_model_key"

        /**
         * Stores the collection as a Serializable under the key that onCreate reads back.
         */
        fun newInstance(bpCollection: BPCollection): CollectionEditFragment =
            CollectionEditFragment().apply {
                arguments =
                    Bundle().apply {
                        putSerializable("collection_model_key", bpCollection)
                    }
            }
    }
}
