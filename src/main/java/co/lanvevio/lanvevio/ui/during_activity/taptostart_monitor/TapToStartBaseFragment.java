/*
 * Connects a TapToStartMonitorFragment to Hilt dependency injection. On attach it wraps the host
 * context in a ContextWrapper bound to this fragment. It then asks the fragment component, which
 * componentManager creates lazily and only once, to inject the concrete subclass. getContext and
 * onGetLayoutInflater hand out fragment-bound contexts, so lookups and inflated views resolve
 * through that component. The default ViewModel factory is also routed through Hilt.
 * initializeComponentContext must run before getContext can return the wrapper, and inject takes
 * effect at most once per instance.
 */
package co.lanvevio.lanvevio.ui.during_activity.taptostart_monitor;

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

public abstract class TapToStartBaseFragment extends Fragment
    implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so the unlocked first read in componentManager() sees either null or a fully built
   * manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private ContextWrapper componentContext;

  /**
   * Captured once, when the wrapper is first built. While it is false, getContext returns null
   * after detach instead of the cached wrapper.
   */
  private boolean disableGetContextFix;

  /**
   * Both onAttach overloads call inject, and the framework can invoke both on one attach; this
   * flag keeps injection to a single pass.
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
    // The wrapper is cached for the fragment's lifetime, so reattaching to a different activity
    // would leave it pointing at the old one. That case fails here instead.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  TapToStartBaseFragment() {
  }

  private void initializeComponentContext() {
    // Built only on the first attach; every later call reuses the same wrapper.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the lock is taken only while the manager is still null, and the
    // second check stops two threads from each creating one.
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
      // Set before the injector runs, so a repeated attach cannot start a second injection.
      injected = true;
      ((TapToStartGeneratedInjector) generatedComponent()).injectFragment(UnsafeCasts.<TapToStartMonitorFragment>unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Once detached, the framework's own context is null. Unless the fix is disabled, null is
    // returned here as well rather than the stale wrapper.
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
    // Clones the inflater into a fragment-bound wrapper, so views inflated through it can reach
    // the fragment component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, /* fragment= */ this));
  }
}
