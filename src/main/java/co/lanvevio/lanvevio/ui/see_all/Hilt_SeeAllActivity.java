package co.lanvevio.lanvevio.ui.see_all;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import base.ErrorHost;

/**
 * Members are injected once, on the first context-available callback. A saved-state holder may
 * also be created on create and released on destroy.
 */
public abstract class Hilt_SeeAllActivity extends ErrorHost implements Qb.c_2 {
  private volatile Ob.a_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private Ob.g_2 savedStateHandleHolder;

  Hilt_SeeAllActivity() {
    setupContextListener();
  }

  /**
   * androidx calls context-available listeners during super.onCreate, so injection finishes before
   * subclass onCreate code reads injected fields.
   */
  private void setupContextListener() {
    addOnContextAvailableListener(new f.b_2() {
      @Override
      public void a(Context context) {
        injectActivity();
      }
    });
  }

  /**
   * Runs only if the application implements Qb.b_2. Otherwise savedStateHandleHolder stays null
   * and onDestroy skips it.
   */
  private void initSavedStateHandle() {
    if (getApplication() instanceof Qb.b_2) {
      savedStateHandleHolder = getComponentManager().b();
      if (savedStateHandleHolder.b()) {
        savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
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
    // Null when the application check above failed.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.a();
    }
  }

  /**
   * Double-checked locking. The volatile field plus the lock give every thread the same single
   * instance.
   */
  public final Ob.a_2 getComponentManager() {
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
  protected Ob.a_2 createComponentManager() {
    return new Ob.a_2(this);
  }

  /**
   * Inject the Hilt members into this {@code Activity}.
   * This happens when this Activity is first created.
   */
  protected void injectActivity() {
    // Guard so a repeated callback cannot inject twice.
    if (!injected) {
      injected = true;
      ((SeeAllActivityInjector) j0()).injectActivity((SeeAllActivity) Qb.e_2.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return Nb.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object j0() {
    return getComponentManager().j0();
  }
}
