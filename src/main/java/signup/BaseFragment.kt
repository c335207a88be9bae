/*
 * Gives the sign-up screens one shared provider sign-in helper, wired to a fragment-scoped
 * LoginViewModel; subclasses call the three finish methods and the helper does the rest.
 */
package signup

import androidx.fragment.app.viewModels
import app.auth.HiltFragment
import app.auth.login.LoginViewModel
import app.auth.login.ProviderSignIn

/**
 * Base of the sign-up screens (SignInFragment, RegisterFragment, UserBasicDetailsFragment): the
 * provider sign-ups, whose errors come back through the repository's error codes.
 */
abstract class BaseFragment : HiltFragment() {

    private val providerViewModel: LoginViewModel by viewModels()
    /**
     * The lambda defers the view model lookup, because a by viewModels() property may only be read
     * once the fragment is attached.
     */
    private val providerSignIn = ProviderSignIn(this) { providerViewModel }

    protected fun finishFacebookSignIn() = providerSignIn.facebook()

    protected fun finishGoogleSignIn() = providerSignIn.google()

    protected fun finishAppleSignIn() = providerSignIn.apple()
}
