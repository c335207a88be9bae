/*
 * Bottom-sheet base that adds Hilt injection on top of BaseBottomSheetFragment for
 * ParticipantInterestsDialogFragment. On attach it wraps the host context and injects once through
 * a FragmentComponentManager created lazily under a lock. getContext, the layout inflater and the
 * ViewModel factory then go through that component. The inject cast means only a
 * ParticipantInterestsDialogFragment subclass can attach without failing.
 */
package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.flags.FragmentGetContextFix;

import bottomsheet.BaseBottomSheetFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

public abstract class HiltBottomSheetFragment extends BaseBottomSheetFragment implements GeneratedComponentManager<Object> {
    /**
     * Lazily built by getComponentManager; volatile for safe publication across threads.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private ContextWrapper contextWrapper;
    /**
     * False until initContext first runs, so getContext yields null before any attach.
     */
    private boolean disableGetContextFix;
    /**
     * Prevents a second injection when both onAttach overloads are invoked.
     */
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        // The superclass attach runs before initContext so the base context is available to wrap.
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // Throws with this message when the fragment is attached again to another activity; the
        // first attach passes with no wrapper yet.
        Preconditions.checkState(contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    /**
     * Creates the wrapper once; later calls keep it unchanged.
     */
    private void initContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked lock: one manager per instance, no locking once it exists.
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
        if (!this.injected) {
            // The cast fails with ClassCastException unless this instance is a
            // ParticipantInterestsDialogFragment.
            this.injected = true;
            ((ParticipantFragmentInjector) generatedComponent()).inject((ParticipantInterestsDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Detached with the fix active gives null; with the fix disabled the attach-time wrapper
        // is returned.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so ViewModels are built through the fragment component.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Inflation uses a cloned inflater whose context is the component wrapper, so inflated
        // views see this component.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }
}
