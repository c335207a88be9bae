/*
 * Gives the deep link activity Hilt's activity component by hand. The component manager is made on
 * first use. A context-available listener, added in the constructor, casts the component to
 * ScreenInjector and injects the activity as onCreate begins, so fields are set once
 * super.onCreate returns.
 */
package co.lanvevio.lanvevio.ui.deep_link

import androidx.appcompat.app.AppCompatActivity
import co.lanvevio.lanvevio.ui.main.fragment.ScreenInjector
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/** Injection base of the deep link screen: the activity component fills its @Inject fields once a context is available. */
abstract class DeepLinkActivityBase : AppCompatActivity(), GeneratedComponentManagerHolder {

    private val componentManager by lazy { ActivityComponentManager(this) }
    private var injected = false

    init {
        addOnContextAvailableListener {
            // Injects on the first context only.
            if (!injected) {
                injected = true
                (generatedComponent() as ScreenInjector).inject(this)
            }
        }
    }

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()
}
