/*
 * Hilt base activity whose cast in inject only succeeds when the subclass is ScoreHistoryActivity.
 * A context listener added in the constructor triggers a single injection through
 * ScoreHistoryActivityComponent, fetched from an ActivityComponentManager created on first use.
 * After super.onCreate, the manager's saved-state holder receives the default view model creation
 * extras, and onDestroy clears it. The view model factory is Hilt's, wrapped around the default
 * one.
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

public abstract class InjectableScoreHistoryActivity extends ErrorHost implements GeneratedComponentManagerHolder {

    /**
     * Assigned only when the application is a GeneratedComponentManager; onDestroy relies on it
     * staying null otherwise.
     */
    private SavedStateHandleHolder viewModelHelper;

    /**
     * Volatile for the double-checked locking in componentManager, so no thread sees a partly
     * built manager.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    InjectableScoreHistoryActivity() {
        // The listener has to be in place before the context is dispatched, which is why it is
        // added from the constructor.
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
        // The extras are stored only when the holder reports itself invalid; a holder that is
        // already valid is left as is.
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
        if (!injected) {
            // Marked before the injection call, so any later call returns without injecting again.
            injected = true;
            ((ScoreHistoryActivityComponent) generatedComponent())
                    .inject((ScoreHistoryActivity) UnsafeCasts.unsafeCast(this));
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
        super.onDestroy();
        // When onCreate returned early, the holder was never assigned and there is nothing to
        // clear.
        if (viewModelHelper != null) {
            viewModelHelper.clear();
        }
    }
}
