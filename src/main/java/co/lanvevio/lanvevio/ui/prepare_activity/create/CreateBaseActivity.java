package co.lanvevio.lanvevio.ui.prepare_activity.create;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

/**
 * Constructor registration makes injection run inside super.onCreate, before injectOnCreate.
 */
public abstract class CreateBaseActivity extends base.ErrorHost implements Qb.c_2 {
    private Ob.g_2 componentLifecycle;
    private volatile Ob.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    CreateBaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new f.b_2() {
            @Override
            public void a(Context context) {
                CreateBaseActivity.this.injectActivity();
            }
        });
    }

    /**
     * Only runs when the Application implements Qb.b_2. Otherwise componentLifecycle stays null
     * and onDestroy does nothing.
     */
    private void injectOnCreate() {
        if (getApplication() instanceof Qb.b_2) {
            Ob.g_2 savedStateHolder = getComponentManager().b();
            this.componentLifecycle = savedStateHolder;
            if (savedStateHolder.b()) {
                this.componentLifecycle.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Volatile field and lock keep createComponentManager to one call per instance across threads.
     */
    public final Ob.a_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected Ob.a_2 createComponentManager() {
        return new Ob.a_2(this);
    }

    /**
     * The flag stops a second injection if the listener fires again.
     */
    protected void injectActivity() {
        if (!this.injected) {
            this.injected = true;
            ((CreateActivityInjectable) j0()).injectActivity((CreateActivityActivity) Qb.e_2.a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return Nb.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object j0() {
        return getComponentManager().j0();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectOnCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ob.g_2 savedStateHolder = this.componentLifecycle;
        if (savedStateHolder != null) {
            savedStateHolder.a();
        }
    }
}
