/*
 * Sets up Hilt injection for UserPreferencesActivity. The constructor registers a
 * context-available listener, so injectActivity runs inside super.onCreate and injects through
 * PreferencesActivityComponent before injectOnCreate fetches the SavedStateHandleHolder; onDestroy
 * clears that holder. One ActivityComponentManager is built lazily and shared by
 * generatedComponent and injectOnCreate. The default ViewModel factory is wrapped so Hilt view
 * models can be created.
 */
package co.lanvevio.lanvevio.ui.preferences;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.activity.contextaware.OnContextAvailableListener;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import prefs.PreferencesActivityComponent;

public abstract class PreferencesBaseActivity extends base.ErrorHost implements GeneratedComponentManager<Object> {
    private SavedStateHandleHolder componentLifecycle;
    /**
     * volatile lets the unlocked first read in getComponentManager see a fully built manager
     * without taking the lock on every call.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    PreferencesBaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                PreferencesBaseActivity.this.injectActivity();
            }
        });
    }

    /**
     * Runs only when the Application implements GeneratedComponentManager. Otherwise componentLifecycle stays null
     * and onDestroy skips it.
     */
    private void injectOnCreate() {
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder savedStateHolder = getComponentManager().getSavedStateHandleHolder();
            this.componentLifecycle = savedStateHolder;
            if (savedStateHolder.isInvalid()) {
                this.componentLifecycle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // The second null check inside the lock stops two threads that both saw null from
                // building two managers.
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

    protected void injectActivity() {
        // The flag is set before injecting, so a repeated context callback injects only once. The
        // object must be a UserPreferencesActivity for the cast to succeed.
        if (!this.injected) {
            this.injected = true;
            ((PreferencesActivityComponent) generatedComponent()).inject((UserPreferencesActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory wraps the default one, which stays the fallback for view models
        // Hilt does not provide.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectOnCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder savedStateHolder = this.componentLifecycle;
        if (savedStateHolder != null) {
            savedStateHolder.clear();
        }
    }
}
