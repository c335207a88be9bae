/*
 * A nickname input field that forwards each edit and focus change to an injected view model and
 * renders the view model's numbered result states as progress, status text or a published
 * nickname. bindLifecycle ties it to a lifecycle owner: it observes the results and starts the
 * view model's observing on ON_START and stops it on ON_STOP. Most states either clear the
 * published value to "" or set it to the state's data, so nickNameChosenLiveData carries a usable
 * nickname only after a valid or publish state. viewModel must be injected before the field is
 * edited or focused, and bindLifecycle must be called before any result is shown.
 */
package co.lanvevio.lanvevio.ui.custom.mvvm.nickname

import android.content.Context
import co.lanvevio.lanvevio.ui.custom.mvvm.MvvmView
import javax.inject.Inject
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import co.lanvevio.lanvevio.R
import app.ui.binding.SearchInputBinding
import app.login.NicknameViewModel
import app.login.NicknameState
import app.navigation.ViewUtils

/**
 * Nick name input with debounce behavior
 * @param context - Context
 * @param attrs - AttributeSet
 * @param defStyleAttr - Int
 */
class NicknameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseNicknameView(context, attrs, defStyleAttr), MvvmView<NicknameViewModel> {

    // Var-s
    @Inject
    override lateinit var viewModel: NicknameViewModel
    /**
     * Inflates the layout and attaches it to this view.
     */
    private val binding = SearchInputBinding.inflate(LayoutInflater.from(context), this, true)
    private val nicknameLiveData: MutableLiveData<String?> = MutableLiveData()
    /**
     * Read-only view of nicknameLiveData; its value stays null until a state first sets it, and
     * after that it is a nickname or "".
     */
    val nickNameChosenLiveData: LiveData<String?>
        get() = nicknameLiveData


    /**
     * Init
     */
    init {

        // The callbacks read viewModel only when they fire, so it must already be injected by the
        // first edit.
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Feedback is hidden before the text is forwarded, so the view model's next state
            // decides what is shown again.
            override fun afterTextChanged(s: Editable?) {
                ViewUtils.setInvisible(binding.textView)
                ViewUtils.setInvisible(binding.progressBar)

                s?.let { viewModel.onTextChanged(it) }
            }

        })

        // Focus changes ask the view model to validate, passing the field's resources for any
        // message text.
        binding.editText.onFocusChangeListener =
            OnFocusChangeListener { v: View, focus: Boolean ->

                viewModel.validateNickname(
                    v.context
                        .resources, focus
                )

            }
    }


    /**
     * Add observers
     * @param owner - LifecycleOwner
     */
    private fun observeNickname(owner: LifecycleOwner) {

        // Each call registers another observer, so binding twice makes every result handled twice.
        viewModel.getResults().observe(owner) {

            handleState(it)

        }
    }

    /**
     * Check view states & methods to be called "the view"
     * @param state - NicknameState
     */
    private fun handleState(state: NicknameState?) {

        // Null states and negative codes are skipped; non-negative codes with no case below change
        // nothing either.
        if (state != null && state.state > -1) {

            // For example state 14 hides the progress bar, shows the "taken" text and publishes
            // "", while state 16 with data "neo" hides both views and publishes "neo".
            when (state.state) {


                // Checking started
                13 -> {
                    ViewUtils.setVisible(binding.progressBar)

                }

                // Checking finished - nickname taken
                14 -> {

                    ViewUtils.setInvisible(binding.progressBar)
                    binding.textView.setText(R.string.taken)
                    ViewUtils.setVisible(binding.textView)
                    nicknameLiveData.value = ""
                }

                // Checking finished - failure
                15 -> {

                    ViewUtils.setInvisible(binding.progressBar)
                    binding.textView.setText(R.string.failed_try_later)
                    ViewUtils.setVisible(binding.textView)

                    nicknameLiveData.value = ""
                }

                // Valid nickname
                16 -> {

                    ViewUtils.setInvisible(binding.progressBar)
                    ViewUtils.setInvisible(binding.textView)

                    // This is the only case that publishes data unchanged, including null data.
                    nicknameLiveData.value = state.data


                }

                // Warning message given by the state
                17 -> {

                    // Unlike codes 14 and 15, this case leaves the progress bar as it is and shows
                    // the state's own text.
                    binding.textView.text = state.data
                    ViewUtils.setVisible(binding.textView)

                    nicknameLiveData.value = ""
                }

                // Text changed
                18 -> {
                    nicknameLiveData.value = ""
                }

                // Update input text
                10 -> {
                    state.data?.let {
                        // setText fires the text watcher, so this programmatic text also hides the
                        // feedback views and reaches viewModel.onTextChanged.
                        binding.editText.setText(it)
                    }
                }

                // Publish chosen nickname
                11 -> {
                    // Null data is published as "", so this case never sends null to observers.
                    nicknameLiveData.value = state.data ?: ""
                }

                // Fixed warning message
                12 -> {
                    binding.textView.setText(R.string.nickname_warning)
                    ViewUtils.setVisible(binding.textView)
                    nicknameLiveData.value = ""
                }
            }
        }

    }


    /**
     * Attach - Start & Pause life cycle, add observers
     * @param lifecycleOwner
     */
    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        observeNickname(lifecycleOwner)

        // If the owner is already started, the lifecycle registry replays ON_START to the new
        // observer, so observing begins at once.
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStartEvent() {
                viewModel.startObserving()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStopEvent() {
                viewModel.stopObserving()
            }
        })
    }



    /**
     * Flag - reflecting nickname valid status
     */
    val isNicknameValid: Boolean
        get() = viewModel.isNicknameReady

    /**
     * Like user typing, this goes through the text watcher and triggers a new check.
     */
    fun setNickname(charSequence: CharSequence?) {
        binding.editText.setText(charSequence)
    }

    fun getNickname(): CharSequence {
        // Returns a String copy of the current text, so later edits do not change it.
        return binding.editText.text.toString()
    }

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        // The listener is set on the inner edit field, where editor actions happen.
        binding.editText.setOnEditorActionListener(listener)
    }

}
