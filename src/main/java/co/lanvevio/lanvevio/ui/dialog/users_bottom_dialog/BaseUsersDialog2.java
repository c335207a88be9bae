package co.lanvevio.lanvevio.ui.dialog.users_bottom_dialog;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

/**
 * Base dialog that wraps the context with its component and injects {@link BaseUsersDialog}.
 */
public abstract class BaseUsersDialog2 extends base.BaseDialog
        implements GeneratedComponentManager<Object> {
    // Lazy initialized in onAttach.
    private ContextWrapper contextWrapper;

    // Lazily initialized once in getComponentManager().
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean disableGetContextFix;

    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectOnce();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper wrapper = contextWrapper;
        // The wrapper keeps the first activity, so attaching again with another activity fails
        // this check.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        // Both onAttach overloads can run. The null check in initContext and the injected flag
        // make the second call a no-op.
        initContext();
        injectOnce();
    }

    /**
     * The wrapper and disableGetContextFix are set together and only once, on first attach.
     */
    private void initContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /* baseFragment = */ this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Returns the component manager this uses to produce components.
     */
    public final FragmentComponentManager getComponentManager()
    {
        // Double checked locking is safe here because the underlying field, componentManager, is volatile
        if (componentManager == null)
        {
            synchronized (componentManagerLock)
            {
                if (componentManager == null)
                {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager. This is used to create the component returned by {@link #getComponentManager()}.
     */
    protected FragmentComponentManager createComponentManager()
    {
        return new FragmentComponentManager(this);
    }

    /**
     * Injects this fragment if it hasn't been injected yet.
     */
    protected void injectOnce()
    {
        if (!injected)
        {
            // Set this to true first to avoid any reentry
            injected = true;
            ((FragmentInjector) generatedComponent()).inject(UnsafeCasts.<BaseUsersDialog>unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // While detached this returns null unless the fix is disabled; then the wrapper is
        // returned even without a host context.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone uses the component's context, so views inflated through it see the component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
