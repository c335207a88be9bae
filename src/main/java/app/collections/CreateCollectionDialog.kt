/*
 * Shows a form dialog for naming a new collection and creates it through the
 * AddToCollectionViewModel it shares with its parent fragment. After each edit, the name goes
 * through the view model's validity check, which enables or disables the action button and shows
 * or hides a subtitle hint. Pressing the action button shows a loading dialog inside
 * runIfConnected and asks the view model to create the collection. In SHARE mode, a second call,
 * saveSharedWithMe, must finish before the dialog closes. Results reach the caller only through
 * the Listener given to setListener.
 */
package app.collections

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.analytics.AppAnalytics
import app.ui.binding.LinearFormBinding
import base.BaseDialogFragment
import dialogs.LoadingDialog
import app.navigation.runIfConnected
import app.navigation.setInvisible
import app.navigation.setVisible
import extensions.showErrorDialog
import membership.HapticManager
import app.ui.HapticFeedbackType
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.collections.collection_screen.add_to_collection_drawer.AddToCollectionViewModel
import co.lanvevio.lanvevio.ui.collections.collection_screen.add_to_collection_drawer.SourceType
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.google.android.gms.tasks.Task
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class CreateCollectionDialog : BaseDialogFragment() {
    companion object {
        fun newInstance() = CreateCollectionDialog()
    }

    @Inject
    lateinit var hapticManager: HapticManager

    /**
     * These are callbacks for the host. At most one fires per submit, and which one depends on the
     * view model's collectionMode. Nothing fires on failure.
     */
    interface Listener {
        fun onCollectionCreated(name: String, collectionId: String)
        fun onCollectionShared(collectionId: String, collectionName: String, activity: BPActivity)
    }

    /**
     * The view model is scoped to the parent fragment, so this dialog must be shown as a child
     * fragment, and it reads the parent's collectionMode. requireParentFragment throws otherwise.
     */
    private val viewModel: AddToCollectionViewModel by viewModels(ownerProducer = { requireParentFragment() })
    /**
     * It is created lazily because requireContext only works once the fragment is attached.
     */
    private val loadingDialog: LoadingDialog by lazy { createLoadingDialog() }

    private fun createLoadingDialog() = LoadingDialog(requireContext())

    /**
     * This is non-null only between onCreateView and onDestroyView, which is why every access uses
     * a safe call.
     */
    private var binding: LinearFormBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LinearFormBinding.inflate(inflater)

        dialog?.window?.setBackgroundDrawableResource(R.drawable.rounded_18dp)
        // A tap outside no longer dismisses the form, so it closes through the cancel text, a
        // completed submit or a system cancel such as back.
        dialog?.setCanceledOnTouchOutside(false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addTextWatcher()
        bindClickListeners()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    private fun bindClickListeners() {
        // detailText acts as the cancel control and actionText as the submit control.
        binding?.detailText?.setOnClickListener { onCancelClicked(it) }
        binding?.actionText?.setOnClickListener { onShareClicked(it) }
    }


    private fun onShareClicked(view: View) {
        hapticManager.perform(HapticFeedbackType.RegularSelection)

        // The submit is wrapped by runIfConnected, while the haptic feedback above fires whether
        // or not the submit runs.
        runIfConnected({
            onSubmitClicked()
        })
    }

    /**
     * The loading dialog stays visible until onCreateResult or onShareResult dismisses it.
     */
    private fun onSubmitClicked() {
        loadingDialog.show()

        val name = binding?.inputField?.text
        viewModel.createCollection(name.toString()) { success, collectionName, collectionId ->
            onCreateResult(success, collectionName, collectionId)
        }
    }

    /**
     * On success the saved counter is incremented in both modes, and in SHARE mode the loading
     * dialog stays up through the second request. On failure the form stays open with an error so
     * the name can be submitted again.
     */
    private fun onCreateResult(success: Boolean, collectionName: String, collectionId: String) {
        if (success) {
            AppAnalytics.incrementCount("saved_collection_count")

            if (viewModel.collectionMode == SourceType.SHARE) {
                viewModel.saveSharedWithMe(collectionId).addOnCompleteListener {
                    onShareResult(collectionId, collectionName, it)
                }
            } else {
                loadingDialog.dismiss()
                listener?.onCollectionCreated(collectionName, collectionId)
                AppAnalytics.logCreateCollectionClick("create", collectionId, collectionName)
                dismiss()
            }
        } else {
            loadingDialog.dismiss()
            showErrorDialog(getString(R.string.saved_error))
        }
    }

    /**
     * it is the completed saveSharedWithMe task. Only a successful task hands its response data to
     * onCollectionShared and closes the dialog.
     */
    private fun onShareResult(
        collectionId: String,
        collectionName: String,
        it: Task<BPAppResponse<BPActivity>>
    ) {
        loadingDialog.dismiss()
        if (it.isSuccessful) {
            listener?.onCollectionShared(collectionId, collectionName, it.result.data)
            dismiss()
        } else {
            showErrorDialog(getString(R.string.saved_error))
        }
    }

    private fun onCancelClicked(view: View) {
        AppAnalytics.logCreateCollectionClick("cancel")
        dismiss()
    }

    /**
     * Validation runs after every edit. For example, a name that isValidCollectionName rejects
     * disables actionText and makes subtitleText visible, and a valid name reverses both.
     */
    private fun addTextWatcher() {
        binding?.inputField?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val isTextValid = viewModel.isValidCollectionName(binding?.inputField?.text.toString())

                binding?.actionText?.isEnabled = isTextValid
                binding?.subtitleText?.let {
                    if (isTextValid) it.setInvisible()
                    else it.setVisible()
                }
            }
        })
    }
}
