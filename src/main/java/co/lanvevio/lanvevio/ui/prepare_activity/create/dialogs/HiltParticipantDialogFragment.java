/*
 * Hooks a BaseDialog into Hilt. On attach it wraps the fragment's context once, then gets a
 * ParticipantDialogInjector from the fragment component and injects itself as an
 * AgeGroupPickerDialog, at most once per instance. The component comes from a
 * FragmentComponentManager created lazily under a lock. getContext, the layout inflater and the
 * ViewModel factory all hand out Hilt-aware versions, so views and view models built here reach
 * the same component. Both onAttach overloads call super.onAttach first, so the base context
 * exists when the wrapper is built.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs;

import base.BaseDialog;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

public abstract class HiltParticipantDialogFragment extends BaseDialog implements GeneratedComponentManager<Object> {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A wrapper left from an earlier attach must belong to this same activity; attaching to a
        // different one fails the check below.
        ContextWrapper contextWrapper = this.contextWrapper;
        boolean sameContext = true;
        if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            sameContext = false;
        }
        Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater original = super.onGetLayoutInflater(bundle);
        // Inflating through the wrapped context lets views created by this inflater reach the
        // fragment's component.
        return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
    }

    @Override
    public Context getContext() {
        // With no base context the fragment is not attached to a host, so null is returned unless
        // FragmentGetContextFix is disabled, in which case the wrapper is returned anyway.
        if (super.getContext() == null && !this.contextCheckDisabled) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    protected void injectIfNeeded() {
        if (!this.injected) {
            // The flag is set before injecting, so a later onAttach never injects again, even if
            // this injection throws; the cast to AgeGroupPickerDialog fails with
            // ClassCastException for any other subclass.
            this.injected = true;
            ((ParticipantDialogInjector) generatedComponent()).injectFragment((AgeGroupPickerDialog) UnsafeCasts.unsafeCast(this));
        }
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    private ContextWrapper contextWrapper;
    private boolean contextCheckDisabled;

    private final Object componentLock = new Object();
    private volatile FragmentComponentManager componentManager;

    /**
     * Returns the FragmentComponentManager used by this fragment to acquire the generated component.
     */
    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the volatile field lets the fast path skip the lock, and the
        // second check inside stops two threads from each creating a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    private boolean injected = false;

    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            // Built once from the base context; later calls keep this first wrapper.
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextCheckDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass factory to DefaultViewModelFactories, which returns the factory
        // used for this fragment's view models.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
