package co.lanvevio.lanvevio.ui.preferences;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import prefs.PreferencesActivityComponent;

public abstract class PreferencesBaseActivity extends base.ErrorHost implements Qb.c_2 {
    private Ob.g_2 componentLifecycle;
    private volatile Ob.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Registering in the constructor makes injection run during super.onCreate, before
     * injectOnCreate.
     */
    PreferencesBaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new f.b_2() {
            @Override
            public void a(Context context) {
                PreferencesBaseActivity.this.injectActivity();
            }
        });
    }

    /**
     * Runs only when the Application implements Qb.b_2. Otherwise componentLifecycle stays null
     * and onDestroy skips it.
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
     * Volatile field plus lock: createComponentManager runs at most once per instance, even under
     * concurrent first calls.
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

    protected void injectActivity() {
        // The flag limits injection to one run even if the listener fires again.
        if (!this.injected) {
            this.injected = true;
            ((PreferencesActivityComponent) j0()).inject((UserPreferencesActivity) Qb.e_2.a(this));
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
