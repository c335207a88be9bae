package co.lanvevio.lanvevio.ui.see_all;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * The fragment keeps one wrapped context for its whole life and injects members on first attach.
 */
public abstract class Hilt_SeeAllFragment extends Fragment implements Qb.c_2 {
  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  private volatile Ob.f_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    injectFragment();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Passes on the first attach, or when the existing wrapper belongs to this same activity. A
    // retained fragment re-attached elsewhere fails.
    Qb.d_2.c(wrappedContext == null
            || Ob.f_2.d(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    injectFragment();
  }

  Hilt_SeeAllFragment() {
  }

  private void initContext() {
    // Only the first call builds the wrapper. Later hosts keep it, which the check above relies
    // on.
    if (componentContext == null) {
      componentContext = Ob.f_2.b(super.getContext(), this);
      disableGetContextFix = Kb.a_2.a(super.getContext());
    }
  }

  public final Ob.f_2 getComponentManager() {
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
  protected Ob.f_2 createComponentManager() {
    return new Ob.f_2(this);
  }

  /** Inject the Hilt members into this {@code Fragment}. This happens when this Fragment is first attached. */
  protected void injectFragment() {
    if (!injected) {
      injected = true;
      ((SeeAllFragmentInjector) j0()).injectFragment((SeeAllFragment) Qb.e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
    // Returns null while detached unless disableGetContextFix was set. After that it returns the
    // wrapper, building it lazily if needed.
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
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones instead of changing the inflater from super, so that one keeps its own context.
    return inflater.cloneInContext(Ob.f_2.c(inflater, this));
  }
}
