package co.lanvevio.lanvevio.ui.prepare_activity.details;

import base.ErrorHost;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import android.content.Context;
import android.os.Bundle;

public abstract class InjectableActivity extends ErrorHost implements Qb.c_2 {

    /**
     * volatile, so the double-checked read in componentManager() sees a fully built instance from
     * another thread.
     */
    private volatile Ob.a_2 componentManager;

    private final Object componentLock = new Object();
    private Ob.g_2 retainedComponentManager;

    private boolean injected = false;

    InjectableActivity(){
        super();
        // Registered in the constructor so that inject() runs as soon as a context is available.
        registerComponentListener();
    }

    private void registerComponentListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void injectIfNeeded(){
        // The retained branch runs only when the application implements Qb.b_2. Otherwise
        // retainedComponentManager stays null and onDestroy skips it.
        if (getApplication() instanceof Qb.b_2) {
            retainedComponentManager = componentManager().b();
            if (retainedComponentManager.b()) {
                retainedComponentManager.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final Ob.a_2 componentManager() {
        // Double-checked: the outer check avoids locking once the manager is set, and the inner
        // one stops two threads each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected Ob.a_2 createComponentManager() {
        return new Ob.a_2(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return Nb.a_2.a(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // The flag makes injection run only once, however many times inject() is called.
        if (!injected) {
            injected = true;
            // Throws ClassCastException unless j0() yields an ActivityDetailsInjector and
            // Qb.e_2.a(this) returns an ActivityDetailsActivity.
            ActivityDetailsInjector activityComponent = (ActivityDetailsInjector) j0();
            activityComponent.inject(
                    (ActivityDetailsActivity) Qb.e_2.a(this));
        }
    }

    @Override
    public final Object j0() {
        return componentManager().j0();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null unless the retained branch in injectIfNeeded ran.
        if (retainedComponentManager != null) {
            retainedComponentManager.a();
        }
    }

}
