/*
 * Lets the user edit a leaderboard's title and logo, keeping the working copy in
 * `viewModel.params` on a `LeaderboardViewModel` shared with the host activity. On creation it
 * requests the leaderboard config if none is cached. When the config arrives it copies the title
 * and logo into params once per new config object, then binds them to the views. Typing and logo
 * delete, pick or upload all write into params and set the save button from `hasParamsChanged`. A
 * logo pick runs permission request, content picker, MIME check and upload, whose statuses switch
 * between the empty (primary), image (secondary) and progress (tertiary) view groups. The host
 * must implement `WebLeaderboardListener` and be a `WebLeaderboardActivity`.
 */
package co.lanvevio.lanvevio.ui.web_leaderboard

import base.BaseFragment
import app.analytics.AppAnalytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import app.ui.binding.EditProfileBinding
import co.lanvevio.lanvevio.R
import com.lanvevio.blazepodnetwork.model.BPLeaderboardParams
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import dialogs.LoadingDialog
import leaderboard.LeaderboardViewModel
import app.dialog.SnackBarData
import app.dialog.ToastStyle
import upload.UploadStatus
import app.navigation.avoidDoubleClick
import app.navigation.gone
import app.navigation.invisible
import app.navigation.showConfirmDialog
import app.navigation.visible

class WebLeaderboardFragment : BaseFragment() {

    private var binding: EditProfileBinding? = null

    /**
     * Scoped to the activity, so params and the loaded config outlive this fragment's view and
     * instance recreation.
     */
    private val viewModel: LeaderboardViewModel by activityViewModels()

    /**
     * Created on first access and reused afterwards; it stays null if the fragment had no context
     * at that moment, and every call on it is null-safe.
     */
    private val loadingDialog by lazy {
        context?.let { LoadingDialog(it) }
    }

    /**
     * Set when save is clicked; from then on `bindLeaderboardParams` no longer loads the logo from
     * params into the image view, and nothing in this class clears it.
     */
    private var logoLocked = false

    /**
     * The config that params were last copied from, so a replayed emission keeps unsaved edits.
     */
    private var appliedConfig: Any? = null

    /**
     * Assigned in `onAttach`, so callbacks that run while attached can reach the host.
     */
    private var listener: WebLeaderboardListener? = null

    /**
     * Used twice: as `EXTRA_MIME_TYPES` to narrow the picker, and in `isImageUri` to check the
     * type the resolver reports for the returned URI.
     */
    private val allowedMimeTypes = arrayOf("image/png", "image/jpg", "image/jpeg", "image/heic")

