/*
 * Base fragment that sets up dependency injection for the collection edit screen. On attach it
 * wraps the host context once and then injects the fragment once, through a component taken from a
 * single FragmentComponentManager that is created lazily. That wrapped context is what getContext
 * returns, and the layout inflater is cloned with a wrapper built by the same manager class. The
 * default view model factory is wrapped through DefaultViewModelFactories. inject casts this to
 * CollectionEditFragment, so the concrete subclass must be that type.
 */
package co.lanvevio.lanvevio.ui.collections.collection_edit;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseCollectionEditFragment extends Fragment implements GeneratedComponentManagerHolder {

    /**
     * Volatile so that the double-checked locking in componentManager() publishes a fully built
     * manager to other threads.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Built on the first attach and kept afterwards; onAttach(Activity) compares a later activity
     * against it.
     */
    private ContextWrapper componentContext;

    private boolean disableGetContextFix;

    /**
     * Guards inject() so that a repeated attach does not inject the fields a second time.
     */
    private boolean injected = false;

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
        // The condition holds when no wrapper exists yet, or when FragmentComponentManager.findActivity of the existing wrapper is
        // this same activity.
        Preconditions.checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        inject();
    }

    /**
     * The constructor is package-private, so only classes in this package can subclass.
     */
    BaseCollectionEditFragment() {}

    private void initializeComponentContext() {
        // Only the first call builds the wrapper and reads the flag; later calls keep the original
        // wrapper.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }


    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the unlocked read skips the lock once the manager is set, and
        // the second read inside the lock stops two threads from each creating one.
        if (componentManager == null) {
            synchronized ((componentLock)) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Called at most once, under componentLock, from componentManager(); subclasses may override
     * it to supply a different manager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before injecting, so any later call skips injection even if this
            // attempt throws.
            injected = true;
            ((EditCollectionInjector) generatedComponent())
                    .inject((CollectionEditFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // When the fragment has no host context, this returns null. If the fix is disabled, it
        // falls through and returns the stored wrapper instead.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Goes through componentManager(), so the first call here creates the manager.
        return componentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for this fragment get the context from FragmentComponentManager.createContextWrapper instead of the context of
        // the inflater passed in.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
