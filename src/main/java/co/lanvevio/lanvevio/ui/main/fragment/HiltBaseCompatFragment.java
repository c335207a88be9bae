/*
 * Base fragment built on BaseFragment that connects itself to a Hilt component. On attach it wraps
 * the host context once and then injects once through the generated component, casting itself to
 * HomeFragment, so the instance must be one. The component manager is created lazily under a lock
 * and is shared by generatedComponent and injection. getContext and onGetLayoutInflater hand out
 * wrapped contexts, so lookups and inflated views see the component.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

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

import androidx.lifecycle.ViewModelProvider;

import base.BaseFragment;

public abstract class HiltBaseCompatFragment extends BaseFragment implements GeneratedComponentManager<Object> {
  public HiltBaseCompatFragment() {
    super();
    this.componentContext = null;
    this.componentLock = new Object();
    this.injected = false;
  }

  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);
    ensureContext();
    inject();
  }

  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);
    final ContextWrapper contextWrapper = componentContext;
    // Fails when the fragment is attached to a different activity, because the cached wrapper
    // would still point at the first one.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  /**
   * Called on every attach and from getContext, but builds the wrapper only the first time, and
   * reads the get-context flag from the unwrapped context at that same moment.
   */
  private void ensureContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Double-checked locking: the volatile field allows a lock-free read once it is set, and the
   * second null check inside the lock keeps two threads from each building a manager.
   */
  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
          // Double check.
          if (componentManager == null) {
            componentManager = createComponentManager();
          }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager. Subclasses may override this to supply their own.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Injects the fragment once.
   */
  protected void inject() {
    // Both onAttach overloads call inject, so setting the flag before injecting turns any later
    // call into a no-op.
    if (!injected) {
      injected = true;
      ((FragmentComponentInjector) generatedComponent()).inject(
          (HomeFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  private ContextWrapper componentContext;

  private boolean disableGetContext;

  @Override
  public Context getContext() {
    // Before the first attach, disableGetContext is still false, so a fragment without a host
    // returns null here; once the flag has been set to true, the cached wrapper is returned even
    // when the host context is gone.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    ensureContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the superclass factory into Hilt's DefaultViewModelFactories, so view model creation
    // for this fragment goes through Hilt's fragment factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock;

  private boolean injected;

  @Override
  public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
    final LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater with a wrapper around itself, so views inflated by this fragment get a
    // context tied to its component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
