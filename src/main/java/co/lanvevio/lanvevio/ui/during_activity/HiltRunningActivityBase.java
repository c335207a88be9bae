/*
 * Gives the running activity dependency injection. A listener registered in the constructor
 * injects the activity once its context is available, which happens during super.onCreate. The
 * lazily created component manager supplies both the injected component and the view-model holder,
 * which onCreate fills and onDestroy clears.
 */
package co.lanvevio.lanvevio.ui.during_activity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import running.ActivityInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import base.ErrorHost;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class HiltRunningActivityBase extends ErrorHost
        implements GeneratedComponentManager<Object>
{
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private SavedStateHandleHolder  viewModelLifecycleComponent;
    private boolean injected = false;

    HiltRunningActivityBase()
    {
        registerContextListener();
    }

    private void registerContextListener()
    {
        // Registering in the constructor, rather than in onCreate, means injected fields are ready
        // as soon as super.onCreate returns.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                HiltRunningActivityBase.this.inject();
            }
        });
    }

    private void injectViewModelExtras()
    {
        // This applies only when the application is itself a component manager. The holder gets
        // the default creation extras only while it is invalid, so a holder that already has
        // extras keeps them.
        if (getApplication() instanceof GeneratedComponentManager)
        {
            viewModelLifecycleComponent = getComponentManager().getSavedStateHandleHolder();
            if (viewModelLifecycleComponent.isInvalid())
            {
                viewModelLifecycleComponent.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager getComponentManager() {
        // The volatile field makes double-checked locking hold: the lock is taken only while the
        // field is still null, and at most one manager is created.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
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

    /**
     * Injects this activity if it hasn't been injected yet.
     */
    protected void inject()
    {
        if (!injected)
        {
            // The flag is set before injecting so that a re-entrant call does nothing.
            injected = true;
            ((ActivityInjector) generatedComponent()).inject(UnsafeCasts.<RunningActivity>unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        injectViewModelExtras();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The holder stays null when the application is not a component manager, so it is cleared
        // only if onCreate set it.
        if (viewModelLifecycleComponent != null)
            viewModelLifecycleComponent.clear();
    }
}
