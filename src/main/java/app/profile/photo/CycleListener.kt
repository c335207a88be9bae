/*
 * Base fragment that takes part in Hilt injection by hand. It creates its FragmentComponentManager
 * lazily and injects itself through the component's PhotoPickerInjector on attach. It also wraps
 * the default view model factory with Hilt's fragment factory, so its view models are created
 * through Hilt.
 */
package app.profile.photo

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Base of the photo pickers: the fragment component injects the picker once it is attached
 * (a subclass may inject through its own injector), and makes its view models.
 */
abstract class CycleListener : Fragment(), GeneratedComponentManager<Any> {

    private val componentManager by lazy { FragmentComponentManager(this) }
    /**
     * This flag guards inject, so a fragment that is attached again is not injected twice.
     */
    private var injected = false

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        inject()
    }

    protected open fun inject() {
        if (!injected) {
            // The cast throws ClassCastException if the generated component does not implement
            // PhotoPickerInjector.
            injected = true
            (generatedComponent() as PhotoPickerInjector).injectPhotoPicker(this)
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}

/** The component's injector for the photo pickers. */
interface PhotoPickerInjector {
    fun injectPhotoPicker(fragment: CycleListener)
}
