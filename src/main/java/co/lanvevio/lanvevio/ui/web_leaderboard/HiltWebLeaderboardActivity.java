/*
 * Base activity that gives WebLeaderboardActivity Hilt field injection on top of base.ErrorHost. A
 * context-available listener set up in the constructor calls inject(), which fetches the activity
 * component from a lazily created ActivityComponentManager and injects this instance once. In
 * onCreate the manager's SavedStateHandleHolder is taken for view model state and filled with
 * creation extras when invalid; onDestroy clears it. View models come from a factory that wraps
 * the default one.
 */
package co.lanvevio.lanvevio.ui.web_leaderboard;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import leaderboard.WebLeaderboardActivityInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltWebLeaderboardActivity extends base.ErrorHost implements GeneratedComponentManager<Object>  {
    private SavedStateHandleHolder viewModelComponentManager;
    /**
     * Volatile so the unlocked first check in getComponentManager sees a manager that is fully
     * constructed.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * One-shot flag: set before injecting, so later context callbacks or an injection that throws
     * never cause a second attempt.
     */
    private boolean injected = false;

    HiltWebLeaderboardActivity() {
        // Injection therefore happens as soon as the context is available inside
        // ComponentActivity.onCreate, ahead of code that follows super.onCreate.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                HiltWebLeaderboardActivity.this.inject();
            }
        });
    }
    private void injectIfNeeded() {
        // Skipped when the application is not a component manager, leaving
        // viewModelComponentManager null so onDestroy does nothing.
        if (getApplication() instanceof GeneratedComponentManager) {
            viewModelComponentManager = getComponentManager().getSavedStateHandleHolder();
            if (viewModelComponentManager.isInvalid()) {
                viewModelComponentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager getComponentManager() {
        // First check without the lock for speed; the repeat check inside it ensures
        // createComponentManager runs at most once per instance.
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
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // The component must implement WebLeaderboardActivityInjector and the runtime object
            // must be a WebLeaderboardActivity, or the casts throw ClassCastException.
            injected = true;
            ((WebLeaderboardActivityInjector) generatedComponent()).injectWebLeaderboardActivity( ((WebLeaderboardActivity) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory builds injected view models from this activity's component and falls back
        // to the default factory for others.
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
        // Null when injection setup was skipped in onCreate.
        if (viewModelComponentManager != null) {
            viewModelComponentManager.clear();
        }
    }
}
