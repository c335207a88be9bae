/*
 * Wires Hilt into activities by hand. A lazily made ActivityComponentManager supplies the
 * component, and a context-available listener injects the activity once through
 * HiltActivityInjector. The default view-model factory is wrapped so that Hilt can build view
 * models. When the application holds a generated component, onCreate keeps the manager's
 * SavedStateHandleHolder and gives it the creation extras if it is invalid. onDestroy clears that
 * holder.
 */
package app.auth

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import base.ErrorHost
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Base of the account activities that hold @Inject fields or view models with constructor
 * arguments: the activity component injects the activity once its context is available, and
 * makes its view models.
 */
abstract class HiltActivity : ErrorHost(), GeneratedComponentManagerHolder {

    private val componentManager by lazy { ActivityComponentManager(this) }
    /**
     * Stops a second injection if the context-available listener fires again.
     */
    private var injected = false
    private var savedStateHandleHolder: SavedStateHandleHolder? = null

    /**
     * Registered in init so the listener is in place before the context becomes available during
     * onCreate; fields are therefore injected before a subclass's code after super.onCreate runs.
     */
    init {
        addOnContextAvailableListener {
            if (!injected) {
                // The flag is set first; the next line's cast throws ClassCastException if the
                // generated component does not implement HiltActivityInjector.
                injected = true
                (generatedComponent() as HiltActivityInjector).injectActivity(this)
            }
        }
    }

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentManager<*>) {
            savedStateHandleHolder = componentManager.savedStateHandleHolder.also {
                if (it.isInvalid) it.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The holder stays null when onCreate found no generated component on the application, and
        // then nothing is cleared.
        savedStateHandleHolder?.clear()
    }
}

/** The component's injector for the account activities. */
interface HiltActivityInjector {
    fun injectActivity(activity: HiltActivity)
}
