package co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs;

import base.BaseDialog;

import contexts.ContextUtils;

import components.ComponentManager;

import internal.GeneratedComponentManager;
import internal.Preconditions;
import internal.UnsafeCasts;

import viewmodel.ViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

/**
 * Same attach, inject and context logic as the pod dialog base, but it injects
 * AgeGroupPickerDialog.
 */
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
        ContextWrapper contextWrapper = this.contextWrapper;
        boolean sameContext = true;
        // A null wrapper means this is the first attach, so there is nothing to compare against.
        if (contextWrapper != null && ComponentManager.findActivity(contextWrapper) != activity) {
            sameContext = false;
        }
        // Throws if the instance is attached again to another activity.
        Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater original = super.onGetLayoutInflater(bundle);
        return original.cloneInContext(ComponentManager.wrapContext(original, this));
    }

    @Override
    public Context getContext() {
        // Returns null while detached, unless the check-disabled flag is set.
        if (super.getContext() == null && !this.contextCheckDisabled) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    protected void injectIfNeeded() {
        // Marked before the call, so injection happens once even if it throws.
        if (!this.injected) {
            this.injected = true;
            ((ParticipantDialogInjector) generatedComponent()).injectFragment((AgeGroupPickerDialog) UnsafeCasts.unsafeCast(this));
        }
    }

    protected ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    private ContextWrapper contextWrapper;
    private boolean contextCheckDisabled;

    private final Object componentLock = new Object();
    private volatile ComponentManager componentManager;

    /**
     * Returns the ComponentManager used by this fragment to acquire the generated component.
     */
    public final ComponentManager getComponentManager() {
        // Lazy double-checked creation guarded by componentLock; volatile publishes it across
        // threads.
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
            // Must use super.getContext(); getContext() here calls this method and would loop.
            this.contextWrapper = ComponentManager.createContextWrapper(super.getContext(), this);
            this.contextCheckDisabled = ContextUtils.isCheckDisabled(super.getContext());
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.wrapFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
