package co.lanvevio.lanvevio.ui.initial_flow.get_to_know;

import onboarding.GetToKnowFragment3Injector;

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
 * Base for GetToKnowFragment3. It builds a wrapped context on first attach and injects the
 * fragment once.
 */
public abstract class BaseGetToKnowFragment extends Fragment
        implements GeneratedComponentHolder {

    /**
     * Created lazily under componentLock. Volatile so the double-checked read is safe to rely on.
     */
    private volatile ComponentManager componentManager;

    private final Object componentLock = new Object();

    // Set on first attach and never cleared; these fragments are not to be retained.
    private ContextWrapper injectedContext;
    private boolean usesInjectedContext;
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        // super.onAttach(Context) can also call onAttach(Activity). The guards turn the second
        // pass into a no-op.
        super.onAttach(context);
        ensureInjectedContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = injectedContext;
        // A later attach must use the activity the wrapper belongs to. A different activity fails
        // here.
        Preconditions.checkState(
                wrappedContext == null || ComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureInjectedContext();
        inject();
    }

    BaseGetToKnowFragment() {
    }

    /**
     * Set once, from the first attach's context, together with the flag read from it.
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
        // Injects once only. The runtime class must be GetToKnowFragment3, or the cast throws.
        if (!injected) {
            injected = true;
            ((GetToKnowFragment3Injector) generatedComponent()).injectGetToKnowFragment3(
                    (GetToKnowFragment3) UnsafeCasts.unsafeCast(this));
        }
    }

    public @Override

    Context getContext() {
        // A detached fragment returns null like Fragment, unless the first-attach flag keeps the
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
        // Cloned so inflated views carry the wrapped context.
        return inflater.cloneInContext(
                ComponentManager.createInflaterContextWrapper(inflater, this));
    }

}
