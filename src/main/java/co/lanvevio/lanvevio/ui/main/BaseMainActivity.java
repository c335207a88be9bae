/*
 * Gives MainActivity Hilt injection and view model setup on top of ErrorHost. A context listener
 * registered in the constructor injects once, during super.onCreate. onCreate then takes the
 * SavedStateHandleHolder from the component that getComponent builds on first call and caches, and
 * onDestroy clears it. Injection and generatedComponent resolve through that same cached manager.
 */
package co.lanvevio.lanvevio.ui.main;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import base.ErrorHost;
import maininjection.MainComponent;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseMainActivity extends ErrorHost implements GeneratedComponentManager<Object> {
  /**
   * volatile, which pairs with the double-checked lock in getComponent.
   */
  private volatile ActivityComponentManager component;
  private final Object componentLock = new Object();
  private boolean injected = false;
  private SavedStateHandleHolder viewModelHolder;

  /**
   * Package-private, so subclasses must sit in this package.
   */
  BaseMainActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            injectActivity();
          }
        });
  }

  private void initViewModelHolder() {
    if (getApplication() instanceof GeneratedComponentManager) {
      // Extras are filled in only when the holder reports itself invalid.
      viewModelHolder = getComponent().getSavedStateHandleHolder();
      if (viewModelHolder.isInvalid()) {
        viewModelHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * The component managed by this activity.
   */
  public final ActivityComponentManager getComponent() {
    if (component == null) {
      synchronized (componentLock) {
        // The second check under the lock keeps concurrent first calls from building two managers.
        if (component == null) {
          component = createComponent();
        }
      }
    }
    return component;
  }

  /**
   * Creates the component managed by this activity.
   */
  protected ActivityComponentManager createComponent() {
    return new ActivityComponentManager(this);
  }

  protected void injectActivity() {
    if (!injected) {
      // The flag is set first and inject runs after, so a repeat or reentrant call does nothing. A
      // concrete class other than MainActivity fails the cast with ClassCastException.
      injected = true;
      ((MainComponent) this.generatedComponent()).inject((MainActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponent().generatedComponent();
  }
  
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViewModelHolder();
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The holder is null when the application was not a GeneratedComponentManager during onCreate.
    if (viewModelHolder != null) {
      viewModelHolder.clear();
    }
  }
}
