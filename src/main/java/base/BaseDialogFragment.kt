/*
 * Wires a plain DialogFragment into Hilt by hand. It holds a FragmentComponentManager, casts the
 * generated component to ScreenInjector to inject the dialog, and routes view model creation
 * through Hilt's fragment factory.
 */
package base

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import co.lanvevio.lanvevio.ui.main.fragment.ScreenInjector
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Base of the dialog screens that hold @Inject fields or view models with constructor arguments:
 * the fragment component injects the dialog once it is attached, and makes its view models.
 */
abstract class BaseDialogFragment : DialogFragment(), GeneratedComponentManagerHolder {

    /**
     * Created on first use, by the first onAttach or component request.
     */
    private val componentManager by lazy { FragmentComponentManager(this) }
    private var injected = false

    override fun componentManager(): FragmentComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Prevents a second injection when the same dialog is detached and attached again.
        if (!injected) {
            injected = true
            (generatedComponent() as ScreenInjector).inject(this)
        }
    }

    /**
     * Hilt's factory wraps the default one, so view models without Hilt bindings still come from
     * the default factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
