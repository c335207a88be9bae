/*
 * Hilt wiring base for PodSettingsFragment. On attach it wraps the host context in a component
 * context once, then injects the fragment once through FragmentInjector from a lazily created
 * FragmentComponentManager. getContext and the layout inflater hand out that wrapped context, so
 * anything created from them reaches the fragment's component. View models are built through
 * Hilt's fragment factory, and the runtime class must be PodSettingsFragment for the cast in
 * inject to hold.
 */
package co.lanvevio.lanvevio.ui.pod_settings;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class InjectableFragment extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Created once from the first attach's context and kept across detaches; the Activity overload
     * of onAttach compares the host against it.
     */
    private ContextWrapper componentContext;
    /**
     * True when Hilt's getContext fix is disabled; in that case getContext keeps returning the
     * wrapper after the fragment detaches.
     */
    private boolean contextWrapperReady;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        // When there is a host activity, androidx's base call also reaches onAttach(Activity), so
        // that override's check and inject run too; the injected flag stops a second injection.
        super.onAttach(context);
        this.initializeComponentContext();
        this.inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A retained fragment must not be re-attached to a different activity
        ContextWrapper context = this.componentContext;
        // A null component context means this is the first attach; otherwise a host mismatch
        // throws IllegalStateException.
        Preconditions.checkState(context == null || FragmentComponentManager.findActivity(context) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        this.inject();
    }

    /**
     * Package-private, so only classes in this package can extend it.
     */
    InjectableFragment() {}

    private void initializeComponentContext() {
        // Only the first call builds the wrapper and later attaches reuse it, which is why the
        // Activity overload checks that the host has not changed.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextWrapperReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        // Set before injecting, so both onAttach paths, which each call inject, inject only once.
        if (!this.injected) {
            this.injected = true;
            ((FragmentInjector) this.generatedComponent()).injectFragment((PodSettingsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before the first attach, or after detach while the fix is enabled, this returns null
        // instead of a wrapper.
        if (super.getContext() == null && !this.contextWrapperReady) {
            return null;
        }
        // Builds the wrapper if it does not exist yet, then returns the cached one.
        this.initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory with Hilt's fragment factory, which falls back to it for
        // view models that Hilt does not provide.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning with a wrapped context makes views inflated for this fragment see the fragment's
        // component rather than only the activity's.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
