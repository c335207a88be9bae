/*
 * A fragment built on BaseFragment: attaching by either overload wraps the host context once and
 * injects once through SupportFragmentComponent, fetched from a lazily created
 * FragmentComponentManager. The wrapper is then what getContext returns and what the layout
 * inflater is cloned with, so code and inflated views reach the fragment's component. View models
 * come from Hilt's factory wrapped around the default one.
 */
package co.lanvevio.lanvevio.ui.score_history;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for ScoreHistoryFragment2, attached through BaseFragment; the cast in inject means only
 * ScoreHistoryFragment2 may extend it.
 */
public abstract class InjectableSupportFragment extends BaseFragment implements GeneratedComponentManagerHolder {

    private ContextWrapper componentContext;

    /**
     * True when Hilt's fragment getContext fix is disabled; getContext then keeps returning the
     * wrapper once the host is gone.
     */
    private boolean contextInitialized;

    /**
     * Volatile so the double-checked creation in componentManager never exposes a partly built
     * manager.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attach call may pass through the Activity overload as well, so initContext and
        // inject can run twice; their guards make the second run do nothing.
        initContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Once a wrapper exists, it must resolve to the activity now attaching; otherwise this
        // throws.
        Preconditions.checkState(
                componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained.");
        initContext();
        inject();
    }

    private void initContext() {
        if (componentContext == null) {
            // super.getContext() is required here, since the override calls initContext and would
            // recurse while componentContext is null.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        // Set before the call so that repeat attach calls never inject again.
        if (!injected) {
            injected = true;
            ((SupportFragmentComponent) generatedComponent())
                    .inject((ScoreHistoryFragment2) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null only for a detached fragment with the fix enabled; otherwise it returns the
        // wrapper, building it first if missing.
        if (super.getContext() == null && !contextInitialized) {
            return null;
        }
        initContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for this fragment get a wrapped context and can reach its component.
        return layoutInflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
