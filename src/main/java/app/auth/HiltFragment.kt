/*
 * Wires Hilt into fragments by hand. A lazily made FragmentComponentManager provides the
 * component, and the fragment is injected on its first onAttach through HiltFragmentInjector. View
 * models come from Hilt's fragment factory, which wraps the default one.
 */
package app.auth

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Base of the account screens that hold @Inject fields or view models with constructor
 * arguments: the fragment component injects the screen once it is attached, and makes its view
 * models.
 */
abstract class HiltFragment : BaseFragment(), GeneratedComponentManagerHolder {

    private val componentManager by lazy { FragmentComponentManager(this) }
    /**
     * Makes a later onAttach, after a detach, skip injection.
     */
    private var injected = false

    override fun componentManager(): FragmentComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            // The next line's cast throws ClassCastException when the generated component lacks
            // HiltFragmentInjector.
            injected = true
            (generatedComponent() as HiltFragmentInjector).injectFragment(this)
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}

/** The component's injector for the account screens. */
interface HiltFragmentInjector {
    fun injectFragment(fragment: HiltFragment)
}
