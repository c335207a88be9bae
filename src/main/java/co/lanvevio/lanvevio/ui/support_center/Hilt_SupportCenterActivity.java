/*
 * Wires Hilt dependency injection into the support-center activity, which extends ErrorHost. A
 * listener registered in the constructor runs injectActivity once the context is available, using
 * the component from a lazily built ActivityComponentManager. onCreate fetches the manager's
 * SavedStateHandleHolder and onDestroy clears it, so those two calls have to stay paired. The
 * default ViewModel factory is wrapped so that Hilt can supply ViewModels for this screen.
 */
package co.lanvevio.lanvevio.ui.support_center;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.activity.contextaware.OnContextAvailableListener;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import base.ErrorHost;

public abstract class Hilt_SupportCenterActivity extends ErrorHost implements GeneratedComponentManager<Object> {
  /**
   * Volatile so the unlocked check in getComponentManager never sees a half-built manager from
   * another thread.
   */
  private volatile ActivityComponentManager componentManager;

  /**
   * Private lock object used only to serialise creation of componentManager.
   */
  private final Object componentLock = new Object();

  /**
   * Ensures members are injected once even if the context callback fires again.
   */
  private boolean injected = false;

  private SavedStateHandleHolder savedStateHandleHolder;

  Hilt_SupportCenterActivity() {
    // Registered in the constructor so the listener is in place before the context is attached.
    setupContextListener();
  }

  private void setupContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  /**
   * Runs only if the application implements GeneratedComponentManager. Otherwise savedStateHandleHolder stays null
   * and onDestroy skips it.
   */
  private void initSavedStateHandle() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = getComponentManager().getSavedStateHandleHolder();
      // An invalid holder is given this activity's default creation extras before any ViewModel
      // uses it.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when initSavedStateHandle skipped the holder, so there is nothing to clear.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  public final ActivityComponentManager getComponentManager() {
    // Double-checked locking: the outer check avoids locking once built, and the inner one stops
    // two threads from each creating a manager.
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
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Inject the Hilt members into this {@code Activity}.
   * This happens when this Activity is first created.
   */
  protected void injectActivity() {
    if (!injected) {
      // Flag set before the injector call, so a nested injectActivity during injection does
      // nothing.
      injected = true;
      ((SupportCenterActivityInjector) generatedComponent()).injectActivity((SupportCenterActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the default factory, which still serves ViewModels that Hilt does not
    // provide.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
