package app.activity.save;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * injectable fragments
 */
public abstract class InjectableFragment extends Fragment implements GeneratedComponentManager<Object> {

    /**
     * Created once on first attach and reused; it wraps the host context so lookups reach the
     * fragment's component.
     */
    private ContextWrapper contextWrapper;
    /**
     * whether the get-context fix is disabled
     */
    private boolean contextSetup;

    /**
     * component manager
     */
    private volatile FragmentComponentManager componentManager;

    /**
     * component lock
     */
    private final Object componentLock;

    /**
     * internal
     */
    private boolean injected;

    /**
     * Init class
     */
    InjectableFragment() {
        // The lock guards creation of componentManager in getComponentManager.
        this.componentLock = new Object();
        this.injected = false;
    }

    /**
     * Attacht to context
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        // Both onAttach overloads can run for a single attach, so initContext and inject must
        // tolerate repeat calls.
        super.onAttach(context);
        this.initContext();
        this.inject();
    }

    /**
     * Attacht to context
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A second attach is allowed only to the same activity the wrapper was built for. The
        // fragment must not be retained across activities.
        Preconditions.checkState(this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        this.inject();
    }

    /**
     * init context
     */
    private void initContext() {
        // Runs only once. Later calls keep the first wrapper and the first reading of the fix
        // flag.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextSetup = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    /**
     * @return componentManager
     */
    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the volatile field lets the fast path skip the lock once the
        // manager exists.
        if (this.componentManager == null) {
            synchronized(this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    /**
     * creates new FragmentComponentManager
     *
     * @return componentManager
     */
    protected FragmentComponentManager createComponentManager() {
        // Subclasses may override this to supply a different manager. It runs at most once per
        // instance.
        return new FragmentComponentManager(this);
    }

    /**
     * inject into the instance
     */
    protected void inject() {
        if (!this.injected) {
            // The flag is set before injecting, so a re-entrant call during injection does not
            // inject twice.
            this.injected = true;
            ((ComponentInjector)this.generatedComponent()).inject((SaveActivityFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * return Context
     *
     * @return Context
     */
    @Override
    public Context getContext() {
        // After detach, super.getContext() is null; the wrapper is still returned only when the
        // get-context fix is disabled.
        if (super.getContext() != null || this.contextSetup) {
            this.initContext();
            return this.contextWrapper;
        } else {
            return null;
        }
    }

    /**
     * return the factory
     * @return Factory
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models can receive injected dependencies.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * @return generatedComponent
     */
    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    /**
     * @param bundle
     * @return LayoutInflater
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this inflater see the component-aware context rather than the
        // plain one.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

}
