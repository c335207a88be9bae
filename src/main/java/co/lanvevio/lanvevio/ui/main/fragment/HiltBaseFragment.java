/*
 * Base androidx Fragment that connects itself to a Hilt component and injects itself cast to
 * VideoCarouselFragment, so the instance must be one. Each onAttach overload wraps the host
 * context once and then calls inject, which acts only on the first call. The component manager is
 * built lazily under componentLock and backs generatedComponent. getContext, the view model
 * factory and the layout inflater all hand out the component-aware context or factory.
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

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltBaseFragment extends Fragment implements GeneratedComponentManager<Object> {
  /**
   * The constructor is package-private, so only classes in this package can extend this fragment.
   */
  HiltBaseFragment() {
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
    // If a wrapper already exists, it must belong to this same activity; attaching to another
    // activity fails with the given message.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  /**
   * Creates the wrapper only while componentContext is null, and sets disableGetContext at that
   * same point from the raw host context.
   */
  private void ensureContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * The volatile read skips the lock once a manager exists; the repeated check under the lock
   * makes sure createComponentManager runs at most once per instance.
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
    // Sets the flag before calling the component, so the second onAttach path, or any later call,
    // does not inject again.
    if (!injected) {
      injected = true;
      ((FragmentInjector) generatedComponent()).inject(
          (VideoCarouselFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  private ContextWrapper componentContext;

  private boolean disableGetContext;

  @Override
  public Context getContext() {
    // Returns null only while there is no host context and the get-context flag is false;
    // otherwise it returns the wrapper, creating it first if needed.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    ensureContext();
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

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock;

  private boolean injected;

  @Override
  public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
    final LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflation goes through a clone whose context wraps the original inflater, so inflated views
    // can reach this fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
