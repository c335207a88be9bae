/*
 * Hilt base for GetToKnowMainBusinessProfessionFragment. On attach it builds a context wrapper for
 * this fragment from the host context, injects once through the generated component, and
 * afterwards gives that wrapper out from getContext and to cloned inflaters. The
 * FragmentComponentManager is made lazily under a lock, and Hilt's fragment factory wraps the
 * default view-model factory.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know;

import onboarding.GetToKnowMainBusinessProfessionFragmentInjector;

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

public abstract class BaseGetToKnowMainBusinessProfessionFragment extends Fragment
        implements GeneratedComponentManager<Object> {

    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    // Set on first attach and never cleared; these fragments are not to be retained.
    private ContextWrapper injectedContext;
    private boolean usesInjectedContext;
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        // super.onAttach(context) calls onAttach(Activity) when hosted by an activity. That leaves
        // the wrapper and injection already done here, and these two calls are then no-ops.
        super.onAttach(context);
        ensureInjectedContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = injectedContext;
        // On a repeat attach, the stored wrapper has to resolve to the same activity; a different
        // one makes this throw IllegalStateException.
        Preconditions.checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureInjectedContext();
        inject();
    }

    BaseGetToKnowMainBusinessProfessionFragment(int layoutRes) {
        // Handing layoutRes to Fragment lets its default onCreateView inflate that layout.
        super(layoutRes);
    }

    private void ensureInjectedContext() {
        if (injectedContext == null) {
            injectedContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            usesInjectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {

        // Double-checked locking on the volatile field means concurrent first callers share one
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
            // Setting the flag first keeps injection to one run across both attach paths. The
            // runtime class must be GetToKnowMainBusinessProfessionFragment or the cast fails.
            injected = true;
            ((GetToKnowMainBusinessProfessionFragmentInjector) generatedComponent())
                    .injectGetToKnowMainBusinessProfessionFragment(
                            (GetToKnowMainBusinessProfessionFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    public @Override

    Context getContext() {
        // usesInjectedContext is false until the wrapper is created, so a call before attach gets
        // null. After detach the wrapper is kept only when the fix flag is disabled.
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
