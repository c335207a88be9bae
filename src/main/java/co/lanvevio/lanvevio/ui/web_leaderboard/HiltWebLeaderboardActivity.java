package co.lanvevio.lanvevio.ui.web_leaderboard;

import leaderboard.WebLeaderboardActivityInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

/**
 * Activity base built on BaseActivity. Injection runs once, when the Context first becomes
 * available, and the ViewModel holder is cleared in onDestroy.
 */
public abstract class HiltWebLeaderboardActivity extends base.BaseActivity implements components.ComponentManagerHolder  {
    private managers.SavedStateHolder viewModelComponentManager;
    private volatile managers.ActivityComponents componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * Registering here, before onCreate, lets injected fields be used as soon as the activity is
     * created.
     */
    HiltWebLeaderboardActivity() {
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
    /**
     * The holder is set only when the Application is a ComponentManager. An invalid holder gets
     * the default creation extras.
     */
    private void injectIfNeeded() {
        if (getApplication() instanceof components.ComponentManager) {
            viewModelComponentManager = getComponentManager().getSavedStateHolder();
            if (viewModelComponentManager.isInvalid()) {
                viewModelComponentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * This uses double-checked locking on componentLock. The volatile field makes sure readers
     * that skip the lock see a finished instance.
     */
    public final managers.ActivityComponents getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected managers.ActivityComponents createComponentManager() {
        return new managers.ActivityComponents(this);
    }

    /**
     * The flag prevents a second injection when the context callback fires again.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((WebLeaderboardActivityInjector) generatedComponent()).injectWebLeaderboardActivity( ((WebLeaderboardActivity) components.Casts.uncheckedCast(this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return viewmodels.ViewModelFactories.activityFactory(this, super.getDefaultViewModelProviderFactory());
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
        // This field stays null if injectIfNeeded skipped setup, so there is nothing to clear.
        if (viewModelComponentManager != null) {
            viewModelComponentManager.clear();
        }
    }
}
