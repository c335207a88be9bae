/*
 * Wires Hilt injection into the support-center fragment, which builds on BaseFragment. Either
 * onAttach overload first wraps the host context once through initContext, then injects once
 * through the component from a lazily built FragmentComponentManager. getContext and
 * onGetLayoutInflater return that wrapped context, so inflated views and callers see it instead of
 * the host's. The Activity overload also rejects an attach to an activity other than the one first
 * wrapped.
 */
package co.lanvevio.lanvevio.ui.support_center;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.flags.FragmentGetContextFix;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import base.BaseFragment;

public abstract class Hilt_SupportCenterFragment extends BaseFragment implements GeneratedComponentManager<Object> {
  /**
   * Created on first attach and kept for later attaches; getContext returns it in place of the raw
   * context.
   */
  private ContextWrapper componentContext;

  /**
   * Read when the wrapper is first built; when true, getContext keeps returning the wrapper after
   * detach instead of null.
   */
  private boolean disableGetContextFix;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Lets injectFragment run its injection only once across repeated attaches.
   */
  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Wrap first, then inject; after the first attach both calls do nothing.
    initContext();
    injectFragment();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Passes when nothing is wrapped yet or the wrapper resolves to this same activity; otherwise
    // it throws IllegalStateException with the message below.
    Preconditions.checkState(wrappedContext == null
            || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    injectFragment();
  }

  private void initContext() {
    // Only the first call builds the wrapper; later attaches reuse it.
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

  /**
   * Creates the component manager. This method can be overridden to return a different
   * component manager if this type is used as a superclass.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /** Inject the Hilt members into this {@code Fragment}. This happens when this Fragment is first attached. */
  protected void injectFragment() {
    // The result of UnsafeCasts.unsafeCast(this) must be a FaqCategoryFragment, or the cast throws
    // ClassCastException.
    if (!injected) {
      injected = true;
      ((SupportCenterFragmentInjector) generatedComponent()).injectFragment((FaqCategoryFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Detached with the fix active: return null, as the base Fragment does.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    // Builds the wrapper if a caller asks for the context before onAttach has done so.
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
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater with a wrapping context so views inflated for this fragment get the
    // Hilt-aware context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
