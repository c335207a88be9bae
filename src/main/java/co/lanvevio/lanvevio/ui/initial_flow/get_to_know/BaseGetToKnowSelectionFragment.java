package co.lanvevio.lanvevio.ui.initial_flow.get_to_know;

import onboarding.GetToKnowFragment4Injector;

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
 * Base for GetToKnowFragment4. It builds a wrapped context on first attach and injects the
 * fragment once.
 */
public abstract class BaseGetToKnowSelectionFragment extends Fragment
        implements GeneratedComponentHolder {

    /**
     * Created lazily under componentLock. Volatile so the unsynchronized read sees a complete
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
        // super.onAttach(Context) can also call onAttach(Activity). Both paths are guarded, so
        // setup happens once.
        super.onAttach(context);
        ensureInjectedContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = injectedContext;
        // A repeat attach must come from the same activity as the existing wrapper, or this check
        // fails.
        Preconditions.checkState(
                wrappedContext == null || ComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureInjectedContext();
        inject();
    }

    BaseGetToKnowSelectionFragment() {  }

    /**
     * Only the first attach builds the wrapper and reads the flag, both from that attach's
     * context.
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
        // At most one injection. The runtime class must be GetToKnowFragment4, or the cast throws.
        if (!injected) {
            injected = true;
            ((GetToKnowFragment4Injector) generatedComponent()).injectGetToKnowFragment4(
                    (GetToKnowFragment4) UnsafeCasts.unsafeCast(this));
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
        // Cloned so views inflated by this fragment get the wrapped context.
        return inflater.cloneInContext(
                ComponentManager.createInflaterContextWrapper(inflater, this));
    }

}
