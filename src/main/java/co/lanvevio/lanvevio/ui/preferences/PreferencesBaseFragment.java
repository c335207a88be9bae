/*
 * Sets up Hilt injection for PreferencesFragment. On attach it wraps the host context once through
 * FragmentComponentManager, then injects through PreferencesFragmentComponent. getContext hands
 * out that wrapper, and onGetLayoutInflater clones the inflater onto a wrapper as well. The
 * component manager is built lazily under a lock, and the injected flag and the null baseContext
 * check mean repeated attaches do their work only once.
 */
package co.lanvevio.lanvevio.ui.preferences;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import prefs.PreferencesFragmentComponent;

public abstract class PreferencesBaseFragment extends Fragment implements GeneratedComponentManager<Object> {
    private ContextWrapper baseContext;
    private boolean contextAvailable;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        // When both onAttach overloads run, the second pass finds baseContext set and injected
        // true, so nothing is repeated.
        super.onAttach(context);
        initContext();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.baseContext;
        // A second attach must be to the same activity as the stored wrapper; attaching to a
        // different activity fails this check with an IllegalStateException.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectIfNeeded();
    }

    PreferencesBaseFragment() {
    }

    private void initContext() {
        if (this.baseContext == null) {
            this.baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // contextAvailable records the Hilt flag isFragmentGetContextFixDisabled; getContext
            // uses it to decide whether to keep returning the wrapper after detach.
            this.contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!this.injected) {
            // Setting the flag first keeps injection to once per fragment instance. The object
            // must be a PreferencesFragment for the cast to succeed.
            this.injected = true;
            ((PreferencesFragmentComponent) generatedComponent()).injectFragment((PreferencesFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // For example, after detach super.getContext() is null: with contextAvailable false this
        // returns null, and with it true the stored wrapper is still returned.
        if (super.getContext() == null && !this.contextAvailable) {
            return null;
        }
        initContext();
        return this.baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Views inflated here get the context from FragmentComponentManager.createContextWrapper instead of the host's.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
