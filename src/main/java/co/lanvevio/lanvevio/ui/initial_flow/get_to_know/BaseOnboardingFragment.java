package co.lanvevio.lanvevio.ui.initial_flow.get_to_know;

import onboarding.CollectionScreenListener;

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
 * Base for GetToKnowFragment. It builds a wrapped context on first attach and injects the fragment
 * once.
 */
public abstract class BaseOnboardingFragment extends Fragment
        implements GeneratedComponentHolder {

    /**
     * Created on first use under componentLock, and volatile so other threads see the finished
     * object.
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
        // null check and the injected flag keep the work to one pass.
        super.onAttach(context);
        ensureInjectedContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = injectedContext;
        // A later attach must come from the same activity the wrapper was built for. A different
        // activity fails this check.
        Preconditions.checkState(
                wrappedContext == null || ComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureInjectedContext();
        inject();
    }

    BaseOnboardingFragment(int layoutRes) {
        super(layoutRes);
    }

    /**
     * Built once, from the context of the first attach. The flag is read from that same context.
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
        // Runs once. The runtime class must be GetToKnowFragment, or the cast throws.
        if (!injected) {
            injected = true;
            ((CollectionScreenListener) generatedComponent()).injectGetToKnowFragment(
                    (GetToKnowFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    public @Override

    Context getContext() {
        // While detached this returns null like Fragment, unless the flag recorded at first attach
        // says to keep returning the wrapper.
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
        // Cloned so views inflated by this fragment get the wrapped context.
        return inflater.cloneInContext(
                ComponentManager.createInflaterContextWrapper(inflater, this));
    }

}
