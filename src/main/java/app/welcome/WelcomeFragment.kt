/*
 * Shows one of two welcome messages, picked by a MessageType passed as an argument, and draws them
 * with Compose inside a ComposeTextBinding layout. onCreate copies the argument into messageType,
 * and onViewCreated copies each user from the view model into userState; renderContent reads both,
 * so a change to either redraws the text. Tapping the title sends handleEvent(null) to the host
 * SplashFlowListener at once, while tapping the subtitle opens a confirm dialog whose confirm
 * sends the same event. listener lives from onAttach to onDetach, and binding lives from
 * onCreateView to onDestroyView.
 */
package app.welcome

import app.auth.HiltFragment
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.viewModels
import app.analytics.AppAnalytics
import dialogs.AlertDialogFragment
import dialogs.ConfirmDialogListener
import dialogs.DialogConfig
import app.activity.UserProfile2
import app.gating.AppVersionProvider
import listeners.SplashFlowListener
import app.ui.binding.ComposeTextBinding
import app.ui.showAccentCaption
import app.ui.showInfoText
import co.lanvevio.lanvevio.R

/**
 * A fragment to show initial messages.
 */
class WelcomeFragment: HiltFragment() {

    /**
     * The types of messages that may be shown to the user.
     * To add a new type, add the type here and modify the `renderContent` method to render
     * the message.
     */
    enum class MessageType {
        NEW_APP,
        INVALID_BIRTHDATE
    }

    companion object Factory {

        /**
         * Fragment arguments are kept when the fragment is recreated, so the chosen type is
         * restored without extra saved state.
         */
        fun newInstance(type: MessageType): WelcomeFragment {
            val bundle = Bundle()
            // This key must match the one read back in onCreate, or every fragment falls back to
            // NEW_APP.
            bundle.putSerializable("app_load_message_type", type)
            val fragment = WelcomeFragment()
            fragment.arguments = bundle
            return fragment
        }

    }

    private var listener: SplashFlowListener? = null

    /**
     * View binding for class.
     * Allocate in onCreateView() and null out in onDestroyView()
     */
    private var binding: ComposeTextBinding? = null

    private val viewModel: WelcomeViewModel by viewModels<WelcomeViewModel>()

    /**
     * Held as Compose state so renderContent redraws when onCreate sets the real type; NEW_APP
     * holds only until then.
     */
    private val messageType = mutableStateOf(MessageType.NEW_APP)
    /**
     * Stays null until the LiveData first emits, and renderContent then shows the text without a
     * name.
     */
    private val userState = mutableStateOf<UserProfile2?>(null)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement SplashFlowListener. Any other host fails at attach
        // time rather than on a later click.
        if (context is SplashFlowListener) {
            listener = context
        } else {
            throw RuntimeException("context must implement ${SplashFlowListener::class.java.simpleName}")
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //  Initialize from creation arguments
        val type = arguments?.getSerializable("app_load_message_type")
            // The safe cast gives null for a missing argument or a value of another type, and the
            // next line turns that null into NEW_APP.
            as? MessageType
        messageType.value = type ?: MessageType.NEW_APP

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?  {

        // Inflated without the container, and its root is what this method returns as the
        // fragment's view.
        binding = ComposeTextBinding.inflate(inflater)
        // The lambda calls renderContent, which reads both state holders, so later changes to them
        // redraw this view.
        binding?.composeView?.setContent {
            renderContent()
        }

        return binding?.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference once the view is gone; the click handlers reach views only
        // through binding?., so they do nothing while it is null.
        binding = null
    }


    override fun onDetach() {
        super.onDetach()
        // Cleared so no callback reaches a detached host; every call site uses listener?. and
        // becomes a no-op.
        listener = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to this screen logs a new screen view, with the
        // welcome string passed for both arguments.
        AppAnalytics.logScreenView(
            getString(R.string.welcome),
            getString(R.string.welcome))
    }

    /**
     * The user is observed with viewLifecycleOwner, so updates stop when the view is destroyed and
     * resume on a new view without adding duplicate observers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //  Track the user so we can tailor the messages to application state.
        viewModel.user.observe(viewLifecycleOwner) { user ->
            userState.value = user
        }

        binding?.subtitleText?.setOnClickListener { showInfoDialog() }
        // Tapping the title skips the dialog and moves the flow on directly.
        binding?.titleText?.setOnClickListener { listener?.handleEvent(null) }
    }


    /**
     * Shows the cancel/confirm dialog.
     */
    private fun showInfoDialog() {

        val message: String = resources.getString(R.string.popup_explain_account)
        val positiveButtonText: String = resources.getString(R.string.button_continue)
        val cancelButtonText: String = resources.getString(R.string.cancel)
        // No title is passed; the message and both button labels come from string resources.
        val dialogConfig = DialogConfig(
            null,
            message,
            positiveButtonText,
            cancelButtonText)
        dialogConfig.isCancelable = true
        val f = AlertDialogFragment.newInstance(dialogConfig)
        f.setListener(object: ConfirmDialogListener {
            override fun onConfirm() {
                // Confirming sends the same event as tapping the title.
                listener?.handleEvent(null)
            }

            override fun onCancel() {
                //  NOP
            }
        })
        // Shown on childFragmentManager, so the dialog belongs to this fragment rather than to the
        // activity.
        f.show(childFragmentManager, null)

    }


    /**
     * Renders content based on the message type and user state.
     */
    @Composable
    fun renderContent() {

        //  Pick content parameters based on the content type
        val content: String?
        val subtitle: String?
        when (messageType.value) {
            // Example: a user whose firstName passes isValidHeadline gets content_format with that
            // name filled in, while a null user or a name that fails gives the plain content
            // string.
            MessageType.NEW_APP -> {
                val user = userState.value
                if (user != null && AppVersionProvider.isValidHeadline(user.firstName)) {
                    content = getString(R.string.content_format, user.firstName)
                } else {
                    content = getString(R.string.content)
                }
                subtitle = getString(R.string.subtitle)
            }
            // Uses the same name rule as NEW_APP, but with the missing-profile-data strings for
            // both the content and the subtitle.
            MessageType.INVALID_BIRTHDATE -> {
                val user = userState.value
                if (user != null && AppVersionProvider.isValidHeadline(user.firstName)) {
                    content = getString(R.string.content_missing_profile_data_format, user.firstName)
                } else {
                    content = getString(R.string.content_missing_profile_data)
                }
                subtitle = getString(R.string.subtitle_missing_profile_data)
            }
        }

        // The main caption and the info text below it are stacked and centered both ways.
        Column(
            modifier = Modifier
                .wrapContentHeight(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            //  Main message
            showAccentCaption(
                text = content,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(Alignment.CenterVertically)
                    .wrapContentWidth(Alignment.CenterHorizontally)
                    .padding(
                        top = dimensionResource(R.dimen.paddingXLarge),
                        bottom = dimensionResource(R.dimen.paddingMedium)
                    )
            )

            //  Information text
            showInfoText(
                text = subtitle,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(Alignment.CenterVertically)
                    .padding(
                        bottom = dimensionResource(R.dimen.paddingMedium)
                    )
            )
        }
    }
}
