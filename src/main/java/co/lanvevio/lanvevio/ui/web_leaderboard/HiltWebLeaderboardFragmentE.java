/*
 * Base fragment that gives ScoreColor Hilt field injection. On attach it wraps the host context in
 * a wrapper bound to this fragment and then calls inject(), which obtains the fragment component
 * from a FragmentComponentManager created on first use and injects this instance once. The wrapper
 * is what getContext and onGetLayoutInflater return, so lookups through either go through the
 * fragment's component. A wrapping factory supplies view models.
 */
package co.lanvevio.lanvevio.ui.web_leaderboard;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import leaderboard.ScoreColorInjector;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltWebLeaderboardFragmentE extends Fragment implements GeneratedComponentManager<Object>  {
    /**
     * Set on the first attach only; later attaches reuse it after the Activity overload confirms
     * the same host activity.
     */
    private ContextWrapper componentContext;

    /**
     * Computed from the host context via contextfix.GetContextFix when the wrapper is first built;
     * decides whether getContext returns null after detach.
     */
    private boolean disableGetContextFix;

    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    HiltWebLeaderboardFragmentE() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // Both overloads call inject() because Fragment.onAttach(Context) forwards to
        // onAttach(Activity); the injected flag makes the second call a no-op.
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedActivity = componentContext;
        // Throws IllegalStateException when an existing wrapper points at a different activity
        // than the one now attaching.
        Preconditions.checkState(
            wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        // First call wins: the wrapper and flag are captured once from the initial host context.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = contextfix.GetContextFix.isDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        // Lock is taken only while no manager exists; the inner check prevents two threads from
        // both creating one.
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
        if (!injected) {
            // The casts require the component to implement ScoreColorInjector and this object to
            // be a ScoreColor, or ClassCastException is thrown.
            injected = true;
            ((ScoreColorInjector) generatedComponent()).injectScoreColor( ((ScoreColor) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public Context getContext() {
        // Once detached, super.getContext() is null; this yields null unless the fix is disabled,
        // in which case the kept wrapper is returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory serves injected view models from the fragment component and delegates
        // others to the default factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries the fragment-bound wrapper so inflated views see this
        // fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
