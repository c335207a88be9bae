package co.lanvevio.lanvevio.ui.main;

import Qb.c_2;
import Qb.e_2;
import base.ErrorHost;
import maininjection.MainComponent;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

/**
 * Injection base for MainActivity, built on ErrorHost. The component is created on first use and
 * reused for the rest of the activity's life.
 */
public abstract class BaseMainActivity extends ErrorHost implements c_2 {
  private volatile Ob.a_2 component;
  private final Object componentLock = new Object();
  private boolean injected = false;
  private Ob.g_2 viewModelHolder;

  BaseMainActivity() {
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

  /**
   * Runs after super.onCreate, by which point the context listener has already injected the
   * activity.
   */
  private void initViewModelHolder() {
    if (getApplication() instanceof Qb.b_2) {
      viewModelHolder = getComponent().b();
      if (viewModelHolder.b()) {
        viewModelHolder.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * The component managed by this activity.
   */
  public final Ob.a_2 getComponent() {
    // The volatile field and the second null check inside the lock make createComponent run at
    // most once.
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
    if (!injected) {
      injected = true;
      ((MainComponent) this.j0()).inject((MainActivity) e_2.a(this));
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
    // The holder is null when the application was not a Qb.b_2 during onCreate.
    if (viewModelHolder != null) {
      viewModelHolder.a();
    }
  }
}
