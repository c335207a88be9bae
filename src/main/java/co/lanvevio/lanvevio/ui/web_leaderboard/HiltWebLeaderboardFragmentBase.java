package co.lanvevio.lanvevio.ui.web_leaderboard;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * Fragment base. The wrapped Context is built once, at the first attach, and injection runs at
 * most once per instance.
 */
public abstract class HiltWebLeaderboardFragmentBase extends Fragment implements components.ComponentManagerHolder  {
    private ContextWrapper componentContext;

    private boolean disableGetContextFix;

    private volatile managers.FragmentComponents componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    HiltWebLeaderboardFragmentBase() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    /**
     * A second attach must resolve to the same Activity as the first one. A retained fragment
     * reattached to a new Activity fails this check.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedActivity = componentContext;
        components.StateChecks.checkState(
            wrappedActivity == null || managers.FragmentComponents.findActivity(wrappedActivity) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    /**
     * This is set only once. Later attaches keep the first wrapper and the disableGetContextFix
     * value read from it.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = managers.FragmentComponents.createContextWrapper(super.getContext(), this);
            disableGetContextFix = contextfix.GetContextFix.isDisabled(super.getContext());
        }
    }

    public final managers.FragmentComponents getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected managers.FragmentComponents createComponentManager() {
        return new managers.FragmentComponents(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((leaderboard.WebLeaderboardFragmentInjector) generatedComponent()).injectWebLeaderboardFragment( ((WebLeaderboardFragment) components.Casts.uncheckedCast(this)));
        }
    }

    /**
     * Once detached, super.getContext() is null and this returns null unless the fix is disabled.
     * In that case the stale wrapper is returned.
     */
    @Override
    public Context getContext() {
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        // A call before onAttach with a non-null base context builds the wrapper here.
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return viewmodels.ViewModelFactories.fragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * The inflater is cloned onto the component context so views inflated by this fragment can be
     * injected through the same component.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(managers.FragmentComponents.createInflaterContext(inflater, this));
    }
}
