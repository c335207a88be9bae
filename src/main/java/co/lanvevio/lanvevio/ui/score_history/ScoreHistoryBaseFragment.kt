/*
 * Does by hand what Hilt generates for a fragment. A lazily made FragmentComponentManager owns the
 * fragment's component. onAttach injects the fragment through it once, cast to ScreenInjector. The
 * default view model factory is wrapped by Hilt's fragment factory, so Hilt view models can be
 * created here.
 */
package co.lanvevio.lanvevio.ui.score_history

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import co.lanvevio.lanvevio.ui.main.fragment.ScreenInjector
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Base of the score history list page: the fragment component injects it once it is attached and
 * makes its view models.
 */
abstract class ScoreHistoryBaseFragment : BaseFragment(), GeneratedComponentManagerHolder {

    private val componentManager by lazy { FragmentComponentManager(this) }
    private var injected = false

    override fun componentManager(): FragmentComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The flag stops a second attach of the same instance from injecting again.
        if (!injected) {
            injected = true
            (generatedComponent() as ScreenInjector).inject(this)
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
