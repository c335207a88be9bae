package co.lanvevio.lanvevio.ui.preferences;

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

import prefs.PreferencesFragmentComponent;

public abstract class PreferencesBaseFragment extends Fragment implements Qb.c_2 {
    private ContextWrapper baseContext;
    private boolean contextAvailable;
    private volatile f_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectIfNeeded();
    }

    /**
     * Rejects an attach to a different Activity than the one already wrapped, so the fragment must
     * not outlive its activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.baseContext;
        d_2.c(contextWrapper == null || f_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectIfNeeded();
    }

    PreferencesBaseFragment() {
    }

    /**
     * Wraps only once. Later attaches reuse the first wrapper.
     */
    private void initContext() {
        if (this.baseContext == null) {
            this.baseContext = f_2.b(super.getContext(), this);
            this.contextAvailable = Kb.a_2.a(super.getContext());
        }
    }

    public final f_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    /**
     * The flag limits injection to the first attach.
     */
    protected void injectIfNeeded() {
        if (!this.injected) {
            this.injected = true;
            ((PreferencesFragmentComponent) j0()).injectFragment((PreferencesFragment) e_2.a(this));
        }
    }

    /**
     * Returns null only when unattached and the context was not marked available. Otherwise it
     * returns the first wrapper, even after detach.
     */
    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.contextAvailable) {
            return null;
        }
        initContext();
        return this.baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return Nb.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object j0() {
        return getComponentManager().j0();
    }

    /**
     * Views inflated here get the context from f_2.c instead of the host's.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return onGetLayoutInflater.cloneInContext(f_2.c(onGetLayoutInflater, this));
    }
}
