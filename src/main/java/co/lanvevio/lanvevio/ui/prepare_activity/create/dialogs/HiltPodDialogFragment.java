/*
 * Connects a BaseDialog to Hilt for the pod selection dialog. Either onAttach overload builds a
 * context wrapper once and then injects the fragment through a SelectPodDialogInjector taken from
 * the component. The component is reached through a FragmentComponentManager that is created on
 * first use under componentLock. getContext returns the wrapper, the layout inflater is cloned
 * onto a wrapped context, and the ViewModel factory is routed through DefaultViewModelFactories,
 * so every path sees the same component.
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

public abstract class HiltPodDialogFragment extends BaseDialog implements GeneratedComponentManager<Object> {
    private void ensureContextWrapper() {
        // Only the first call does work; the fix flag is read from the same base context the
        // wrapper wraps.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextCheckDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        boolean sameContext = true;
        // If a wrapper already exists, its activity must equal the one now attaching, otherwise
        // the state check below throws.
        if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            sameContext = false;
        }
        Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public Context getContext() {
        // No base context means no host; null is returned then, unless the fix flag is disabled,
        // which makes it return the wrapper.
        if (super.getContext() == null && !this.contextCheckDisabled) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    private ContextWrapper contextWrapper;
    private boolean contextCheckDisabled;

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void injectIfNeeded() {
        // Setting the flag first means a repeated attach does not inject twice; the fragment must
        // really be a ParticipantSelectDialog or the cast throws.
        if (!this.injected) {
            this.injected = true;
            ((SelectPodDialogInjector) generatedComponent()).injectFragment((ParticipantSelectDialog) UnsafeCasts.unsafeCast(this));
        }
    }

    private final Object componentLock = new Object();
    private volatile FragmentComponentManager componentManager;
    private boolean injected = false;

    /**
     * Returns the FragmentComponentManager used by this fragment to acquire the generated component.
     */
    public final FragmentComponentManager getComponentManager() {
        // Volatile read outside the lock, then a recheck inside it, so at most one manager is ever
        // created even under concurrent first calls.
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

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // Starts from the superclass inflater so that only its context is swapped.
        LayoutInflater original = super.onGetLayoutInflater(bundle);
        // Delegate to FragmentComponentManager for the context of the cloned LayoutInflater.
        return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
    }
}
