package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import f.b_2;

import base.ErrorHost;

/**
 * Base for AddEditParticipantActivity. The component is built lazily and members are injected
 * once.
 */
public abstract class HiltAddEditParticipantActivity extends ErrorHost implements Qb.c_2 {
    private volatile Ob.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;
    private Ob.g_2 retainedLifecycle;

    HiltAddEditParticipantActivity() {
        this.registerInjection();
    }

    /**
     * Hooked up in the constructor, so injection happens when the context becomes available during
     * onCreate.
     */
    private void registerInjection() {
        this.addOnContextAvailableListener(new b_2() {
            @Override
            public void a(Context context) {
                HiltAddEditParticipantActivity.this.inject();
            }
        });
    }

    /**
     * Without a Qb.b_2 application, retainedLifecycle stays null and onDestroy skips the release.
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
        // Double-checked locking. The field must stay volatile for the unsynchronized first read
        // to see a fully built manager.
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
        // The flag guards against a second injection if inject is reached again.
        if (!this.injected) {
            this.injected = true;
            ((AddEditParticipantActivityInjector) j0()).inject((AddEditParticipantActivity) Qb.e_2.a(this));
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
        super.onDestroy();
        Ob.g_2 savedStateHolder = this.retainedLifecycle;
        if (savedStateHolder != null) {
            savedStateHolder.a();
        }
    }
}
