package co.lanvevio.lanvevio.ui.pod_settings;

import Ob.f_2;

import Qb.d_2;
import Qb.e_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * Base for PodSettingsFragment. It sets up a wrapped context and injects once when the fragment is
 * attached.
 */
public abstract class InjectableFragment extends Fragment implements Qb.c_2 {
    private ContextWrapper componentContext;
    private boolean contextWrapperReady;
    private volatile f_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must exist before inject runs, in both onAttach overloads.
        this.initializeComponentContext();
        this.inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A retained fragment must not be re-attached to a different activity
        ContextWrapper context = this.componentContext;
        // On the first attach no context is stored yet, so the check passes.
        d_2.c(context == null || f_2.d(context) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        this.inject();
    }

    InjectableFragment() {}

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            // Only created while componentContext is null, so later attaches reuse the first
            // wrapper.
            this.componentContext = f_2.b(super.getContext(), this);
            this.contextWrapperReady = Kb.a_2.a(super.getContext());
        }
    }

    public final f_2 getComponentManager() {
        // Double-checked locking; the field is volatile, so a reader outside the lock sees a fully
        // built manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    protected void inject() {
        if (!this.injected) {
            // The flag is set before the call, so a second attach or a reentrant call never
            // injects twice.
            this.injected = true;
            ((FragmentInjector) this.j0()).injectFragment((PodSettingsFragment) e_2.a(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null only when there is no base context and the flag was not set; otherwise the
        // wrapper is built on demand.
        if (super.getContext() == null && !this.contextWrapperReady) {
            return null;
        }
        this.initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return Nb.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object j0() {
        return this.getComponentManager().j0();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflation uses a clone of the inflater whose context is built from this fragment.
        return inflater.cloneInContext(f_2.c(inflater, this));
    }
}
