package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant;

import bottomsheet.BaseBottomSheetFragment;

import Ob.f_2;

import Qb.c_2;
import Qb.d_2;
import Qb.e_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

/**
 * Base for ParticipantInterestsDialogFragment. It adds attach-time injection to the bottom-sheet
 * base.
 */
public abstract class HiltBottomSheetFragment extends BaseBottomSheetFragment implements c_2 {
    private volatile f_2 componentManager;
    private final Object componentLock = new Object();
    private ContextWrapper contextWrapper;
    private boolean disableGetContextFix;
    private boolean injected = false;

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
        // The first attach always passes. Attaching later to a different activity fails the check.
        d_2.c(contextWrapper2 == null || f_2.d(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    private void initContext() {
        // Wrapper and flag come from the first attach and are not replaced.
        if (this.contextWrapper == null) {
            this.contextWrapper = f_2.b(super.getContext(), this);
            this.disableGetContextFix = Kb.a_2.a(super.getContext());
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

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((ParticipantFragmentInjector) j0()).inject((ParticipantInterestsDialogFragment) e_2.a(this));
        }
    }

    @Override
    public Context getContext() {
        // Detached fragments get null here unless the flag is set. If it is, the saved wrapper is
        // returned.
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
        // Inflated views receive the wrapped context through this cloned inflater.
        return result.cloneInContext(f_2.c(result, this));
    }
}
