/*
 * Ties Hilt injection and view model setup to SplashActivity's lifecycle. The constructor
 * registers a context listener that the framework's onCreate fires during super.onCreate, so
 * injection happens before initViewModelHolder. Both go through getComponent, which builds one
 * ActivityComponentManager on first call and reuses it. onDestroy releases the
 * SavedStateHandleHolder taken in onCreate.
 */
package co.lanvevio.lanvevio.ui.initial_flow.splash;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import splashinjection.SplashComponent;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseSplashActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * volatile so that a read outside componentLock sees a fully built manager.
   */
  private volatile ActivityComponentManager component;
  private final Object componentLock = new Object();
  private boolean injected = false;
  private SavedStateHandleHolder viewModelHolder;

  /**
   * Package-private. Registering here puts the listener in place before onCreate dispatches
   * context availability.
   */
  BaseSplashActivity() {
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
    // When the application is not a GeneratedComponentManager, viewModelHolder stays null, and onDestroy checks for
    // that case.
    if (getApplication() instanceof GeneratedComponentManager) {
      viewModelHolder = getComponent().getSavedStateHandleHolder();
      // Extras are set only when the holder reports itself invalid, so a valid holder keeps the
      // extras it already has.
      if (viewModelHolder.isInvalid()) {
        viewModelHolder.setExtras(getDefaultViewModelCreationExtras());
      }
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
    // Runs after super.onCreate, by which point injection has already happened.
    initViewModelHolder();
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (viewModelHolder != null) {
      viewModelHolder.clear();
    }
  }

  /**
   * The component managed by this activity.
   */
  public final ActivityComponentManager getComponent() {
    if (component == null) {
      synchronized (componentLock) {
        // Checked again under the lock, so two threads that both saw null build one manager
        // instead of two.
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
      // The flag is set before inject, so a reentrant call does nothing. The casts need a
      // SplashComponent and a SplashActivity, or they throw ClassCastException.
      injected = true;
      ((SplashComponent) this.generatedComponent()).inject((SplashActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
