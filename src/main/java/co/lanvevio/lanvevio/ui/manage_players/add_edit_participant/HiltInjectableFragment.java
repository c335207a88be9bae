/*
 * Fragment base that gives ParticipantEditFragment its Hilt injection. On attach it wraps the host
 * context and injects once through a FragmentComponentManager created lazily on first use.
 * getContext, inflation and the default ViewModel factory are served through that component
 * afterwards. The inject cast makes ParticipantEditFragment the only subclass that attaches
 * without a ClassCastException.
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

public abstract class HiltInjectableFragment extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Assigned once by getComponentManager; volatile so every thread sees the finished manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private ContextWrapper contextWrapper;
    /**
     * Defaults to false and is read from the host context in initContext, so getContext returns
     * null before attach.
     */
    private boolean disableGetContextFix;
    /**
     * Keeps injection to one pass when both attach overloads fire.
     */
    private boolean injected = false;

    HiltInjectableFragment() {
    }

    /**
     * The wrapper is built on the first call and reused afterwards, even if the base context
     * changes.
     */
    private void initContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void onAttach(Context context) {
        // Calling super.onAttach first makes super.getContext() available to initContext.
        super.onAttach(context);
        initContext();
        inject();
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // Rejects a re-attach to a different activity with this message; on the first attach no
        // wrapper exists yet, so it passes.
        Preconditions.checkState(contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked lock: a single manager even under concurrent first calls.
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
        // The cast succeeds only when this instance is a ParticipantEditFragment.
        if (!this.injected) {
            this.injected = true;
            ((ParticipantFragmentComponentInjector) generatedComponent()).inject((ParticipantEditFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    public Context getContext() {
        // Returns null when detached unless the fix is disabled, in which case the wrapper from
        // attach is returned.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so ViewModels are created from the fragment component.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through the cloned inflater see the component wrapper as their context.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }
}
