package co.lanvevio.lanvevio.ui.manage_players;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import base.ErrorHost;

/**
 * Base for ManageParticipantsActivity. It builds its component lazily and injects members once.
 */
public abstract class HiltManageParticipantsActivity extends ErrorHost implements Qb.c_2 {
    private volatile Ob.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;
    private Ob.g_2 retainedLifecycle;

    HiltManageParticipantsActivity() {
        this.registerInjection();
    }

    /**
     * Registered from the constructor. Injection then runs when androidx reports the context
     * available during onCreate, before subclass code can use the members.
     */
    private void registerInjection() {
        this.addOnContextAvailableListener(new f.b_2() {
            @Override
            public void a(Context context) {
                HiltManageParticipantsActivity.this.inject();
            }
        });
    }

    /**
     * Skipped when the application is not a Qb.b_2. retainedLifecycle then stays null, which
     * onDestroy allows for.
     */
    private void initRetainedLifecycle() {
        if (getApplication() instanceof Qb.b_2) {
            this.retainedLifecycle = getComponentManager().b();
            if (this.retainedLifecycle.b()) {
                this.retainedLifecycle.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final Ob.a_2 getComponentManager() {
        // Double-checked locking. The volatile field makes the built manager visible to every
        // thread that reads it.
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

    protected void inject() {
        // The flag turns repeat calls into no-ops, so injection happens at most once per instance.
        if (!this.injected) {
            this.injected = true;
            ((ManageParticipantsActivityInjector) j0()).inject((ManageParticipantsActivity) Qb.e_2.a(this));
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
        initRetainedLifecycle();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, then the retained holder is released.
        super.onDestroy();
        Ob.g_2 savedStateHolder = this.retainedLifecycle;
        if (savedStateHolder != null) {
            savedStateHolder.a();
        }
    }
}
