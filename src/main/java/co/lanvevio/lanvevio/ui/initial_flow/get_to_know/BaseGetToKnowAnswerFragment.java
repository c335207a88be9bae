/*
 * Hilt base for GetToKnowFragment5. On attach it wraps the host context for this fragment and
 * injects once through the generated component. It then hands out that wrapper from getContext and
 * to cloned layout inflaters. The FragmentComponentManager is made lazily under a lock, and view
 * models come from Hilt's fragment factory layered over the default one.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know;

import onboarding.GetToKnowFragment5Injector;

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

public abstract class BaseGetToKnowAnswerFragment extends Fragment
        implements GeneratedComponentManager<Object> {

    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    // Set on first attach and never cleared; these fragments are not to be retained.
    private ContextWrapper injectedContext;
    private boolean usesInjectedContext;
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        // super.onAttach(context) already calls onAttach(Activity) when the host is an activity.
        // The wrapper and injection may therefore exist by the next two lines, and both calls then
        // do nothing.
        super.onAttach(context);
        ensureInjectedContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = injectedContext;
        // A second attach must find that the saved wrapper leads back to this same activity;
        // attaching to another activity throws IllegalStateException here.
        Preconditions.checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureInjectedContext();
        inject();
    }

    BaseGetToKnowAnswerFragment() {
  }

    private void ensureInjectedContext() {
        if (injectedContext == null) {
            injectedContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            usesInjectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {

        // Double-checked locking on the volatile field creates one manager even if several threads
        // ask first.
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
            // The flag is set before injecting, so the two attach paths inject only once. The
            // runtime class must be GetToKnowFragment5 or the cast fails.
            injected = true;
            ((GetToKnowFragment5Injector) generatedComponent()).injectGetToKnowFragment5(
                    (GetToKnowFragment5) UnsafeCasts.unsafeCast(this));
        }
    }

    public @Override

    Context getContext() {
        // usesInjectedContext stays false until the wrapper is made, so a call before attach
        // returns null. After detach, the wrapper is still returned only when the fix flag is
        // disabled.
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
