/*
 * Hilt base for GetToKnowFragment, built with a layout resource. On attach it wraps the host
 * context for this fragment and injects once through the generated component, cast to
 * CollectionScreenListener. That wrapper then serves getContext and cloned inflaters. The
 * FragmentComponentManager is made lazily under a lock, and view models come from Hilt's fragment
 * factory over the default one.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know;

import onboarding.CollectionScreenListener;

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

public abstract class BaseOnboardingFragment extends Fragment
        implements GeneratedComponentManager<Object> {

    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    // Set on first attach and never cleared; these fragments are not to be retained.
    private ContextWrapper injectedContext;
    private boolean usesInjectedContext;
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        // With an activity host, super.onAttach(context) has already run onAttach(Activity). These
        // two calls then find everything set up and do nothing.
        super.onAttach(context);
        ensureInjectedContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = injectedContext;
        // If a wrapper was kept from an earlier attach, it must belong to this activity; attaching
        // to another throws IllegalStateException.
        Preconditions.checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureInjectedContext();
        inject();
    }

    BaseOnboardingFragment(int layoutRes) {
        // Passing layoutRes to Fragment makes its default onCreateView inflate that layout.
        super(layoutRes);
    }

    private void ensureInjectedContext() {
        if (injectedContext == null) {
            injectedContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            usesInjectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {

        // The volatile field and the lock ensure a single manager even when threads race on the
        // first call.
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
            // The flag goes up first, so injection runs once across both attach paths. The runtime
            // class must be GetToKnowFragment or the cast fails.
            injected = true;
            ((CollectionScreenListener) generatedComponent()).injectGetToKnowFragment(
                    (GetToKnowFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    public @Override

    Context getContext() {
        // Before the wrapper exists usesInjectedContext is false, so calls before attach return
        // null. After detach the wrapper is kept only if the fix flag is disabled.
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
