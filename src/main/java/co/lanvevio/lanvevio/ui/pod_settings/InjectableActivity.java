package co.lanvevio.lanvevio.ui.pod_settings;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import base.ErrorHost;

/**
 * Base for PodSettingsActivity. Injection runs once, triggered from the context-available callback
 * registered in the constructor.
 */
public abstract class InjectableActivity extends ErrorHost implements Qb.c_2 {

    private Ob.g_2 savedStateHolder;
    private volatile Ob.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    InjectableActivity() {
        // Registered in the constructor, so the callback is in place before any context is
        // available.
        this.registerContextListener();
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(new f.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    private void injectApplicationComponent() {
        // For any other application type savedStateHolder stays null, and onDestroy skips it.
        if (this.getApplication() instanceof Qb.b_2) {
            this.savedStateHolder = this.getComponentManager().b();
            if (this.savedStateHolder.b()) {
                this.savedStateHolder.c(this.getDefaultViewModelCreationExtras());
            }
        }
    }

    public final Ob.a_2 getComponentManager() {
        if (this.componentManager == null) {
            // Double-checked locking on a volatile field, as in InjectableFragment.
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected Ob.a_2 createComponentManager() {
        return new Ob.a_2(this);
    }

    protected void inject() {
        if (!this.injected) {
            // The flag is set before the call, so repeated callbacks never inject twice.
            this.injected = true;
            ((ActivityInjector) this.j0()).injectActivity((PodSettingsActivity) Qb.e_2.a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return Nb.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object j0() {
        return this.getComponentManager().j0();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.injectApplicationComponent();
    }

    @Override
    protected void onDestroy() {
        // Base teardown runs first; the holder is released only if onCreate created one.
        super.onDestroy();
        Ob.g_2 holder = this.savedStateHolder;
        if (holder != null) {
            holder.a();
        }
    }
}
