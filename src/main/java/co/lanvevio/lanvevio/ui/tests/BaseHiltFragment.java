package co.lanvevio.lanvevio.ui.tests;

import Ob.f_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import base.BaseFragment;

/**
 * Fragment base that wraps its context and injects itself once, on whichever onAttach overload
 * runs first.
 */
public abstract class BaseHiltFragment extends BaseFragment implements Qb.c_2 {
    private volatile f_2 componentManager;
    private final Object componentLock = new Object();
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A retained fragment reattached to a different activity would keep the old wrapper, so
        // any attach to another activity is rejected here.
        Qb.d_2.c(
                contextWrapper == null || f_2
                        .d(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained."
        );
        initContext();
        inject();
    }

    private ContextWrapper contextWrapper;
    /**
     * Builds the wrapper only once; later attaches reuse it, which is why the check above compares
     * against the first activity.
     */
    private void initContext() {
        if (contextWrapper == null) {
            contextWrapper = f_2.b(super.getContext(), this);
            hasComponentContext = Kb.a_2.a(super.getContext());
        }
    }

    /**
     * Double-checked locking: the field is volatile so a second thread never sees a half-built
     * manager, and the lock keeps creation to one.
     */
    public final f_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @NonNull
    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    private boolean hasComponentContext;


    protected void inject() {
        // Both onAttach overloads call this, so the flag stops a second injection.
        if (!injected) {
            injected = true;
            FragmentInjector injector = ((FragmentInjector) j0());
            injector.injectFragment((TestsFragment) Qb.e_2.a(this));
        }
    }

    @Override
    public Context getContext() {
        // With no host context and no component context there is nothing to wrap, so null is
        // returned rather than building a wrapper.
        if (super.getContext() == null && !hasComponentContext) {
            return null;
        }
        initContext();
        return contextWrapper;
    }


    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
        return Nb.a_2.b(this, defaultFactory);
    }


    private boolean injected = false;

    @Override
    public final Object j0() {
        return getComponentManager().j0();
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned onto the wrapped context so inflated views see the same injection
        // context as the fragment.
        return inflater.cloneInContext(f_2.c(inflater, this));
    }
}
