/*
 * Connects a BackHandlerFragment to Hilt. Attaching wraps the host context in a fragment-bound
 * ContextWrapper, and the lazily created fragment component then injects the subclass exactly
 * once. getContext, onGetLayoutInflater and the default ViewModel factory all route through that
 * component. Call order matters: the context wrapper must exist before getContext can return it,
 * and it is built on the first attach.
 */
package co.lanvevio.lanvevio.ui.filters;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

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

public abstract class BackHandlerFragmentBase extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so the unlocked check in componentManager() never observes a half-built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private ContextWrapper componentContext;

  /**
   * Read from the framework context when the wrapper is created; it decides what getContext
   * returns after detach.
   */
  private boolean disableGetContextFix;

  /**
   * Guards against double injection, since both onAttach overloads call inject.
   */
  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Rejects attachment to a second, different activity, because the cached wrapper would still
    // refer to the first one.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  BackHandlerFragmentBase() {
  }

  private void initializeComponentContext() {
    // Only the first call builds the wrapper; later calls are no-ops.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the lock is used only until the manager exists.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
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
      // Flag flipped before the cast and injection, so re-entry skips them.
      injected = true;
      ((BackHandlerFragmentGeneratedInjector) generatedComponent()).injectFragment(UnsafeCasts.<BackHandlerFragment>unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // A detached fragment has no framework context; with the fix active this returns null,
    // matching the plain Fragment contract.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
            /* fragment= */ this,super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a context tied to this fragment, so they can resolve fragment-scoped
    // bindings.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, /* fragment= */ this));
  }
}
