/*
 * Activity base for a FiltersActivity that Hilt injects as soon as a context is available. The
 * component manager is created lazily under a lock and supplies both the component and a
 * SavedStateHandleHolder. The holder is prepared in onCreate and cleared in onDestroy. The default
 * ViewModel factory is wrapped by Hilt's activity factory.
 */
package co.lanvevio.lanvevio.ui.filters;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseActivity extends base.ErrorHost
    implements GeneratedComponentManagerHolder {
  /**
   * This is volatile so the unlocked read in componentManager() sees a fully built
   * manager.
   */
  private volatile ActivityComponentManager activityComponentManager;

  /**
   * Lock used only for creating the manager the first time.
   */
  private final Object componentManagerLock = new Object();

  /**
   * Stays null when the application is not a GeneratedComponentManager, which is why onDestroy
   * checks it.
   */
  private SavedStateHandleHolder savedStateHolder;

  private boolean injected = false;

  BaseActivity() {
    // Registered in the constructor so injection runs when the context becomes available, before
    // subclasses use injected fields in onCreate.
    initializeOnContextAvailableListener();
  }

  private void initializeOnContextAvailableListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initializeSavedStateHolder() {
    // Saved-state setup happens only when the application itself is a GeneratedComponentManager;
    // otherwise nothing is prepared.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder receives this activity's default creation extras before ViewModels are
      // created from it.
      if (savedStateHolder.isInvalid()) {
        savedStateHolder.setExtras(this.getDefaultViewModelCreationExtras());
      }
    }
  }

  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the second null check inside the lock stops two threads from each
    // building a manager.
    if (activityComponentManager == null) {
      synchronized (componentManagerLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createActivityComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  protected ActivityComponentManager createActivityComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    // The context listener can fire more than once, so this flag limits injection to the first
    // call.
    if (!injected) {
      injected = true;
      ((FiltersActivityGeneratedInjector) generatedComponent()).injectActivity(UnsafeCasts.<FiltersActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
            /* activity= */ this,super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, which is after the context listener has already injected this
    // activity.
    initializeSavedStateHolder();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when saved-state setup was skipped in onCreate.
    if (savedStateHolder != null) {
      savedStateHolder.clear();
    }
  }
}
