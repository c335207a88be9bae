/*
 * Connects a plain fragment to Hilt by hand, as the dialog base does. Attach wraps the host
 * context and runs MembershipInjector once. getContext and the inflater then return the
 * component's wrapped context, and view models are made by Hilt's fragment factory.
 */
package co.lanvevio.lanvevio.ui.membership

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Hilt base of the membership and referral fragments: injects once when attached and makes their
 * view models through the component.
 */
abstract class InjectableFragment : Fragment(), GeneratedComponentManager<Any> {

    private var componentContext: ContextWrapper? = null
    /**
     * Taken from Hilt's get-context flag; when true, getContext keeps returning the wrapper even
     * without a base context.
     */
    private var contextWrapperReady = false
    private val componentManager by lazy { FragmentComponentManager(this) }
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        // Because the flag is never reset, a fragment that is detached and attached again keeps
        // its first injection.
        if (!injected) {
            injected = true
            (generatedComponent() as MembershipInjector).injectMembershipScreen(this)
        }
    }

    private fun initializeComponentContext() {
        // Built on the first call only; later attaches reuse the same wrapper.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextWrapperReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun getContext(): Context? {
        // Returns null while the fragment has no base context, unless the flag allows the old
        // wrapper to be returned.
        if (super.getContext() == null && !contextWrapperReady) return null
        initializeComponentContext()
        return componentContext
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning the inflater with the wrapper means views inflated for this fragment see its
        // component through their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }
}
