package co.lanvevio.lanvevio.ui.web_leaderboard;

import leaderboard.Interest;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * Fragment base whose injection target is ActivitySettingItem through Interest. The context
 * wrapper is created once and reused.
 */
public abstract class HiltWebLeaderboardFragmentF extends Fragment implements components.ComponentManagerHolder  {
    private ContextWrapper componentContext;

    private boolean disableGetContextFix;

    private volatile managers.FragmentComponents componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    HiltWebLeaderboardFragmentF() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    /**
     * A later attach to a different Activity than the one the wrapper was built for fails
     * checkState.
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
     * The wrapper and flag are set once, from the first non-wrapped context.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = managers.FragmentComponents.createContextWrapper(super.getContext(), this);
            disableGetContextFix = contextfix.GetContextFix.isDisabled(super.getContext());
        }
    }

    /**
     * The volatile field plus the second check inside the lock give exactly one manager per
     * fragment.
     */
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

    /**
     * Both attach paths call this. The flag keeps injection to one call.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((Interest) generatedComponent()).injectActivitySettingItem( ((ActivitySettingItem) components.Casts.uncheckedCast(this)));
        }
    }

    /**
     * Detached with the fix enabled, this returns null rather than the wrapper that still points
     * at the old Activity.
     */
    @Override
    public Context getContext() {
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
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
     * Inflation goes through this fragment's component context so child views can be injected.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(managers.FragmentComponents.createInflaterContext(inflater, this));
    }
}
