/*
 * Fragment base that wires Hilt injection into ManagePlayersFragment. On attach it wraps the host
 * context and injects once through a component that getComponentManager builds lazily. getContext,
 * the layout inflater and the ViewModel factory are then all routed through that component, so
 * subclasses see injected dependencies. A subclass must be a ManagePlayersFragment, because inject
 * casts to it.
 */
package co.lanvevio.lanvevio.ui.manage_players;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.flags.FragmentGetContextFix;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseManageFragment extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Built at most once per instance by getComponentManager; volatile so other threads see the
     * finished manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private ContextWrapper contextWrapper;
    /**
     * Set only inside initContext; until then it is false, so getContext returns null while the
     * fragment has no base context.
     */
    private boolean disableGetContextFix;
    /**
     * Guards inject so that attach callbacks arriving through both onAttach overloads inject only
     * once.
     */
    private boolean injected = false;

    BaseManageFragment() {
    }

    /**
     * Builds the wrapper on the first call only; later calls keep that wrapper even if the base
     * context has changed.
     */
    private void initContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void onAttach(Context context) {
        // super.onAttach runs first so that super.getContext() is already set when initContext
        // reads it.
        super.onAttach(context);
        initContext();
        inject();
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // Fails with this message when a later attach brings a different activity from the one
        // already wrapped; the first attach passes because the wrapper is still null.
        Preconditions.checkState(contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked lock: the unlocked read skips synchronization once the manager exists,
        // and the locked read keeps two threads from each creating one.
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
        // The cast fails with ClassCastException unless this instance is a ManagePlayersFragment.
        if (!this.injected) {
            this.injected = true;
            ((ManageParticipantsFragmentInjector) generatedComponent()).inject((ManagePlayersFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    public Context getContext() {
        // With no base context this returns null, unless the fix is disabled, in which case the
        // wrapper built at attach time is returned.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initContext();
        return this.contextWrapper;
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
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned onto a component wrapper, so views inflated here resolve against
        // this fragment's component.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }
}
