package co.lanvevio.lanvevio.ui.initial_flow.splash;

import Qb.c_2;
import Qb.e_2;
import splashinjection.SplashComponent;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Injection base for SplashActivity. The component is created lazily, once per activity, and
 * injection runs when the context becomes available.
 */
public abstract class BaseSplashActivity extends AppCompatActivity implements c_2 {
  private volatile Ob.a_2 component;
  private final Object componentLock = new Object();
  private boolean injected = false;
  private Ob.g_2 viewModelHolder;

  /**
   * Registered in the constructor so the listener exists before onCreate dispatches context
   * availability.
   */
  BaseSplashActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
        new f.b_2() {
          @Override
          public void a(Context context) {
            injectActivity();
          }
        });
  }

  private void initViewModelHolder() {
    // When the application is not a Qb.b_2, viewModelHolder stays null, and onDestroy checks for
    // that case.
    if (getApplication() instanceof Qb.b_2) {
      viewModelHolder = getComponent().b();
      if (viewModelHolder.b()) {
        viewModelHolder.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return Nb.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object j0() {
    return getComponent().j0();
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
      viewModelHolder.a();
    }
  }

  /**
   * The component managed by this activity.
   */
  public final Ob.a_2 getComponent() {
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
  protected Ob.a_2 createComponent() {
    return new Ob.a_2(this);
  }

  protected void injectActivity() {
    // Guards against a second injection if the listener is called again.
    if (!injected) {
      injected = true;
      ((SplashComponent) this.j0()).inject((SplashActivity) e_2.a(this));
    }
  }
}
