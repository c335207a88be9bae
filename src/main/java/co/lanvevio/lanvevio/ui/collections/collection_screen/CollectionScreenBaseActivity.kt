/*
 * Sets up Hilt by hand. A lazily built ActivityComponentManager owns the activity component; the
 * first context-available callback casts that component to ScreenInjector and injects this
 * activity, and the injected flag stops later callbacks from injecting again. The view model
 * factory getter wraps the superclass factory in Hilt's activity factory, so Hilt view models come
 * from the component and all others fall through to the superclass factory.
 */
package co.lanvevio.lanvevio.ui.collections.collection_screen

import androidx.lifecycle.ViewModelProvider
import base.ErrorHost
import co.lanvevio.lanvevio.ui.main.fragment.ScreenInjector
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Injection base of the collection screen: the activity component fills its @Inject fields once a
 * context is available, and makes its view models and those of its fragments.
 */
abstract class CollectionScreenBaseActivity : ErrorHost(), GeneratedComponentManagerHolder {

    private val componentManager by lazy { ActivityComponentManager(this) }
    private var injected = false

    init {
        addOnContextAvailableListener {
            if (!injected) {
                injected = true
                (generatedComponent() as ScreenInjector).inject(this)
            }
        }
    }

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
