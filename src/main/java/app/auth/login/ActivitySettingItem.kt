/*
 * Three protected sign-in starters forward to one ProviderSignIn. The view model reaches it as a
 * lambda, so it is looked up only when a result comes back.
 */
package app.auth.login

import androidx.fragment.app.viewModels
import app.auth.HiltFragment

/**
 * Base of LoginFragment: the provider sign-ins behind its buttons (first Facebook, second Google,
 * third Apple) through the shared LoginViewModel.
 */
abstract class ActivitySettingItem : HiltFragment() {

    private val providerViewModel: LoginViewModel by viewModels()
    private val providerSignIn = ProviderSignIn(this) { providerViewModel }

    protected fun startFirstProviderLogin() = providerSignIn.facebook()

    protected fun startSecondProviderLogin() = providerSignIn.google()

    protected fun startThirdProviderLogin() = providerSignIn.apple()
}
