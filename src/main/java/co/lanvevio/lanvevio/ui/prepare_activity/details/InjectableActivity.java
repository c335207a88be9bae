/*
 * Hilt base activity for ActivityDetailsActivity. The constructor registers a context listener
 * that injects the activity through ActivityDetailsInjector once, and onCreate then sets up the
 * retained saved-state holder. The component manager is created lazily and shared by
 * generatedComponent and injectIfNeeded. onDestroy clears the retained holder if onCreate obtained
 * one.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import base.ErrorHost;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import android.content.Context;
import android.os.Bundle;

public abstract class InjectableActivity extends ErrorHost implements GeneratedComponentManagerHolder {

    /**
     * volatile, so the double-checked creation in componentManager() publishes a fully built
     * manager to other threads.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();
    private SavedStateHandleHolder retainedComponentManager;

    /**
     * Set on the first inject() call, so later context callbacks do not inject twice.
     */
    private boolean injected = false;

    InjectableActivity(){
        super();
        // Registered in the constructor, so inject() runs as soon as a context is available to the
        // activity.
        registerComponentListener();
    }

    private void registerComponentListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void injectIfNeeded(){
        // The retained branch runs only when the application implements GeneratedComponentManager. Otherwise
        // retainedComponentManager stays null and onDestroy skips it.
        if (getApplication() instanceof GeneratedComponentManager) {
            retainedComponentManager = componentManager().getSavedStateHandleHolder();
            if (retainedComponentManager.isInvalid()) {
                // Only an invalid holder gets fresh default creation extras.
                retainedComponentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        // Subclasses may return a different manager here; componentManager() calls this at most
        // once.
        return new ActivityComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory in Hilt's activity factory, so view models can be created by
        // Hilt.
        return DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            // Throws ClassCastException unless generatedComponent() yields an ActivityDetailsInjector and
            // UnsafeCasts.unsafeCast(this) returns an ActivityDetailsActivity.
            ActivityDetailsInjector activityComponent = (ActivityDetailsInjector) generatedComponent();
            activityComponent.inject(
                    (ActivityDetailsActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        // Each call goes through componentManager(), which creates the manager on first use.
        return componentManager().generatedComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (retainedComponentManager != null) {
            retainedComponentManager.clear();
        }
    }

}
