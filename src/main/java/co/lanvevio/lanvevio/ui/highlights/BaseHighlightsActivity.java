/*
 * Hilt base for HighlightsActivity. It lazily builds one ActivityComponentManager, injects the
 * activity once its context becomes available, and sends view-model creation through Hilt's
 * activity factory. The constructor registers the injection listener. onCreate, after
 * super.onCreate, takes the SavedStateHandleHolder when the application provides a generated
 * component, and onDestroy clears that holder. The runtime class must be a HighlightsActivity,
 * since injection casts this to it.
 */
package co.lanvevio.lanvevio.ui.highlights;

import highlights.HighlightsActivityInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class BaseHighlightsActivity extends AppCompatActivity
        implements GeneratedComponentManager<Object> {

    // Volatile for double-checked locking.
    private volatile ActivityComponentManager componentManager;

    // Used for double-checked locking.
    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * Registering before any lifecycle callback lets injection happen as soon as a context exists.
     */
    BaseHighlightsActivity() {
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
     * Does nothing unless the application is a GeneratedComponentManager. In that case
     * activityComponentManager stays null, which onDestroy checks for.
     */
    private void injectIfNeeded() {
        // Only when the application provides the generated component.
        if (getApplication() instanceof GeneratedComponentManager) {
            activityComponentManager = getComponentManager().getSavedStateHandleHolder();
            // An invalid holder gets this activity's default creation extras so view models can
            // build their saved-state handles.
            if (activityComponentManager.isInvalid()) {
                activityComponentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so Hilt view models resolve through this activity's component,
        // with the default factory as fallback.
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
        if (activityComponentManager != null) {
            // Releases the holder taken in onCreate once the activity is being destroyed.
            activityComponentManager.clear();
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
            // The flag is set before injecting, so a repeated listener call does nothing.
            injected = true;
            ((HighlightsActivityInjector) generatedComponent()).injectHighlightsActivity(
                    (HighlightsActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
