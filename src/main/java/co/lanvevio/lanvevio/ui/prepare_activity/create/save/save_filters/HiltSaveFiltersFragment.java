/*
 * Base fragment that hooks its subclass into Hilt injection. On attach, the host context is
 * wrapped once in a component context and the fragment is injected once through
 * SaveFiltersEntryPoint. Layout inflation, getContext and the default view-model factory are all
 * routed through that component. The component manager is built lazily and shared by
 * generatedComponent and inject.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.save.save_filters;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltSaveFiltersFragment extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Created on the first attach or getContext call and then kept for the fragment's lifetime; it
     * wraps super.getContext().
     */
    private ContextWrapper componentContext;

    /**
     * Volatile so the double-checked read in componentManager() sees a fully built manager without
     * taking the lock.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /**
     * Both onAttach overloads call inject, so this flag keeps the injection to a single run.
     */
    private boolean injected = false;

    /**
     * Read only when componentContext is first created; until then it stays false.
     */
    private boolean disableGetContextFix;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    HiltSaveFiltersFragment() {}

    @Override
    public void onAttach(Context context) {
        // super.onAttach runs first so that super.getContext() returns the host context that
        // initializeComponentContext wraps.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws IllegalStateException when the fragment was already attached under a different
        // activity. A first attach, with componentContext still null, always passes.
        Preconditions.checkState(
            componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned with a context that wraps both the inflater and this fragment, so
        // inflated views can reach the fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public Context getContext() {
        // Returns null while the fragment has no host, unless the fix flag is on. Otherwise the
        // wrapped component context is returned, and it is created lazily if needed.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so that view models created for this fragment go through
        // Hilt's fragment factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    private void initializeComponentContext() {
        // The null check makes this idempotent, so repeated attach or getContext calls reuse the
        // first wrapper.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Overridable hook; componentManager() calls it at most once per instance.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before the injection call, so a failing injection is not retried on
            // a later attach. The instance is passed as SaveActivityFiltersFragment, so the
            // concrete subclass must be of that type.
            injected = true;
            ((SaveFiltersEntryPoint) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        // Every call goes through componentManager(), so the component is the one held by the
        // single shared manager.
        return componentManager().generatedComponent();
    }
}
