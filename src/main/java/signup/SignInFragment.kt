/*
 * Runs a registration entry screen that sends taps on its frames to password sign-up, three social
 * sign-in flows, the terms and privacy pages, or a sign-in request to the host activity.
 * RegisterViewModel connects the pieces: its stateData drives navigation, and its events carry
 * auth errors that are shown as messages. The view binding is valid only between onCreateView and
 * onDestroyView. The listener is valid only between onAttach and onDetach, so each use goes
 * through a null-safe call. The ProgressHolder hands a saved profile to the view model and then
 * posts the event that opens RegisterFragment.
 */
package signup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.viewModels
import app.analytics.AppAnalytics
import back.BackPressHandler
import app.gating.AppUtils
import app.gating.DeviceUtils
import app.navigation.addFragmentWithAnimations
import app.navigation.openPrivacyPage
import app.navigation.openTermsPage
import app.navigation.popBackStack
import app.navigation.showMessage
import splash.SplashAction
import listeners.SplashFlowListener
import app.ui.binding.DetailScreenBinding
import app.ui.showAccentCaption
import co.lanvevio.lanvevio.App
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.AuthErrorCode
import co.lanvevio.lanvevio.repositories.AuthProvider
import com.bumptech.glide.Glide
import java.util.Date

/**
 * Acts as its own click listener, so onClick dispatches on view ids for every frame wired in
 * bindClickListeners.
 */
class SignInFragment : BaseFragment(), BackPressHandler, View.OnClickListener, IUserBasicDetailsParent {

    /**
     * Set in onCreateView and cleared in onDestroyView; each access uses a safe call, so work
     * arriving after the view is gone does nothing.
     */
    private var binding: DetailScreenBinding? = null

    private val viewModel: RegisterViewModel by viewModels()

    /**
     * Filled only when the attaching context implements SplashFlowListener; otherwise
     * requestSignIn does nothing.
     */
    private var listener: SplashFlowListener? = null

