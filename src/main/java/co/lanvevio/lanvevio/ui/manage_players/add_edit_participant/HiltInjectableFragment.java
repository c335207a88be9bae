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
 * Base for ParticipantEditFragment. It injects on attach and hands out a wrapped context.
 */
public abstract class HiltInjectableFragment extends Fragment implements c_2 {
    private volatile f_2 componentManager;
    private final Object componentLock = new Object();
    private ContextWrapper contextWrapper;
    private boolean disableGetContextFix;
    private boolean injected = false;

    HiltInjectableFragment() {
    }

    private void initContext() {
        // Built only once; later calls keep the first wrapper and flag.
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
     * androidx routes onAttach(Context) through here when an activity hosts the fragment.
     * initContext and inject are both guarded, so running twice is harmless.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // Reattaching to another activity fails here with the message given.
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
            ((ParticipantFragmentComponentInjector) j0()).inject((ParticipantEditFragment) e_2.a(this));
        }
    }

    public Context getContext() {
        // After detach, this gives null unless the flag captured at first attach is set. When it
        // is set, the old wrapper comes back.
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
        // The cloned inflater carries the wrapped context into inflated views.
        return result.cloneInContext(f_2.c(result, this));
    }
}
