/*
 * Shows the export options form for score history and starts the export. It takes the current
 * filters, dates, player and search text from its arguments and gives them to the view model. The
 * user picks "all" or "filtered" scores and enters an email, which must be valid before submit.
 * Submitting shows a loader, runs the export through the view model and hides this dialog behind a
 * result dialog. The flags submitEnabled, submitted and dialogHidden carry state between the
 * submit, dismiss and resume callbacks.
 */
package scorehistory

import base.BaseDialogFragment
import dialogs.ConfirmDialogListener
import dialogs.DialogConfig
import dialogs.LoadingDialog
import dialogs.AlertDialogFragment
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import androidx.fragment.app.viewModels
import app.analytics.AppAnalytics
import app.gating.AppVersionProvider
import app.gating.AppUtils
import app.gating.AppUtils.WarningTextWatcher
import app.navigation.ViewAnimations
import app.navigation.heightOrZero
import app.navigation.hide
import app.navigation.show
import app.navigation.showNoInternetDialog
import app.ui.binding.OptionsFormBinding
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting
import co.lanvevio.lanvevio.ui.views.toggle.OptionsView
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPExportResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.Serializable
import java.util.Date

class ScoreHistoryFilterDialog : BaseDialogFragment() {

    /**
     * Held in one field so that onDismiss can remove the exact callback that onOptionSelected
     * posted.
     */
    private val hideHintRunnable = Runnable { hideHint() }
    private val viewModel: ScoreHistoryExportViewModel by viewModels()

    /**
     * Starts as true, so if the fragment has no arguments, the "filtered" option is preselected
     * and not disabled.
     */
    private var hasActiveFilters = true
    private var selectedIndex = 0
    private var checkboxContainerHeight = 0
    private var options = listOf<EnumSetting.EnumValue>()
    private var binding: OptionsFormBinding? = null
    private val animationDuration = 500L
    /**
     * Set from the email check on every text change, and set to false once an export starts, so a
     * second tap on submit does nothing.
     */
    private var submitEnabled = true
    /**
     * Read in onDismiss, so closing the dialog without submitting is logged as a close.
     */
    private var submitted = false;
    /**
     * Set once a result dialog replaces this one, so onResume can hide the window again after
     * DialogFragment shows it on start.
     */
    private var dialogHidden = false
    private lateinit var loaderDialog: LoadingDialog

