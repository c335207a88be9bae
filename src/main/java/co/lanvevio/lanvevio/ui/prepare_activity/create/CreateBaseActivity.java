/*
 * Sets up Hilt injection for CreateActivityActivity. Because the constructor registers the
 * context-available listener, injectActivity runs inside super.onCreate and injects through
 * CreateActivityInjectable before injectOnCreate obtains the SavedStateHandleHolder that onDestroy
 * later clears. generatedComponent and injectOnCreate share one lazily built
 * ActivityComponentManager. The default ViewModel factory is wrapped so Hilt can supply view
 * models.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.activity.contextaware.OnContextAvailableListener;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

public abstract class CreateBaseActivity extends base.ErrorHost implements GeneratedComponentManager<Object> {
    private SavedStateHandleHolder componentLifecycle;
    /**
     * volatile makes the unlocked first read in getComponentManager see a fully built manager, so
     * most calls skip the lock.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    CreateBaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                CreateBaseActivity.this.injectActivity();
            }
        });
    }

    /**
     * Only runs when the Application implements GeneratedComponentManager. Otherwise componentLifecycle stays null
     * and onDestroy does nothing.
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
                // Rechecking under the lock means two threads that both saw null still create only
                // one manager.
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
        // Marking injected before the call keeps repeated context callbacks from injecting twice.
        // The object must be a CreateActivityActivity for the cast to succeed.
        if (!this.injected) {
            this.injected = true;
            ((CreateActivityInjectable) generatedComponent()).injectActivity((CreateActivityActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is passed in as the fallback for view models Hilt does not provide.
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
