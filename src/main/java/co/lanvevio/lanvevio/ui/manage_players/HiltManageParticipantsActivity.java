/*
 * Activity base that injects ManageParticipantsActivity through Hilt. The constructor registers a
 * context-available listener that calls inject, so fields are set once the activity has a context,
 * during super.onCreate. onCreate then takes the SavedStateHandleHolder from the lazily built
 * component manager, and onDestroy clears it. ViewModel creation goes through the Hilt factory
 * wrapper around the default one.
 */
package co.lanvevio.lanvevio.ui.manage_players;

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

public abstract class HiltManageParticipantsActivity extends ErrorHost implements GeneratedComponentManager<Object> {
    /**
     * Created on first use by getComponentManager; volatile so the finished manager is visible
     * across threads.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;
    /**
     * Holder taken from the component manager in onCreate and released in onDestroy.
     */
    private SavedStateHandleHolder retainedLifecycle;

    HiltManageParticipantsActivity() {
        // Registered in the constructor so the listener is in place before any context becomes
        // available.
        this.registerInjection();
    }

    private void registerInjection() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                HiltManageParticipantsActivity.this.inject();
            }
        });
    }

    /**
     * Skipped when the application is not a GeneratedComponentManager. retainedLifecycle then stays null, which
     * onDestroy allows for.
     */
    private void initRetainedLifecycle() {
        if (getApplication() instanceof GeneratedComponentManager) {
            this.retainedLifecycle = getComponentManager().getSavedStateHandleHolder();
            // Extras are supplied only when the holder reports itself invalid; a valid holder is
            // left as it is.
            if (this.retainedLifecycle.isInvalid()) {
                this.retainedLifecycle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked lock: at most one manager per activity, with no locking after it is
        // built.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        // The flag turns repeat calls into no-ops; the cast requires this instance to be a
        // ManageParticipantsActivity.
        if (!this.injected) {
            this.injected = true;
            ((ManageParticipantsActivityInjector) generatedComponent()).inject((ManageParticipantsActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so ViewModels can be built from the activity component.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, by which point the context listener has already injected.
        initRetainedLifecycle();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first; the holder is cleared afterwards.
        super.onDestroy();
        SavedStateHandleHolder savedStateHolder = this.retainedLifecycle;
        if (savedStateHolder != null) {
            savedStateHolder.clear();
        }
    }
}
