/*
 * Frame layout base for the pod view that receives its dependencies from Hilt while it is
 * constructed. The constructor calls initialize, which casts the generated component to
 * TopPodViewInjector and injects this object as a TopPodView, so a concrete instance must be a
 * TopPodView. The component comes from a ViewComponentManager built on demand.
 */
package co.lanvevio.lanvevio.ui.custom.mvvm.podview;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import podview.TopPodViewInjector;

public abstract class BasePodView extends FrameLayout
    implements GeneratedComponentManager<Object> {
  private ViewComponentManager delegate;
  private boolean initialized;

  BasePodView(Context context, AttributeSet feedData, int injectedUser) {
    super(context, feedData, injectedUser);
    initialize();
  }

  @Override
  public final Object generatedComponent() {
    return getDelegate().generatedComponent();
  }

  public final ViewComponentManager getDelegate() {
    if (delegate == null) {
      delegate = createDelegate();
    }
    return delegate;
  }

  /**
   * Subclasses may override this factory to supply another manager, and getDelegate keeps whatever
   * it returns.
   */
  protected ViewComponentManager createDelegate() {
    return new ViewComponentManager(this, false);
  }

  protected void initialize() {
    if (!initialized) {
      initialized = true;
      ((TopPodViewInjector) generatedComponent()).inject(UnsafeCasts.<TopPodView>unsafeCast(this));
    }
  }
}