    /**
     * Registered as a field initializer, because the Activity Result API needs registration before
     * the fragment is created. A cancelled pick or one without data is ignored silently.
     */
    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK && activityResult.data != null) {
                val uri = activityResult.data!!.data
                // The returned content is checked again. For example, a URI whose resolver type is
                // "image/gif" is not in the list, so it shows invalid_media_type and nothing is
                // uploaded.
                if (isImageUri(uri)) {
                    uploadLogo(activityResult.data?.data)
                } else {
                    showMessage(R.string.invalid_media_type)
                }
            }
        }

    /**
     * The cast throws if the fragment is hosted by any other activity. When permission is granted
     * it opens the picker; when it is denied it shows the rationale dialog.
     */
    private fun requestStoragePermission() {
        (activity as WebLeaderboardActivity).requestPermission(R.string.permission_storage_request) { isGranted ->
            if (isGranted) {
                val pickImageIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = "image/*"
                }
                pickImageIntent.putExtra(Intent.EXTRA_MIME_TYPES, allowedMimeTypes)
                pickImageLauncher.launch(pickImageIntent)
            } else {
                showPermissionRationale()
            }
        }
    }

    private fun showPermissionRationale() {
        val title = getString(R.string.title_enable_permission)
        val msg = getString(R.string.permission_read_storage_body)
        val positiveBtnTxt = getString(R.string.ok)
        val negativeBtnTxt = getString(R.string.cancel)

        // Only the first button has an action: it opens this app's system details screen so the
        // user can grant storage access there.
        showConfirmDialog(
            title,
            msg,
            positiveBtnTxt,
            negativeBtnTxt,
            onFirstClick = {
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:co.lanvevio.lanvevio")
                )
                startActivity(intent)
            }
        )
    }

    /**
     * Sets up the header: `iconTwo` acts as back and passes whether there are unsaved edits, and
     * `titleText` becomes the save button.
     */
    private fun setupViews() {
        binding?.includedItem?.let {
            it.subtitleText.setText(R.string.publish_text)
            it.topPodView.invisible()

            it.iconTwo.setOnClickListener { v ->
                v.avoidDoubleClick()
                listener?.onUserBackPressed(viewModel.hasParamsChanged())
            }

            val actionText = it.titleText
            actionText.visible()
            actionText.setText(R.string.save_my_leaderboard)
            actionText.setOnClickListener { v ->
                logoLocked = true
                v.avoidDoubleClick()
                AppAnalytics.logSaveMyLeaderboardClick(
                    viewModel.params.title,
                    viewModel.params.logo
                )
                listener?.onRefresh()
            }
        }
    }

    private fun uploadLogo(uri: Uri?) {
        val context = requireContext()

        // The callback writes the uploaded logo value into params. The returned LiveData is
        // observed with the fragment as lifecycle owner, so a new observer is added for each pick,
        // and null statuses are skipped.
        viewModel.uploadPostMedia(uri, context) {
            viewModel.params.logo = it
        }.observe(this) {
            if (it == null) return@observe
            when (it) {
                UploadStatus.STARTED -> onUploadStarted()
                UploadStatus.SUCCESS -> onUploadSucceeded()
                UploadStatus.FAILED_NO_USER -> onUploadFailed(R.string.something_went_wrong)
                UploadStatus.FAILED_DISK_ACCESS -> onUploadFailed(R.string.files_disk_failure)
                UploadStatus.UPLOAD_FAILED -> onUploadFailed(R.string.post_fail_upload)
            }
        }
    }

    /**
     * `onUploadStarted` hid both content groups and disabled save; this restores the group
     * matching whether a logo is still set and recomputes save.
     */
    private fun onUploadFailed(messageRes: Int) {
        binding?.tertiaryGroup?.gone()
        if (viewModel.params.logo == null) binding?.primaryGroup?.visible() else binding?.secondaryGroup?.visible()
        setSaveEnabled(viewModel.hasParamsChanged())
        showMessage(messageRes)
    }

    /**
     * Logs the error, then asks the host to show a light snackbar with a close button.
     */
    private fun showMessage(messageRes: Int) {
        AppAnalytics.logLeaderboardErrorDisplay(
            getString(messageRes),
            "uploading leaderboard"
        )
        listener?.onItemSelected(
            SnackBarData(
                message = getString(messageRes),
                icon = R.drawable.ic_alert,
                btnResId = R.string.close,
                type = ToastStyle.LIGHT
            )
        )
    }

    /**
     * Loads only when the shared view model has no config yet; the loading dialog stays up until
     * the `configData` observer fires.
     */
    private fun loadParamsIfNeeded() {
        if (viewModel.configData.value == null) {
            loadingDialog?.show()
            viewModel.loadLeaderboardConfig()
        }
    }

    private fun setSaveEnabled(enabled: Boolean) {
        binding?.includedItem?.titleText?.isEnabled = enabled
    }

    private fun bindLeaderboardParams(params: BPLeaderboardParams) {
        params.title?.let {
            binding?.input?.text = Editable.Factory.getInstance().newEditable(it)
        }
        // Counts UTF-16 chars, with a null title counting as 0; for example, the title "Team"
        // passes 4 and the max of 70 to the format string.
        binding?.subtitleText?.text =
            getString(R.string.characters_max, (params.title ?: "").chars().count(), 70)

        binding?.input?.apply {
            imeOptions = EditorInfo.IME_ACTION_DONE //enter button to be "done"
            setRawInputType(InputType.TYPE_CLASS_TEXT)

            addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Every edit writes straight into the shared params, so `hasParamsChanged` and
                    // the save button follow each keystroke.
                    viewModel.params.title = s.toString()
                    this@WebLeaderboardFragment.setSaveEnabled(viewModel.hasParamsChanged())
                    binding?.subtitleText?.text =
                        getString(R.string.characters_max, s?.chars()?.count(), 70)
                }
            })
        }

        params.logo?.let {
            if (!logoLocked) {
                binding?.shapedImage?.apply {
                    Glide.with(this)
                        .load(it)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false lets Glide go on and update the target itself,
                                // both on failure and on success.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // swap to the image layout once the logo is loaded.
                                binding?.primaryGroup?.invisible()
                                binding?.secondaryGroup?.visible()

                                return false
                            }

                        })
                        .into(this)
                }
            }
        }

        // Delete image
        binding?.avatar?.setOnClickListener {
            // Clears the logo in params and the image, then enables save only if this now differs
            // from the loaded config.
            viewModel.params.logo = null
            binding?.shapedImage?.setImageDrawable(null)
            setSaveEnabled(viewModel.hasParamsChanged())
            // swap back to the empty layout.
            binding?.secondaryGroup?.invisible()
            binding?.primaryGroup?.visible()
        }
    }

    /**
     * Loads the logo now held in params. The progress group is swapped for the image group only
     * once the drawable is ready, and save is enabled whether or not the image loads.
     */
    private fun onUploadSucceeded() {
        binding?.shapedImage?.apply {
            Glide.with(this)
                .load(viewModel.params.logo)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        binding?.tertiaryGroup?.gone()
                        binding?.secondaryGroup?.visible()
                        return false
                    }
                })
                .into(this)
        }
        setSaveEnabled(true)
    }

    /**
     * Hides both content groups behind the progress group and disables save while the upload runs.
     */
    private fun onUploadStarted() {
        binding?.secondaryGroup?.gone()
        binding?.primaryGroup?.gone()
        binding?.tertiaryGroup?.visible()
        setSaveEnabled(false)
    }

    /**
     * Returns false for a null URI, a detached fragment, or a resolver that reports no type, since
     * null is not in the allowed list.
     */
    private fun isImageUri(uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }
        val contentResolver = context?.contentResolver ?: return false
        val mimeType: String? = contentResolver.getType(uri)
        return allowedMimeTypes.contains(mimeType)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast with a RuntimeException if the host does not implement the listener.
        listener = context as? WebLeaderboardListener
            ?: throw RuntimeException(
                "Activity must implement " +
                        WebLeaderboardListener::class.java.simpleName
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the cached config is marked as already applied. When the observer
        // replays that same object, the identity check then skips recopying and the user's unsaved
        // edits in params survive.
        if (savedInstanceState?.getBoolean(KEY_CONFIG_APPLIED) == true) {
            appliedConfig = viewModel.configData.value
        }
        loadParamsIfNeeded()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves only a flag; the config object itself is recovered from the view model in
        // `onCreate`.
        outState.putBoolean(KEY_CONFIG_APPLIED, appliedConfig != null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = EditProfileBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding with the view; every later view access goes through `?.` and does
        // nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Save starts disabled until an edit or upload makes params differ.
        setSaveEnabled(false)
        viewModel.configData.observe(viewLifecycleOwner) {
            // Dismissed on every emission, whether it succeeded or failed.
            loadingDialog?.dismiss()
            if (it != null) {
                // A fresh params copy is taken from a newly loaded config so hasParamsChanged
                // compares edits against what the server last returned; a replay keeps edits.
                if (it !== appliedConfig) {
                    // For example, on a first emission of config A, `appliedConfig` is null, so
                    // params get a fresh copy of A's title and logo; a replay of A after rotation
                    // skips this and keeps the edits.
                    appliedConfig = it
                    viewModel.params = BPLeaderboardParams(
                        title = it.title,
                        logo = it.logo
                    )
                }
                bindLeaderboardParams(viewModel.params)
            } else {
                // A null config means loading failed: the host is told back was pressed with no
                // changes, and a retry snackbar is shown. Retry calls `loadParamsIfNeeded`, which
                // reloads only while the config is still null.
                listener?.onUserBackPressed(false)
                // report the failure and offer a retry.
                AppAnalytics.logLeaderboardErrorDisplay(
                    getString(R.string.config_failure),
                    "uploading leaderboard"
                )
                listener?.onItemSelected(
                    SnackBarData(
                        message = getString(R.string.config_failure),
                        icon = R.drawable.ic_alert,
                        btnResId = R.string.retry,
                        btnCallback = {
                            loadParamsIfNeeded()
                        },
                        type = ToastStyle.LIGHT
                    )
                )
            }
        }

        // Tapping the content area starts the permission and image-pick flow.
        binding?.contentLayout?.setOnClickListener {
            requestStoragePermission()
        }
    }

    companion object {
        private const val KEY_CONFIG_APPLIED = "config_applied"

        /**
         * Takes no arguments; all state comes from the shared view model.
         */
        fun newInstance() = WebLeaderboardFragment()
    }
}
