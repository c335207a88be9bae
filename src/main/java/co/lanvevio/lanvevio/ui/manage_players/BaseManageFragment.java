package co.lanvevio.lanvevio.ui.manage_players;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import Ob.f_2;

import Qb.d_2;
import Qb.e_2;

/**
 * Base for ManagePlayersFragment. It injects on attach and serves a wrapped context.
 */
public abstract class BaseManageFragment extends Fragment implements Qb.c_2 {
    private volatile f_2 componentManager;
    private final Object componentLock = new Object();
    private ContextWrapper contextWrapper;
    private boolean disableGetContextFix;
    private boolean injected = false;

    BaseManageFragment() {
    }

    private void initContext() {
        // The wrapper and the flag are set once, from the first context seen.
        if (this.contextWrapper == null) {
            this.contextWrapper = f_2.b(super.getContext(), this);
            this.disableGetContextFix = Kb.a_2.a(super.getContext());
        }
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    /**
     * androidx calls this from onAttach(Context) when an activity hosts the fragment, so both
     * overloads run. The guards make the second pass do nothing.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // This passes on first attach, when no wrapper exists yet. A later attach to a different
        // activity fails it.
        d_2.c(contextWrapper2 == null || f_2.d(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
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

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((ManageParticipantsFragmentInjector) j0()).inject((ManagePlayersFragment) e_2.a(this));
        }
    }

    public Context getContext() {
        // Once detached, this returns null unless the flag read at first attach is set. In that
        // case the earlier wrapper is returned.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return Nb.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object j0() {
        return getComponentManager().j0();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated here get the wrapped context rather than the plain host one.
        return result.cloneInContext(f_2.c(result, this));
    }
}
