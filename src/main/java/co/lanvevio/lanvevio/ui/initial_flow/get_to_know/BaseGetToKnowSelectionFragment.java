/*
 * Hilt base for GetToKnowFragment4. Attaching wraps the host context for this fragment and injects
 * through the generated component a single time. The wrapper is then returned by getContext and
 * used for cloned layout inflaters. The FragmentComponentManager is created lazily under a lock,
 * and view models go through Hilt's fragment factory over the default factory.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know;

import onboarding.GetToKnowFragment4Injector;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class BaseGetToKnowSelectionFragment extends Fragment
        implements GeneratedComponentManager<Object> {

    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    // Set on first attach and never cleared; these fragments are not to be retained.
    private ContextWrapper injectedContext;
    private boolean usesInjectedContext;
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        // super.onAttach(context) already calls onAttach(Activity) for an activity host. The
        // wrapper and injection may therefore exist, and these two calls then have no effect.
        super.onAttach(context);
        ensureInjectedContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = injectedContext;
        // If an earlier attach left a wrapper, it must lead to this same activity; reattaching
        // elsewhere throws IllegalStateException.
        Preconditions.checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureInjectedContext();
        inject();
    }

    BaseGetToKnowSelectionFragment() {  }

    private void ensureInjectedContext() {
        if (injectedContext == null) {
            injectedContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            usesInjectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {

        // The volatile field and the lock ensure threads racing on the first call get one shared
        // manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager for this fragment.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // The flag is set ahead of injection so both attach paths inject once. The runtime
            // class must be GetToKnowFragment4 or the cast fails.
            injected = true;
            ((GetToKnowFragment4Injector) generatedComponent()).injectGetToKnowFragment4(
                    (GetToKnowFragment4) UnsafeCasts.unsafeCast(this));
        }
    }

    public @Override

    Context getContext() {
        // Until the wrapper is made usesInjectedContext is false, so a call before attach yields
        // null. After detach the wrapper is still returned only when the fix flag is disabled.
        if (super.getContext() == null && !usesInjectedContext) {
            return null;
        }
        ensureInjectedContext();
        return injectedContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

}
