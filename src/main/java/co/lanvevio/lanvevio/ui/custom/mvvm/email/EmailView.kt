/*
 * Wraps an e-mail input field whose edits and focus changes go to an injected view model, while
 * the view model's state stream drives a progress bar, a status message and the published e-mail
 * value. Each edit first hides the status text and progress bar, and the states that follow bring
 * the feedback back. Consumers read emailLiveData, which holds the accepted address or an empty
 * string while no address is confirmed. bindLifecycle must be called before any state reaches the
 * view, and viewModel must be injected before the user types in or focuses the field.
 */
package co.lanvevio.lanvevio.ui.custom.mvvm.email

import android.content.Context
import co.lanvevio.lanvevio.ui.custom.mvvm.MvvmView
import javax.inject.Inject
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.IdRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.lanvevio.lanvevio.R
import app.ui.binding.EditProgressBinding
import app.email.EmailModel
import app.email.EmailViewModel
import app.email.EmailViewStateType
import app.navigation.ViewUtils

/**
 * View that allows to enter & validate e-mail in a background process ( MVVM - View implementation )
 * @param context - Context
 * @param attrs - AttributeSet
 * @param defStyleAttr - Int
 */
class EmailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseEmailView(context, attrs, defStyleAttr), MvvmView<EmailViewModel> {


    // Var-s
    @Inject
    override lateinit var viewModel: EmailViewModel
    /**
     * Inflates the input field, status text and progress bar into this view.
     */
    private val binding = EditProgressBinding.inflate(LayoutInflater.from(context), this)
    private val mutableEmailLiveData: MutableLiveData<String> = MutableLiveData()
    /**
     * Read-only view of the published e-mail; observers should treat an empty string as "not
     * ready", since every state except the valid one publishes "".
     */
    val emailLiveData: LiveData<String> = mutableEmailLiveData


    /**
     * Init
     */
    init {
        // viewModel is only read when these callbacks fire, so it throws
        // UninitializedPropertyAccessException if the first edit comes before injection.
        binding.inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Clearing the feedback first keeps an earlier "taken" or failure message from staying
            // next to new text until the view model reports again.
            override fun afterTextChanged(s: Editable?) {
                // Hide views
                ViewUtils.setInvisible(binding.statusText)
                ViewUtils.setInvisible(binding.progressBar)

                // Invoke Op
                s?.let { viewModel.onEmailChanged(it) }
            }

        })
        // Focus changes let the view model decide whether to emit a warning state, using the
        // field's resources to resolve text.
        binding.inputField.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->

            viewModel.showInvalidEmailWarning(v.context.resources, hasFocus)

        }
    }


    /**
     * Add observers
     * @param owner - LifecycleOwner
     */
    private fun observeEmail(owner: LifecycleOwner) {

        // Each call adds another observer, so calling bindLifecycle twice handles every state
        // twice.
        viewModel.getStateLiveData().observe(owner) {
            handleState(it)
        }

    }


    /**
     * Check view states & methods to be called "the view"
     * @param model - EmailModel
     */
    private fun handleState(model: EmailModel?) {

        // A null model is ignored and leaves the UI unchanged.
        model?.let {

            when (it.state) {


                EmailViewStateType.START_CHECKING -> {
                    ViewUtils.setVisible(binding.progressBar)

                }

                // Both taken and failure clear the published value, so a consumer holding an
                // earlier address sees "" until a later check succeeds.
                EmailViewStateType.STOP_CHECKING_EMAIL_TAKEN -> {

                    ViewUtils.setInvisible(binding.progressBar)
                    binding.statusText.text = binding.statusText.context?.getString(R.string.email_taken)
                    ViewUtils.setVisible(binding.statusText)
                    mutableEmailLiveData.value = ""
                }

                EmailViewStateType.STOP_CHECKING_FAILURE -> {

                    ViewUtils.setInvisible(binding.progressBar)
                    binding.statusText.setText(R.string.email_failed_try_later)
                    ViewUtils.setVisible(binding.statusText)

                    mutableEmailLiveData.value = ""
                }

                EmailViewStateType.EMAIL_VALID_STATUS -> {

                    ViewUtils.setInvisible(binding.progressBar)

                    mutableEmailLiveData.value = it.data


                }

                EmailViewStateType.SHOW_WARNING_MESSAGE -> {

                    // The warning is shown only when data is present, but the published value is
                    // cleared either way.
                    it.data?.let { msgId ->
                        binding.statusText.setText(
                            msgId
                        )
                        ViewUtils.setVisible(binding.statusText)
                    }

                    mutableEmailLiveData.value = ""
                }

                // Typing withdraws any previously accepted address until a new check completes.
                EmailViewStateType.EMAIL_TEXT_CHANGED -> {
                    mutableEmailLiveData.value = ""
                }

            }

        }

    }


    /**
     * Attach - View model, observing e-mail changes
     * @param owner
     */
    fun bindLifecycle(owner: LifecycleOwner) {
        observeEmail(owner)
    }


    /**
     * Flag - reflecting e-mail valid status
     */
    val isEmailValid: Boolean
        get() = viewModel.isEmailReady()

    /**
     * Next focus from here
     * @param destinationViewId
     */
    fun setNextFocusForward(@IdRes destinationViewId: Int) {
        // Lets the keyboard's "next" action move from the input field to the given view.
        binding.inputField.nextFocusForwardId = destinationViewId
    }

}