    /**
     * Returns true only after popping a child fragment; false lets the caller handle back itself.
     */
    override fun onBackPressed(): Boolean {
        return if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            true
        } else {
            false
        }
    }

    /**
     * Gives child screens a callback object whose saveProfile forwards every field except
     * businessName to updateProfile.
     */
    override fun progressHolder(): ProgressHolder {
        return object : ProgressHolder {

            override fun onBackPressed() {
                popBackStack()
            }

            override fun saveProfile(
                firstName: String,
                lastName: String,
                nickname: String?,
                birthday: Date,
                email: String,
                promotionalContentAgreed: Boolean?,
                businessName: String?
            ) {
                viewModel.updateProfile(
                    firstName,
                    lastName,
                    nickname,
                    birthday,
                    email,
                    promotionalContentAgreed
                )
                // Posted after updateProfile, so the stateData observer can open RegisterFragment
                // with the profile already stored.
                viewModel.postState(SignInEvent.GO_TO_SIGN_UP_EMAIL_PASS)
            }

            // No prefilled values on this screen: the getters keep their null defaults
        }
    }

    @Composable
    fun renderContent() {
        showAccentCaption(
            title = getString(R.string.register),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentWidth(Alignment.CenterHorizontally)
                .padding(horizontal = dimensionResource(id = R.dimen.detailsHorizontalPadding))
                .padding(top = dimensionResource(id = R.dimen.size_xxlarge))
        )
    }

    /**
     * The success path makes the summary panel frame visible again, since showAuthError sets it to
     * INVISIBLE.
     */
    private fun onFacebookSignIn(successful: Boolean) {
        if (successful) {
            binding?.summaryPanel?.frame?.visibility = View.VISIBLE
            finishFacebookSignIn()
        } else {
            showMessage(getString(R.string.service_unavailable_label)
            )
        }
    }

    private fun onGoogleSignIn(successful: Boolean) {
        if (successful) {
            // A late callback can arrive after the fragment has left its host; returning here
            // skips the view and navigation work.
            if (isDetached) {
                return
            }

            binding?.summaryPanel?.frame?.visibility = View.VISIBLE
            finishGoogleSignIn()
        } else {
            showMessage(getString(R.string.service_unavailable_label)
            )
        }
    }

    private fun onAppleSignIn(successful: Boolean) {
        if (successful) {
            if (isDetached) {
                return
            }

            binding?.summaryPanel?.frame?.visibility = View.VISIBLE
            finishAppleSignIn()
        } else {
            showMessage(getString(R.string.service_unavailable_label)
            )
        }
    }

    /**
     * Navigation to sign-in is left to the host activity through SplashAction.SIGN_IN and is not
     * done inside this fragment.
     */
    private fun requestSignIn() {
        listener?.onAction(SplashAction.SIGN_IN)
    }

    /**
     * Every view listed here needs a matching id branch in onClick, or taps on it do nothing.
     */
    private fun bindClickListeners() {
        binding?.run {
            footerFrame.setOnClickListener(this@SignInFragment)
            bottomFrame.setOnClickListener(this@SignInFragment)
            topFrame.setOnClickListener(this@SignInFragment)
            subtitleText.setOnClickListener(this@SignInFragment)
            middleFrame.setOnClickListener(this@SignInFragment)
            captionText.setOnClickListener(this@SignInFragment)
            valueText.setOnClickListener(this@SignInFragment)
        }
    }

    /**
     * Observers are tied to viewLifecycleOwner, so a recreated view registers fresh observers
     * without leaving old ones behind.
     */
    private fun observeViewModel() {
        viewModel.stateData.observe(viewLifecycleOwner) {
            handleSignInEvent(it)
        }

        // Null event values are skipped before they reach showAuthError.
        viewModel.events.observe(viewLifecycleOwner) {
            it?.let { showAuthError(it) }
        }
    }

    /**
     * Null or unlisted events fall through to Unit, so only three states cause navigation.
     */
    private fun handleSignInEvent(event: SignInEvent?) {
        when (event) {
            SignInEvent.ON_BACK_CLICKED -> popBackStack()
            SignInEvent.GO_TO_LOGIN -> requestSignIn()
            SignInEvent.GO_TO_SIGN_UP_EMAIL_PASS -> {
                addFragmentWithAnimations(R.id.detail_fragment_container,
                    RegisterFragment.newInstance()
                )
            }
            else -> Unit
        }
    }

    private fun showAuthError(error: AuthErrorCode?) {
        // Already consumed errors are ignored, so an error is shown once even if the LiveData
        // delivers it again.
        if (error == null || error.isConsumed()) {
            return
        }

        // The return inside forEach leaves showAuthError entirely: while any child screen is
        // visible, the error is neither consumed nor shown.
        childFragmentManager.fragments.forEach {
            if (it.isVisible) {
                return
            }
        }

        // The panel is hidden before the code is checked, so it stays hidden even for codes that
        // show no message.
        binding?.summaryPanel?.frame?.visibility = View.INVISIBLE

        // consume() supplies the code used for matching, e.g. 8 or 10 shows the
        // service-unavailable message; codes not listed show nothing.
        when (error.consume()) {
            6 -> showMessage(getString(R.string.email_unauthorized_label)
            )
            8, 10 -> showMessage(getString(R.string.service_unavailable_label)
            )
            12 -> {
                showMessage(getString(R.string.email_invalid_label)
                )
            }
            9, 4, 0 -> showMessage(getString(R.string.credentials_already_used_label)
            )
        }
    }

    /**
     * Each provider branch logs the provider before starting its flow, so analytics records taps
     * even when sign-in later fails.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.detail_subtitle_text -> {
                requestSignIn()
            }
            R.id.frame_footer -> {
                AppAnalytics.logSignUpProviderClicked(AuthProvider.PASSWORD)

                // Only the BLAZEWALL flavor starts at UserBasicDetailsFragment; other flavors open
                // SignUpFragment with the same SIGN_UP step.
                if (App.flavor == App.AppFlavor.BLAZEWALL) {
                    addFragmentWithAnimations(R.id.detail_fragment_container,
                        UserBasicDetailsFragment.newInstance(SignUpFragment.SignUpModel(SignUpFragment.SignUpModel.Step.SIGN_UP))
                    )
                } else {
                    addFragmentWithAnimations(R.id.detail_fragment_container,
                        SignUpFragment.newInstance(SignUpFragment.SignUpModel(SignUpFragment.SignUpModel.Step.SIGN_UP))
                    )
                }
            }
            R.id.frame_top -> {
                AppAnalytics.logSignUpProviderClicked(AuthProvider.FACEBOOK)

                // The result comes back through onFacebookSignIn, which either restores the panel
                // or shows the service-unavailable message.
                DeviceUtils.SocialSignIn(
                    context,
                    this::onFacebookSignIn
                )
            }
            R.id.frame_middle -> {
                AppAnalytics.logSignUpProviderClicked(AuthProvider.GOOGLE)

                DeviceUtils.SocialSignIn(
                    context,
                    this::onGoogleSignIn
                )
            }
            R.id.frame_bottom -> {
                AppAnalytics.logSignUpProviderClicked(AuthProvider.APPLE)

                DeviceUtils.SocialSignIn(
                    context,
                    this::onAppleSignIn
                )
            }
            R.id.caption_text -> {
                context?.openTermsPage()

                AppAnalytics.logTermsClicked("sign_un")
            }
            R.id.value_text -> {
                context?.openPrivacyPage()

                AppAnalytics.logPrivacyClicked("sign_un")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Content is set on composeView right after inflation, so the caption is rendered by
        // renderContent inside the XML layout.
        binding = DetailScreenBinding.inflate(inflater)

        binding?.composeView?.setContent {
            renderContent()
        }

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    /**
     * The listener is cleared before super.onDetach so requestSignIn cannot reach a detached
     * activity.
     */
    override fun onDetach() {
        listener = null

        super.onDetach()
    }

    override fun onResume() {
        super.onResume()

        AppAnalytics.logScreenView(getString(R.string.signin_title), getString(R.string.signin_title))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that is not a SplashFlowListener leaves listener null, and the GO_TO_LOGIN event
        // then does nothing.
        if (context is SplashFlowListener) {
            listener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindClickListeners()

        // Glide is tied to the image view's lifecycle and loads a fixed drawable into the summary
        // panel.
        binding?.summaryPanel?.let {
            Glide.with(it.image)
                .load(R.drawable.ic_sign_in_email)
                .into(it.image)
        }

        // Observing starts after the click listeners are bound, and each event handler reads the
        // binding through safe calls.
        observeViewModel()

        activity?.let {
            AppUtils.setLightStatusBarForActivity(it)
        }
    }

    companion object {
        fun newInstance(): SignInFragment {
            return SignInFragment()
        }
    }
}
