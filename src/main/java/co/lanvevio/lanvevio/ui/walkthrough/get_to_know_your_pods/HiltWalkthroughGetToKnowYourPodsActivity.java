/*
 * Base activity that adds Hilt field injection on top of AppCompatActivity for
 * WalkthroughGetToKnowYourPodsActivity. A context-available listener registered at construction
 * calls inject(), which asks the activity component to inject this instance at most once.
 * getComponentManager() builds a single ActivityComponentManager per activity on first use.
 * onCreate takes the saved-state holder from that manager so view models can get a
 * SavedStateHandle, and onDestroy clears it.
 */
package co.lanvevio.lanvevio.ui.walkthrough.get_to_know_your_pods;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import injectors.WalkthroughGetToKnowYourPodsActivityInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltWalkthroughGetToKnowYourPodsActivity extends AppCompatActivity implements GeneratedComponentManager<Object>  {
    private SavedStateHandleHolder componentManager;
    /**
     * Volatile so the double-checked locking in getComponentManager hands other threads a fully
     * built manager.
     */
    private volatile ActivityComponentManager activityComponentManager;

    private final Object componentLock = new Object();

    /**
     * Guards inject() so repeated context-available callbacks inject only once; it is set before
     * the injection call, so an injection that throws is not retried.
     */
    private boolean injected = false;

    HiltWalkthroughGetToKnowYourPodsActivity() {
        // Registering here makes injection run when the activity's context becomes available
        // during ComponentActivity.onCreate, so injected fields are already set for code after
        // super.onCreate in subclasses.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                HiltWalkthroughGetToKnowYourPodsActivity.this.inject();
            }
        });
    }
    private void injectIfNeeded() {
        // Only when the application holds a Hilt component; otherwise componentManager stays null
        // and onDestroy has nothing to clear.
        if (getApplication() instanceof GeneratedComponentManager) {
            componentManager = getComponentManager().getSavedStateHandleHolder();
            // An invalid holder gets the activity's default creation extras so a SavedStateHandle
            // can be built for view models.
            if (componentManager.isInvalid()) {
                componentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Lets Hilt's factory create injected view models from the activity component, with the
        // default factory passed along for the rest.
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
        // Null when onCreate skipped setup because the application was not a component manager.
        if (componentManager != null) {
            componentManager.clear();
        }
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: the unlocked read keeps later calls cheap, and the second check
        // inside the lock stops two threads from each creating a manager.
        if (activityComponentManager == null) {
            synchronized (componentLock) {
                if (activityComponentManager == null) {
                    activityComponentManager = createComponentManager();
                }
            }
        }
        return activityComponentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // The casts assume the component implements the injector and this instance is a
            // WalkthroughGetToKnowYourPodsActivity; otherwise a ClassCastException is thrown.
            injected = true;
            ((WalkthroughGetToKnowYourPodsActivityInjector) generatedComponent()).injectWalkthroughGetToKnowYourPodsActivity( ((WalkthroughGetToKnowYourPodsActivity) UnsafeCasts.unsafeCast(this)));
        }
    }
}
