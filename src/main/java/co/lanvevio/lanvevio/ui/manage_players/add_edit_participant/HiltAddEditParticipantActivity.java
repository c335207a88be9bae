/*
 * Activity base that gives AddEditParticipantActivity its Hilt injection. A context-available
 * listener registered in the constructor runs inject, which fires once the activity has a context,
 * during super.onCreate. After that, onCreate fetches the SavedStateHandleHolder from the
 * component manager, which is built lazily on first use, and onDestroy releases it. ViewModels
 * come from the Hilt factory that wraps the default one.
 */
package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import base.ErrorHost;

public abstract class HiltAddEditParticipantActivity extends ErrorHost implements GeneratedComponentManager<Object> {
    /**
     * Filled once by getComponentManager; volatile so a manager created on one thread is seen
     * complete on another.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;
    /**
     * Holder kept from onCreate until onDestroy clears it.
     */
    private SavedStateHandleHolder retainedLifecycle;

    HiltAddEditParticipantActivity() {
        this.registerInjection();
    }

    private void registerInjection() {
        // The listener fires when the activity's context becomes available and injects then;
        // registering it in the constructor guarantees it is present in time.
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                HiltAddEditParticipantActivity.this.inject();
            }
        });
    }

    /**
     * Without a GeneratedComponentManager application, retainedLifecycle stays null and onDestroy skips the release.
     */
    private void initRetainedLifecycle() {
        if (getApplication() instanceof GeneratedComponentManager) {
            this.retainedLifecycle = getComponentManager().getSavedStateHandleHolder();
            // setExtras is called only for a holder that reports itself invalid; a valid holder
            // keeps its state.
            if (this.retainedLifecycle.isInvalid()) {
                this.retainedLifecycle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked lock: after the first creation, callers read the volatile field without
        // locking.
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
        if (!this.injected) {
            // The flag blocks a second injection; the cast succeeds only when this instance is an
            // AddEditParticipantActivity.
            this.injected = true;
            ((AddEditParticipantActivityInjector) generatedComponent()).inject((AddEditParticipantActivity) UnsafeCasts.unsafeCast(this));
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
        // Runs after super.onCreate, so injection has already happened through the context
        // listener.
        initRetainedLifecycle();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy first, then the holder is cleared, if one was obtained.
        super.onDestroy();
        SavedStateHandleHolder savedStateHolder = this.retainedLifecycle;
        if (savedStateHolder != null) {
            savedStateHolder.clear();
        }
    }
}
