/*
 * Hilt wiring base for PodSettingsActivity. It lazily creates one ActivityComponentManager,
 * injects the activity once through ActivityInjector when its context first becomes available, and
 * routes view model creation through Hilt's factory. In onCreate, when the application is itself a
 * component manager, it takes the saved-state handle holder from the component manager and
 * supplies default creation extras if the holder is invalid; onDestroy clears that holder. The
 * runtime class must be PodSettingsActivity, because inject casts this to it.
 */
package co.lanvevio.lanvevio.ui.pod_settings;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.activity.contextaware.OnContextAvailableListener;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import base.ErrorHost;

public abstract class InjectableActivity extends ErrorHost implements GeneratedComponentManager<Object> {

    /**
     * Set only in onCreate when the application is a component manager; otherwise it stays null
     * and onDestroy skips clearing.
     */
    private SavedStateHandleHolder savedStateHolder;
    /**
     * Volatile, so the double-checked creation in getComponentManager publishes a fully built
     * manager to other threads.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Guards inject so the component fills the fields once, even if inject is called again.
     */
    private boolean injected = false;

    /**
     * Package-private, so only classes in this package can extend it; the listener is registered
     * during construction, before any lifecycle callback.
     */
    InjectableActivity() {
        this.registerContextListener();
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void injectApplicationComponent() {
        if (this.getApplication() instanceof GeneratedComponentManager) {
            this.savedStateHolder = this.getComponentManager().getSavedStateHandleHolder();
            // Extras are set only when the holder reports invalid, so a valid holder keeps the
            // ones it already has.
            if (this.savedStateHolder.isInvalid()) {
                this.savedStateHolder.setExtras(this.getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Double-checked locking: the lock is taken only while the manager is still null, so later
     * calls read the volatile field without locking.
     */
    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!this.injected) {
            // The flag is set before injecting, so a re-entrant call during injection does not
            // inject twice.
            this.injected = true;
            ((ActivityInjector) this.generatedComponent()).injectActivity((PodSettingsActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory with Hilt's activity factory, which falls back to it for
        // view models that Hilt does not provide.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the holder is read only once the base creation has
        // finished.
        this.injectApplicationComponent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Copied to a local before the null check; the holder is cleared only after
        // super.onDestroy returns.
        SavedStateHandleHolder holder = this.savedStateHolder;
        if (holder != null) {
            holder.clear();
        }
    }
}
