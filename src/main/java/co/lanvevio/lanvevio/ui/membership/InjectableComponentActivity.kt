/*
 * Connects an activity to Hilt by hand. The component comes from an ActivityComponentManager, the
 * screen is injected through MembershipInjector as soon as a context exists, and view models are
 * made with Hilt's activity factory. The saved-state holder is set up in onCreate and cleared in
 * onDestroy.
 */
package co.lanvevio.lanvevio.ui.membership

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Hilt base of the membership screens' activities: injects once when the context is available and
 * makes their view models through the component.
 */
abstract class InjectableComponentActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    private var savedStateHolder: SavedStateHandleHolder? = null
    private val componentManager by lazy { ActivityComponentManager(this) }
    /**
     * Makes sure the members are injected only once per instance, even if inject is called again
     * or an override calls it.
     */
    private var injected = false

    init {
        // Registered in init so injection happens when the context first becomes available, before
        // any subclass code that runs after super.onCreate.
        addOnContextAvailableListener { inject() }
    }

    protected open fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as MembershipInjector).injectMembershipScreen(this)
        }
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This applies only when the application itself holds a Hilt component; otherwise no
        // holder is kept and onDestroy has nothing to clear.
        if (application is GeneratedComponentManager<*>) {
            savedStateHolder = componentManager.savedStateHandleHolder.also {
                // An invalid holder is given this activity's creation extras, so saved-state
                // handles can be made for its view models.
                if (it.isInvalid) it.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        savedStateHolder?.clear()
    }
}
