package co.lanvevio.lanvevio.ui.initial_flow.login.reset_password;

import Qb.c_2;
import Qb.e_2;
import resetpasswordinjection.ResetPasswordComponent;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Injection base for ResetPasswordActivity. It builds one Ob.a_2 per activity, on first use, and
 * injects from it once the context becomes available.
 */
public abstract class BaseActivity extends AppCompatActivity implements c_2 {
  private volatile Ob.a_2 component;
  private final Object componentLock = new Object();
  private boolean injected = false;
  private Ob.g_2 viewModelHolder;

  /**
   * The listener is registered in the constructor so it is in place before onCreate dispatches
   * context availability. Injection therefore runs inside super.onCreate.
   */
  BaseActivity() {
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
    // Double-checked locking. The volatile field keeps another thread from seeing a half-built
    // component.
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
    // This flag limits injection to one run per instance, even if the listener fires again.
    if (!injected) {
      injected = true;
      ((ResetPasswordComponent) this.j0()).inject((ResetPasswordActivity) e_2.a(this));
    }
  }
}
