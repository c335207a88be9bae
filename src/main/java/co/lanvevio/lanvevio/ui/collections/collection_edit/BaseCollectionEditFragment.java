package co.lanvevio.lanvevio.ui.collections.collection_edit;

import Kb.a_2;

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
 * Fragment base that attaches a wrapped context and runs field injection for
 * CollectionEditFragment.
 */
public abstract class BaseCollectionEditFragment extends Fragment implements c_2 {

    private volatile f_2 componentManager;

    private final Object componentLock = new Object();

    private ContextWrapper componentContext;

    private boolean disableGetContextFix;

    private boolean injected = false;

    /**
     * AndroidX onAttach(Context) also calls onAttach(Activity) when the host is an activity, so
     * both overloads run. The null check in initializeComponentContext and the injected flag keep
     * each step to a single run.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initializeComponentContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = this.componentContext;
        // The condition holds when no wrapper exists yet, or when f_2.d of the existing wrapper is
        // this same activity.
        d_2.c(
                wrappedContext == null || f_2.d(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        inject();
    }

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    BaseCollectionEditFragment() {}

    private void initializeComponentContext() {
        // Created once per fragment, and later attaches reuse the first wrapper.
        if (this.componentContext == null) {
            this.componentContext = f_2.b(super.getContext(), this);
            this.disableGetContextFix = a_2.a(super.getContext());
        }
    }


    public final f_2 componentManager() {
        // Double-checked locking. The volatile field lets other threads see a fully built instance
        // without taking the lock.
        if (componentManager == null) {
            synchronized ((componentLock)) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    protected void inject() {
        if (!injected) {
            // Set before injecting, so a second attach never injects again.
            injected = true;
            ((EditCollectionInjector) j0())
                    .inject((CollectionEditFragment) e_2.a(this));
        }
    }

    @Override
    public Context getContext() {
        // With no base context, for example before attach, this returns null unless
        // disableGetContextFix was set.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return Nb.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object j0() {
        return componentManager().j0();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for this fragment get the context from f_2.c instead of the context of
        // the inflater passed in.
        return inflater.cloneInContext(f_2.c(inflater, this));
    }
}
