/*
 * Base fragment that connects a fragment to a Hilt component. On attach it builds a
 * component-aware context wrapper once, then injects the concrete AnalyticsFilteredScoresFragment
 * through the generated component. The component manager is created lazily and serves both
 * generatedComponent and inject. The wrapper is reused by getContext and by layout inflation, so
 * views inflated here see the same component context.
 */
package co.lanvevio.lanvevio.ui.score_history.analytics_inside_lists;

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

public abstract class HiltAnalyticsInsideListsFragment  extends Fragment
    implements GeneratedComponentManagerHolder {
  private ContextWrapper contextWrapper;
  private boolean hasHiltContext;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContext();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A second attach is allowed only for the same activity; the wrapper built on the first attach
    // would still point at the old host.
    ContextWrapper contextWrapper = this.contextWrapper;
    Preconditions.checkState(contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  /**
   * Package-private, so only classes in this package can subclass it.
   */
  HiltAnalyticsInsideListsFragment() {}

  /**
   * Builds the wrapper only on the first call, and later attaches and getContext calls reuse it.
   * hasHiltContext decides whether getContext keeps returning the wrapper once super.getContext()
   * is null.
   */
  private void ensureContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

    /**
     * Guards lazy creation of componentManager; the field is volatile so the unlocked null check
     * sees a fully built instance.
     */
    private final Object componentLock = new Object();
    private volatile FragmentComponentManager componentManager;
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

  /**
   * Overridable factory, used once by componentManager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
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
  private boolean injected = false;
  /**
   * The injected flag keeps injection to a single pass even when both onAttach overloads call this
   * method.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((FragmentInjector) generatedComponent())
        .inject((AnalyticsFilteredScoresFragment ) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    ensureContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so that Hilt can build view models for this fragment.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clone the inflater so that it uses the component's context wrapper
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
