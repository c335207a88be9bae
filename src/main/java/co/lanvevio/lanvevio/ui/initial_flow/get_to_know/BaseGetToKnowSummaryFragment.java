package co.lanvevio.lanvevio.ui.initial_flow.get_to_know;

import onboarding.SignInViewModel;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import components.GeneratedComponentHolder;
import components.Preconditions;
import components.UnsafeCasts;
import contexts.ContextUtils;
import managers.ComponentManager;
import viewmodel.ViewModelFactories;

/**
 * Base for GetToKnowFragment6. It builds a wrapped context on first attach and injects the
 * fragment once.
 */
public abstract class BaseGetToKnowSummaryFragment extends Fragment
        implements GeneratedComponentHolder {

    /**
     * Created lazily under componentLock. Volatile so the double-checked read sees the complete
     * manager.
     */
    private volatile ComponentManager componentManager;

    private final Object componentLock = new Object();

    // Set on first attach and never cleared; these fragments are not to be retained.
    private ContextWrapper injectedContext;
    private boolean usesInjectedContext;
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        // super.onAttach(Context) can also call onAttach(Activity). The null check and the
        // injected flag stop a second setup.
        super.onAttach(context);
        ensureInjectedContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = injectedContext;
        // A later attach must come from the same activity as the existing wrapper. Another
        // activity fails here.
        Preconditions.checkState(
                wrappedContext == null || ComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureInjectedContext();
        inject();
    }

    BaseGetToKnowSummaryFragment() {  }

    /**
     * Wrapper and flag come from the first attach's context and are kept afterwards.
     */
    private void ensureInjectedContext() {
        if (injectedContext == null) {
            injectedContext = ComponentManager.createContextWrapper(super.getContext(), this);
            usesInjectedContext = ContextUtils.isContextFixDisabled(super.getContext());
        }
    }

    public final ComponentManager getComponentManager() {

        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager for this fragment.
     */
    protected ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    protected void inject() {
        // Injects once. The component is cast to SignInViewModel here, and the runtime class must
        // be GetToKnowFragment6, or a cast throws.
        if (!injected) {
            injected = true;
            ((SignInViewModel) generatedComponent()).injectGetToKnowFragment6(
                    (GetToKnowFragment6) UnsafeCasts.unsafeCast(this));
        }
    }

    public @Override

    Context getContext() {
        // Returns null while detached, as Fragment does, unless the first-attach flag keeps the
        // wrapper.
        if (super.getContext() == null && !usesInjectedContext) {
            return null;
        }
        ensureInjectedContext();
        return injectedContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloned so inflated views get the wrapped context.
        return inflater.cloneInContext(
                ComponentManager.createInflaterContextWrapper(inflater, this));
    }

}
