/*
 * Ties Hilt injection and view model setup to the lifecycle of ResetPasswordActivity. The
 * constructor registers a context listener, and the framework fires it during super.onCreate. So
 * injectActivity has already run when initViewModelHolder reads the SavedStateHandleHolder, and
 * onDestroy clears that holder after super.onDestroy. Injection, generatedComponent and view model
 * setup all reach the component through getComponent, so they share one manager.
 */
package co.lanvevio.lanvevio.ui.initial_flow.login.reset_password;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import resetpasswordinjection.ResetPasswordComponent;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Injection base for ResetPasswordActivity. It builds one ActivityComponentManager per activity, on first use, and
 * injects from it once the context becomes available.
 */
public abstract class BaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * volatile so that a thread reading it outside the lock sees a fully built manager.
   */
  private volatile ActivityComponentManager component;
  private final Object componentLock = new Object();
  /**
   * Limits injectActivity to one inject call per instance.
   */
  private boolean injected = false;
  private SavedStateHandleHolder viewModelHolder;

  /**
   * Package-private, so only subclasses in this package can extend it. The listener must be
   * registered before onCreate runs, which is why registration happens in the constructor.
   */
  BaseActivity() {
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
    // When the application is not a GeneratedComponentManager this is skipped and viewModelHolder
    // stays null. Extras are set only while the holder reports itself invalid.
    if (getApplication() instanceof GeneratedComponentManager) {
      viewModelHolder = getComponent().getSavedStateHandleHolder();
      if (viewModelHolder.isInvalid()) {
        viewModelHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory receives the superclass factory as its delegate.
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
    if (viewModelHolder != null) {
      viewModelHolder.clear();
    }
  }

  /**
   * The component managed by this activity.
   */
  public final ActivityComponentManager getComponent() {
    // Double-checked locking: the outer check skips the lock once the manager exists, and the
    // inner check stops two threads that both saw null from building two managers.
    if (component == null) {
      synchronized (componentLock) {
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
      // The flag is set before inject, so a reentrant call does nothing. The casts throw
      // ClassCastException unless the component is a ResetPasswordComponent and this object is a
      // ResetPasswordActivity.
      injected = true;
      ((ResetPasswordComponent) this.generatedComponent()).inject((ResetPasswordActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
