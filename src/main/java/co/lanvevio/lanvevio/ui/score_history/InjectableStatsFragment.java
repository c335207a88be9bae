/*
 * Hilt base fragment whose cast in inject only succeeds when the subclass is ScoreHistoryFragment.
 * Attaching by either overload builds one context wrapper and performs one injection through
 * StatsFragmentComponent, obtained from a FragmentComponentManager created on first use. The same
 * wrapper is returned from getContext, and the layout inflater is cloned around a wrapper, so both
 * code and views reach the fragment's component. The view model factory is Hilt's, wrapped around
 * the default one.
 */
package co.lanvevio.lanvevio.ui.score_history;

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
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableStatsFragment extends Fragment implements GeneratedComponentManagerHolder {

    private ContextWrapper componentContext;

    /**
     * Records whether Hilt's getContext fix is disabled; getContext uses it to decide between
     * returning null and returning the wrapper after detach.
     */
    private boolean contextInitialized;

    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fragment's onAttach(Context) calls the Activity overload when an activity hosts it, so
        // these calls may repeat work that has already been done; their guards turn a repeat into
        // a no-op.
        initContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws if an existing wrapper belongs to another activity, so the fragment cannot carry
        // one activity's component into another.
        Preconditions.checkState(
                componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained.");
        initContext();
        inject();
    }

    InjectableStatsFragment() {
    }

    private void initContext() {
        if (componentContext == null) {
            // super.getContext() avoids the override, which would call initContext and loop while
            // the wrapper is still null.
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
        // Setting the flag first makes the second onAttach path skip injection.
        if (!injected) {
            injected = true;
            ((StatsFragmentComponent) generatedComponent())
                    .inject((ScoreHistoryFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Only a detached fragment with the fix enabled gets null; otherwise the wrapper is
        // created if missing and returned.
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
        // The cloned inflater uses a wrapper context, so views inflated for this fragment reach
        // its component.
        return layoutInflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
