/*
 * Fragment base that gives AddEditParticipantFragment its Hilt injection. Attaching wraps the host
 * context and injects once through a lazily created FragmentComponentManager. getContext, the
 * layout inflater and the default ViewModel factory are then served through that component.
 * Subclasses must be AddEditParticipantFragment instances, since inject casts to that type.
 */
package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.flags.FragmentGetContextFix;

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

public abstract class HiltAddEditParticipantFragment extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Built on first use by getComponentManager; volatile so other threads see it fully
     * constructed.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private ContextWrapper contextWrapper;
    /**
     * Stays false until initContext reads it from the host context, which makes getContext return
     * null before attach.
     */
    private boolean disableGetContextFix;
    /**
     * Ensures a single injection even when both attach overloads run.
     */
    private boolean injected = false;

    HiltAddEditParticipantFragment() {
    }

    /**
     * Only the first call builds the wrapper; it is not rebuilt if the base context later changes.
     */
    private void initContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        // super.onAttach must come first so super.getContext() is non-null when initContext uses
        // it.
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // A second attach to a different activity fails with this message; the first attach passes
        // because no wrapper exists yet.
        Preconditions.checkState(contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked lock so concurrent first calls still create a single manager.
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

    protected void inject() {
        // The cast fails with ClassCastException unless this instance is an
        // AddEditParticipantFragment.
        if (!this.injected) {
            this.injected = true;
            ((AddEditParticipantFragmentInjector) generatedComponent()).inject((AddEditParticipantFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Null when detached and the fix is active; with the fix disabled, the wrapper built at
        // attach time is returned instead.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so ViewModels can be built with the fragment component.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater onto a component wrapper so inflated views can reach this fragment's
        // component.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }
}
