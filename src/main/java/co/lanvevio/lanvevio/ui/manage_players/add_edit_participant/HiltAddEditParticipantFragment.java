package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant;

import Ob.f_2;

import Qb.c_2;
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
 * Base for AddEditParticipantFragment. Injection happens on attach, and getContext returns a
 * wrapper.
 */
public abstract class HiltAddEditParticipantFragment extends Fragment implements c_2 {
    private volatile f_2 componentManager;
    private final Object componentLock = new Object();
    private ContextWrapper contextWrapper;
    private boolean disableGetContextFix;
    private boolean injected = false;

    HiltAddEditParticipantFragment() {
    }

    private void initContext() {
        // The first context seen fixes both the wrapper and the flag for this instance.
        if (this.contextWrapper == null) {
            this.contextWrapper = f_2.b(super.getContext(), this);
            this.disableGetContextFix = Kb.a_2.a(super.getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // True on first attach. It fails if a later attach brings a different activity.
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
            ((AddEditParticipantFragmentInjector) j0()).inject((AddEditParticipantFragment) e_2.a(this));
        }
    }

    @Override
    public Context getContext() {
        // Once super.getContext() is null, this returns null unless the flag is set. With the flag
        // set, the stored wrapper is still returned.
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
        // The clone lets layouts inflated by this fragment see the wrapped context.
        return result.cloneInContext(f_2.c(result, this));
    }
}