    companion object{

        /**
         * The argument keys used here must match the ones read back in onCreate. The filters map
         * is cast to Serializable so it can go into the Bundle.
         */
        fun newInstance(
            origin: AppAnalytics.ScoreSource,
            filters: Map<String, Any>,
            fromDate: Date?,
            toDate: Date?,
            playerId: String?,
            search: String?,
        ): ScoreHistoryFilterDialog {
            val fragment = ScoreHistoryFilterDialog()
            val args = Bundle()
            args.putSerializable("filters_key", filters as Serializable)
            args.putSerializable("start_date_key", fromDate)
            args.putSerializable("end_date_key", toDate)
            args.putSerializable("player_key", playerId)
            args.putSerializable("search_key", search)
            args.putSerializable("source", origin)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Fills the view model from the arguments before super.onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val baseArguments = arguments

        baseArguments?.apply {
            viewModel.exportOrigin = getSerializable("source") as AppAnalytics.ScoreSource
            viewModel.filters = getSerializable("filters_key") as? Map<String, Any> ?: emptyMap()
            viewModel.fromDate = getSerializable("start_date_key") as Date?
            viewModel.toDate = getSerializable("end_date_key") as Date?
            viewModel.playerId = getSerializable("player_key") as String?
            viewModel.search = getSerializable("search_key") as String?

            hasActiveFilters = (viewModel.filters?.isNotEmpty() ?: false
                    || viewModel.fromDate != null
                    || viewModel.toDate != null
                    || viewModel.playerId != null
                    || !viewModel.search.isNullOrEmpty())
        }

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = OptionsFormBinding.inflate(inflater)

        dialog?.window?.setBackgroundDrawableResource(R.drawable.background_dialog)

        return binding?.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Removes a pending hint-hiding callback so it cannot run after the dialog is gone.
        binding?.footerText?.removeCallbacks(hideHintRunnable)

        if(!submitted) {
            AppAnalytics.logExportResultClosed()
        }

        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        if(dialogHidden) {
            dialog?.hide()
        }

        AppAnalytics.logScreenView(getString(R.string.export_data_page), getString(R.string.export_data_page))

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loader must exist before any submit, because submitFilter and showResultDialog use
        // this lateinit field.
        loaderDialog = LoadingDialog(view.context!!)

        setupOptions()

        bindSearchField(viewModel.email)

        // The title text acts as the submit control.
        binding?.titleText?.setOnClickListener {
            onSubmitClick(it)
        }

        bindListeners()
    }

    /**
     * buildOptions must run first, because it sets both the option list and selectedIndex that
     * setOptions receives.
     */
    private fun setupOptions() {
        buildOptions()
        binding?.optionsView?.apply {
            setOptions(options, selectedIndex)
            updateDisabledSelections()
            listener = {
                onOptionSelected(this, it)
            }
        }
    }

    /**
     * A tap on a disabled entry keeps the old selection and shows the footer hint for 4000 ms. A
     * tap on an enabled entry hides the hint and records the index.
     */
    private fun onOptionSelected(option: OptionsView, index: Int) {
        if (option.isDisabled(index)) {
            binding?.footerText?.show()
            binding?.footerText?.postDelayed(hideHintRunnable, 4000)
        } else {
            binding?.footerText?.hide()
            selectedIndex = index
        }
    }

    private fun buildOptions() {
        options = listOf(
            EnumSetting.EnumValue("all", getString(R.string.all_scores)),
            EnumSetting.EnumValue("filtered", getString(R.string.filtered_scores)),
        )

        // Index 1 is "filtered" and index 0 is "all", in the order of the list above.
        selectedIndex = if (hasActiveFilters) 1 else 0
    }

    private fun onSubmitClick(view: View) {
        binding?.editText?.clearFocus()
        if (submitEnabled) {
            submitted = true
            submitFilter(options[selectedIndex])
        }
    }

    /**
     * Turns off further submits and cancellation while the export runs. The LiveData is observed
     * with the view lifecycle, so results stop arriving once the view is destroyed.
     */
    private fun submitFilter(option: EnumSetting.EnumValue) {
        submitEnabled = false
        isCancelable = false
        loaderDialog.show()

        viewModel.startExport(option).observe(viewLifecycleOwner) { result ->
            handleExportResult(result)
        }
    }

    /**
     * A "success" entry that is a BPExportResult shows the success dialog. Any other "success"
     * value is treated as an error, with "message" as its text. Without "success", the message of
     * a "failure" BPError is used. If neither key is present, nothing is shown.
     */
    private fun handleExportResult(result: Map<String, Any?>) {
        result["success"]?.let {
            if (it is BPExportResult)
                showSuccessDialog()
            else {
                val exception = result["message"]?.toString()
                showError(exception)
            }

        } ?: run {
            result["failure"]?.let {
                val exception = it as? BPError
                showError(exception?.message)
            }
        }
    }

    /**
     * The height read right away may be 0 before layout, so it is measured again in a posted task
     * after the view is laid out.
     */
    private fun bindListeners() {
        binding?.checkBox?.let {
            checkboxContainerHeight = it.height.heightOrZero()

            binding?.checkBox?.post {
                measureCheckboxContainer()
            }
        }

        binding?.container?.setOnClickListener {
            onCheckboxContainerClick(it)
        }

        binding?.checkBox?.setOnCheckedChangeListener { p1, p2 ->
            onCheckedChanged(p1, p2)
        }
    }

    /**
     * The activated state of imageView tracks whether the checkbox is shown. The checkbox slides
     * over checkboxContainerHeight and fades to 0 or 1 alpha, and then the state flips.
     */
    private fun onCheckboxContainerClick(it: View) {
        if (binding?.imageView?.isActivated == true) {
            binding?.checkBox?.let {
                ViewAnimations.animateTranslationY(
                    it,
                    checkboxContainerHeight,
                    0,
                    animationDuration
                )
            }
            binding?.checkBox?.animate()?.setDuration(animationDuration)?.alpha(0f);
        } else {
            binding?.checkBox?.let {
                ViewAnimations.animateTranslationY(
                    it,
                    0,
                    checkboxContainerHeight,
                    animationDuration
                )
            }
            binding?.checkBox?.animate()?.setDuration(animationDuration)?.alpha(1f);
        }
        binding?.imageView?.let {
            it.isActivated = !it.isActivated
        }
    }

    /**
     * This flag later decides in showError whether a failure dialog or the no-internet dialog
     * appears.
     */
    private fun onCheckedChanged(view: CompoundButton, checked: Boolean) {
        viewModel.filtered = checked
    }

    private fun measureCheckboxContainer() {
        checkboxContainerHeight = binding?.checkBox?.height.heightOrZero()
        binding?.checkBox?.let {
            ViewAnimations.animateTranslationY(it, checkboxContainerHeight, 0, 0)
        }
    }

    /**
     * Only the "filtered" option is ever disabled, and only when no filters came in.
     */
    private fun updateDisabledSelections() {
        if (!hasActiveFilters) {
            binding?.optionsView?.disabledSelections = listOf("filtered")
        }
    }

    private fun hideHint() {
        binding?.footerText?.visibility = View.GONE
    }

    /**
     * Dismisses the loader and hides this dialog instead of dismissing it. The alert is shown in
     * this fragment's child fragment manager, so confirming it dismisses this dialog, and
     * cancelling leaves it hidden.
     */
    private fun showResultDialog(title: Int, subtitle: Int, confirm: Int) {
        loaderDialog.dismiss()
        dialog?.let {
            it.hide()
            this@ScoreHistoryFilterDialog.dialogHidden = true
        }
        val conf = DialogConfig(
            getString(title), getString(subtitle),
            getString(confirm)
        )
        AlertDialogFragment.create(conf).apply {
            setListener(object : ConfirmDialogListener {
                override fun onConfirm() {
                    this@ScoreHistoryFilterDialog.dismiss()
                }

                override fun onCancel() {}
            })
            show(this@ScoreHistoryFilterDialog.childFragmentManager, null)
        }
    }

    /**
     * Pre-fills the field with the stored email and checks it at once, so submit starts enabled
     * only if that value is valid. The watchers then keep submitEnabled and viewModel.email in
     * step with each edit; a null Editable is stored as an empty string.
     */
    private fun bindSearchField(email: String?) {
        binding?.editText?.apply {
            setText(email)
            updateSubmitEnabled(this)

            // The warning watcher is attached only when the subtitle view exists.
            binding?.subtitleText?.let {
                addTextChangedListener(
                    WarningTextWatcher(it) {
                        updateSubmitEnabled(this)
                    }
                )
            }

            setOnFocusChangeListener { view, hasFocus ->
                onSearchFocusChanged(this, view, hasFocus)
            }

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {

                    val text = s?.toString() ?: ""

                    viewModel.email = text
                }

            })
        }
    }

    private fun updateSubmitEnabled(editText: EditText) {
        submitEnabled = AppVersionProvider.isValidEmail(editText.text.toString())

    }

    private fun onSearchFocusChanged(
        editText: EditText,
        view: View,
        hasFocus: Boolean
    ) {
        // Validation feedback is shown and the keyboard is hidden only when the field loses focus,
        // not on each keystroke.
        if (!hasFocus) {
            showSearchError(editText.text.toString())

            AppUtils.hideSoftKeyboardFromView(editText)
        }
    }

    private fun showSearchError(text: String) {
        // An empty field shows no error. Only non-empty text that fails the email check sets the
        // warning.
        if (!TextUtils.isEmpty(text) &&
            AppVersionProvider.isValidEmail(text) == false
        ) {
            binding?.subtitleText?.setText(R.string.invalid_email_address)
            binding?.subtitleText?.visibility = View.VISIBLE
        }
    }

    /**
     * With the filtered flag set, the failure dialog is shown and the message, or a fallback
     * string if it is null, goes to analytics and Crashlytics. Otherwise the no-internet dialog is
     * shown, and its callback closes both the loader and this dialog.
     */
    private fun showError(exception: String?) {
        if (viewModel.filtered) {
            showFailureDialog()
            val message = exception ?: getString(R.string.score_from_failed)
            AppAnalytics.logExportResultFailed(message)
            FirebaseCrashlytics.getInstance().recordException(Exception(message))
        } else {
            showNoInternetDialog {
                dismissLoading()
            }
        }
    }

    private fun dismissLoading() {
        loaderDialog.dismiss()
        this@ScoreHistoryFilterDialog.dismiss()
    }

    private fun showFailureDialog() {
        showResultDialog(
            R.string.score_from_failed,
            R.string.score_from_failed_body, R.string.thanks
        )
    }

    private fun showSuccessDialog() {
        showResultDialog(
            R.string.score_from_success,
            R.string.score_from_success_body, R.string.ok_gotit
        )
    }
}
