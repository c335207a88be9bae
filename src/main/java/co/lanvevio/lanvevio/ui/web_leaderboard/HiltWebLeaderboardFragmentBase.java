/*
 * Base fragment that gives WebLeaderboardFragment Hilt field injection. Both onAttach overloads
 * first build a context wrapper tied to this fragment, then call inject(), which takes the
 * fragment component from a lazily created FragmentComponentManager and injects this instance
 * once. getContext and onGetLayoutInflater hand out that wrapper instead of the bare host context,
 * so code and views reached through them resolve dependencies via the fragment's component. View
 * models are created through a factory that wraps the default one.
 */
package co.lanvevio.lanvevio.ui.web_leaderboard;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltWebLeaderboardFragmentBase extends Fragment implements GeneratedComponentManager<Object>  {
    /**
     * Built on the first attach and kept afterwards; the Activity overload of onAttach checks that
     * later attaches belong to the same activity.
     */
    private ContextWrapper componentContext;

    /**
     * Read once together with componentContext; when true, getContext still returns the wrapper
     * after the fragment is detached.
     */
    private boolean disableGetContextFix;

    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    HiltWebLeaderboardFragmentBase() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // Fragment.onAttach(Context) also calls the deprecated onAttach(Activity) when hosted by
        // an activity, so both overloads reach inject() on one attach and the injected flag keeps
        // it to a single injection.
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedActivity = componentContext;
        // A fragment reattached to a different activity would keep a wrapper around the old one;
        // this throws IllegalStateException instead of reusing it.
        Preconditions.checkState(
            wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        // Only the first call builds the wrapper and reads the flag; later attaches keep both from
        // the first host.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking so only one FragmentComponentManager is ever created for this
        // fragment.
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
            // The casts require the component to implement the injector interface and this object
            // to be a WebLeaderboardFragment, otherwise ClassCastException.
            injected = true;
            ((leaderboard.WebLeaderboardFragmentInjector) generatedComponent()).injectWebLeaderboardFragment( ((WebLeaderboardFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public Context getContext() {
        // After detach super.getContext() is null: with the fix active this returns null as a
        // plain Fragment would, with it disabled the stored wrapper is returned.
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
        return getComponentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater around a fragment-bound wrapper so inflated views can reach the
        // fragment's component rather than only the activity's.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
