/*
 * Abstract Fragment base that gives a subclass Hilt injection. On attach it wraps the host context
 * in a component context once and then injects once through the generated component. The component
 * manager is created lazily under a lock. getContext and onGetLayoutInflater hand out the wrapped
 * context, so inflated views see the component.
 */
package co.lanvevio.lanvevio.ui.score_history;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltScoreHistoryFragment extends Fragment implements GeneratedComponentManager<Object> {
  private ContextWrapper componentContext;
  private boolean disableGetContextFix;
  /**
   * Marked volatile so the double-checked creation in getComponentManager publishes a fully built
   * manager.
   */
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();
  /**
   * Makes inject run at most once, even though both onAttach overloads call it.
   */
  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    // The androidx Context overload calls onAttach(Activity) when a host activity exists, so this
    // work may already be done; the guards in initContext and inject turn the repeat into a no-op.
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Re-attaching to a different activity is not supported.
    Preconditions.checkState(
        componentContext == null
            || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initContext();
    inject();
  }

  /**
   * Package-private, so only classes in this package can extend it.
   */
  HiltScoreHistoryFragment() {
    super();
  }

  private void initContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager getComponentManager() {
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
      // Set first. The casts below throw ClassCastException if the component or this has another
      // type.
      injected = true;
      ((AnalyticsDayInjector) generatedComponent())
          .inject((AnalyticsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // A detached fragment gets null, unless the fix is disabled, in which case the stored wrapper
    // is returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initContext();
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
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater with a wrapper, so views inflated here see this fragment's component
    // context.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }
}
