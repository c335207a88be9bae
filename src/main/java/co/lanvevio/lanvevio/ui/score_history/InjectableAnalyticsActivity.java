/*
 * Hilt base activity whose cast in inject only succeeds when the subclass is
 * AnalyticsInsideListsActivity. The constructor registers a context listener, so inject runs once
 * the context is ready, using the generated component from a lazily built ActivityComponentManager
 * cast to AnalyticsActivityComponent. onCreate then gives the manager's saved-state holder the
 * default view model creation extras, and onDestroy clears that holder. View models come through
 * Hilt's factory wrapped around the default one.
 */
package co.lanvevio.lanvevio.ui.score_history;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import base.ErrorHost;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableAnalyticsActivity extends ErrorHost implements GeneratedComponentManagerHolder {

    /**
     * Stays null when the application does not host a generated component, and onDestroy checks
     * for that.
     */
    private SavedStateHandleHolder viewModelHelper;

    /**
     * Volatile so the double-checked creation in componentManager hands other threads a fully
     * built manager.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    InjectableAnalyticsActivity() {
        // Registered in the constructor because the listener must exist before the context is
        // dispatched; if it were added later, injection would be missed.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initViewModelExtras() {
        if (!(getApplication() instanceof GeneratedComponentManager)) {
            return;
        }

        // Only set up when the application hosts the generated component.
        viewModelHelper = componentManager().getSavedStateHandleHolder();
        // Extras are set only when the holder reports itself invalid, so a valid holder keeps what
        // it already holds.
        if (viewModelHelper.isInvalid()) {
            viewModelHelper.setExtras(getDefaultViewModelCreationExtras());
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

    /** Default Creator for the {@link ActivityComponentManager} of this Activity. */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Injects the Activity once; runs when its context becomes available.
     */
    protected void inject() {
        // The flag is set before injecting, so a repeat call, such as a second context dispatch,
        // does nothing.
        if (!injected) {
            injected = true;
            ((AnalyticsActivityComponent) generatedComponent())
                    .inject((AnalyticsInsideListsActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModelExtras();
    }

    @Override
    protected void onDestroy() {
        // The null check covers applications without a generated component, where onCreate
        // returned before assigning the holder.
        super.onDestroy();
        if (viewModelHelper != null) {
            viewModelHelper.clear();
        }
    }
}
