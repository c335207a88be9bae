/*
 * Base fragment that gives ActivitySettingItem Hilt field injection. Attaching builds a context
 * wrapper bound to this fragment, then inject() takes the fragment component from a
 * FragmentComponentManager created lazily under a lock and injects this instance a single time.
 * getContext and onGetLayoutInflater return the wrapper instead of the raw host context, so
 * dependency lookups through them reach the fragment's component. View models come from a factory
 * wrapping the default one.
 */
package co.lanvevio.lanvevio.ui.web_leaderboard;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import leaderboard.Interest;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltWebLeaderboardFragmentF extends Fragment implements GeneratedComponentManager<Object>  {
    /**
     * Created when the fragment first attaches and reused afterwards; the Activity overload
     * verifies any reattach uses the same activity.
     */
    private ContextWrapper componentContext;

    /**
     * Taken from contextfix.GetContextFix on the first attach; when true, getContext keeps
     * returning the wrapper after detach.
     */
    private boolean disableGetContextFix;

    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    HiltWebLeaderboardFragmentF() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // Fragment.onAttach(Context) calls onAttach(Activity) too, so inject() runs twice per
        // attach and relies on the injected flag to act only once.
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedActivity = componentContext;
        // A held wrapper for another activity fails this check with IllegalStateException,
        // preventing injection against a stale host.
        Preconditions.checkState(
            wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        // Later calls are no-ops, so wrapper and flag always reflect the first host context.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = contextfix.GetContextFix.isDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking on the volatile field: at most one manager per fragment, with no
        // lock after creation.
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
            // The component must implement Interest and this object must be an
            // ActivitySettingItem, or the casts throw ClassCastException.
            injected = true;
            ((Interest) generatedComponent()).injectActivitySettingItem( ((ActivitySettingItem) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public Context getContext() {
        // With super.getContext() null after detach, this returns null when the fix is enabled and
        // the kept wrapper when it is disabled.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models flagged for Hilt are built from the fragment component; the default factory
        // handles the rest.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Wrapping the inflater's context ties views inflated here to this fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
