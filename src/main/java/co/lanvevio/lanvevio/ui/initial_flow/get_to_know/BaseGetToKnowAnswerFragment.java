package co.lanvevio.lanvevio.ui.initial_flow.get_to_know;

import onboarding.GetToKnowFragment5Injector;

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
 * Base for GetToKnowFragment5. It builds a wrapped context on first attach and injects the
 * fragment once.
 */
public abstract class BaseGetToKnowAnswerFragment extends Fragment
        implements GeneratedComponentHolder {

    /**
     * Created lazily under componentLock. Volatile so the unsynchronized first check sees a
     * finished manager.
     */
    private volatile ComponentManager componentManager;

    private final Object componentLock = new Object();

    // Set on first attach and never cleared; these fragments are not to be retained.
    private ContextWrapper injectedContext;
    private boolean usesInjectedContext;
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        // super.onAttach(Context) can also call onAttach(Activity), so both overloads may run. The
        // guards keep setup to one pass.
        super.onAttach(context);
        ensureInjectedContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = injectedContext;
        // A repeat attach must come from the activity the wrapper was built for, or this check
        // fails.
        Preconditions.checkState(
                wrappedContext == null || ComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureInjectedContext();
        inject();
    }

    BaseGetToKnowAnswerFragment() {
  }

    /**
     * Only the first attach creates the wrapper and records the flag, both from its context.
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
        // One injection at most. The runtime class must be GetToKnowFragment5, or the cast throws.
        if (!injected) {
            injected = true;
            ((GetToKnowFragment5Injector) generatedComponent()).injectGetToKnowFragment5(
                    (GetToKnowFragment5) UnsafeCasts.unsafeCast(this));
        }
    }

    public @Override

    Context getContext() {
        // Returns null while detached like Fragment, unless the flag from first attach keeps the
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
        // Cloned so views inflated here use the wrapped context.
        return inflater.cloneInContext(
                ComponentManager.createInflaterContextWrapper(inflater, this));
    }

}
