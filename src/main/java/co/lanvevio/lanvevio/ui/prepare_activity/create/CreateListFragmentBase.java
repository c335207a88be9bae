/*
 * Sets up Hilt injection for CreateActivityFragment2. Attaching wraps the host context once
 * through FragmentComponentManager and then injects through CreateListFragmentHost's injectList.
 * getContext returns that wrapper, and onGetLayoutInflater clones the inflater onto a wrapper as
 * well. The component manager is created lazily under a lock, and the injected flag and the null
 * baseContext check keep repeated attaches from redoing work.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class CreateListFragmentBase extends Fragment implements GeneratedComponentManager<Object> {
    private ContextWrapper baseContext;
    private boolean contextAvailable;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        // If both onAttach overloads run, the later pass finds baseContext set and injected true,
        // so it changes nothing.
        super.onAttach(context);
        initContext();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.baseContext;
        // Re-attaching to a different activity than the one behind the stored wrapper fails here
        // with an IllegalStateException.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectIfNeeded();
    }

    CreateListFragmentBase() {
    }

    private void initContext() {
        if (this.baseContext == null) {
            this.baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // contextAvailable stores Hilt's isFragmentGetContextFixDisabled flag; getContext
            // reads it once the fragment is detached.
            this.contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!this.injected) {
            // The flag goes up before injecting, so injection happens once per instance. The
            // object must be a CreateActivityFragment2 for the cast to succeed.
            this.injected = true;
            ((CreateListFragmentHost) generatedComponent()).injectList((CreateActivityFragment2) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // For example, once detached super.getContext() is null: with contextAvailable false this
        // returns null, and with it true the earlier wrapper is returned.
        if (super.getContext() == null && !this.contextAvailable) {
            return null;
        }
        initContext();
        return this.baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Cloning makes views inflated here use the context from FragmentComponentManager.createContextWrapper.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
