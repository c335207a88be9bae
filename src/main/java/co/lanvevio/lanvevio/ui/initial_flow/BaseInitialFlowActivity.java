/*
 * Hilt base for InitialFlowActivity, built on ErrorHost. It creates one ActivityComponentManager
 * on demand, injects the activity once a context is available, and sends view-model creation
 * through Hilt's activity factory. The constructor adds the injection listener. onCreate, after
 * super.onCreate, picks up the SavedStateHandleHolder when the application supplies a generated
 * component, and onDestroy clears it. The runtime class must be an InitialFlowActivity, because
 * injection casts this to it.
 */
package co.lanvevio.lanvevio.ui.initial_flow;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import base.ErrorHost;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import androidx.activity.contextaware.OnContextAvailableListener;
import initialflow.InitialFlowActivityInjector;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class BaseInitialFlowActivity extends ErrorHost
        implements GeneratedComponentManager<Object> {

    // Volatile for double-checked locking.
    private volatile ActivityComponentManager componentManager;

    // Used for double-checked locking.
    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * The listener is added here, ahead of every lifecycle callback, so injection runs as soon as
     * a context exists.
     */
    BaseInitialFlowActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    private SavedStateHandleHolder activityComponentManager;

    /**
     * Does nothing unless the application is a GeneratedComponentManager. activityComponentManager then
     * stays null, and onDestroy checks for that.
     */
    private void injectIfNeeded() {
        // Only when the application provides the generated component.
        if (getApplication() instanceof GeneratedComponentManager) {
            activityComponentManager = getComponentManager().getSavedStateHandleHolder();
            // An invalid holder is refilled with this activity's default creation extras so view
            // models can build saved-state handles.
            if (activityComponentManager.isInvalid()) {
                activityComponentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager getComponentManager() {

        // Double checked locking, this will be called a lot before the component is created.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager for this activity.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectActivity() {
        if (!injected) {
            // The flag is set first, so any later listener call skips injection.
            injected = true;
            ((InitialFlowActivityInjector) generatedComponent()).injectInitialFlowActivity(
                    (InitialFlowActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt view models resolve through this activity's component, and the default factory
        // serves the rest.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the holder fetched in onCreate when the activity is destroyed.
        if (activityComponentManager != null) {
            activityComponentManager.clear();
        }
    }

}
