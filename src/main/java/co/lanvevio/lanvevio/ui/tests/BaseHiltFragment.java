/*
 * Adds dependency injection to a BaseFragment by routing its context, layout inflater and view
 * model factory through a FragmentComponentManager. Either onAttach overload wraps the host
 * context once, then asks the generated component to inject this fragment, which it casts to
 * TestsFragment. The component manager is created lazily, under a lock, on first use. getContext
 * and onGetLayoutInflater hand out the wrapped context, so lookups made through views or context
 * reach the component. A guard flag keeps repeated attaches from injecting twice.
 */
package co.lanvevio.lanvevio.ui.tests;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import base.BaseFragment;

public abstract class BaseHiltFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    /**
     * Volatile so that the double-checked locking in getComponentManager publishes a fully built
     * manager to other threads.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A fragment reattached to a different Activity would keep a wrapper bound to the old one,
        // so the existing wrapper's activity must match the new one.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager
                        .findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained."
        );
        initContext();
        inject();
    }

    private ContextWrapper contextWrapper;
    /**
     * Runs only after super.onAttach, because it reads super.getContext(); the wrapper is built
     * once and kept for the life of the fragment.
     */
    private void initContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // When this returns true, getContext keeps returning the wrapper even after the base
            // context has become null.
            hasComponentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Double-checked locking: the unsynchronized first read skips the lock once the manager
     * exists, and the second check inside the lock keeps two threads from both creating one.
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @NonNull
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    private boolean hasComponentContext;


    /**
     * The injected flag makes injection happen once, even though both onAttach overloads call this
     * method.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            // The generated component must implement FragmentInjector, and the cast to
            // TestsFragment requires this instance to be that subclass.
            FragmentInjector injector = ((FragmentInjector) generatedComponent());
            injector.injectFragment((TestsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null once the base context is gone, for example after detach, unless
        // hasComponentContext keeps the wrapper available.
        if (super.getContext() == null && !hasComponentContext) {
            return null;
        }
        initContext();
        return contextWrapper;
    }


    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so that view models created through this fragment can receive
        // injected dependencies.
        ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
        return DefaultViewModelFactories.getFragmentFactory(this, defaultFactory);
    }


    /**
     * Read and set only in inject.
     */
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater into a wrapper context, so views inflated by this fragment see the
        // component context instead of the bare host.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
