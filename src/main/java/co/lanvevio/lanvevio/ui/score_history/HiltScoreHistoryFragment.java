package co.lanvevio.lanvevio.ui.score_history;

import Ob.f_2;

import Qb.c_2;
import Qb.d_2;
import Qb.e_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * Base fragment that sets up its component context and runs injection when attached.
 */
public abstract class HiltScoreHistoryFragment extends Fragment implements c_2 {
  private ContextWrapper componentContext;
  private boolean disableGetContextFix;
  private volatile f_2 componentManager;
  private final Object componentLock = new Object();
  /**
   * Set on the first inject, so the second onAttach variant does not inject again.
   */
  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The context must be set up before injecting.
    initContext();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Re-attaching to a different activity is not supported.
    d_2.c(
        componentContext == null
            || f_2.d(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initContext();
    inject();
  }

  HiltScoreHistoryFragment() {
    super();
  }

  private void initContext() {
    // Only the first call builds the wrapper and reads the flag. Later calls keep both.
    if (componentContext == null) {
      componentContext = f_2.b(super.getContext(), this);
      disableGetContextFix = Kb.a_2.a(super.getContext());
    }
  }

  public final f_2 getComponentManager() {
    // Double-checked locking: the volatile field and the lock make sure the manager is created
    // once, even across threads.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected f_2 createComponentManager() {
    return new f_2(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((AnalyticsDayInjector) j0())
          .inject((AnalyticsFragment) e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
    // With no host context and the fix not disabled, this returns null instead of the wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return Nb.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object j0() {
    return getComponentManager().j0();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // The returned inflater is a clone, so the one from super is left unchanged.
    return layoutInflater.cloneInContext(f_2.c(layoutInflater, this));
  }
}
