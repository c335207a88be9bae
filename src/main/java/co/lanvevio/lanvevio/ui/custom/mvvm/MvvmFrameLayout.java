/*
 * Base frame layout that acts as its own Hilt component holder and injects itself while it is
 * being built. The constructor calls initialize, which takes the generated component from a
 * ViewComponentManager created on first use, casts it to BlockedFrameLayoutInjector and injects
 * this instance as a BlockedFrameLayout, so a concrete instance must be a BlockedFrameLayout.
 */
package co.lanvevio.lanvevio.ui.custom.mvvm;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import membership.BlockedFrameLayoutInjector;

public abstract class MvvmFrameLayout extends FrameLayout
    implements GeneratedComponentManager<Object> {
  private ViewComponentManager delegate;
  private boolean initialized;

  MvvmFrameLayout(Context context, AttributeSet feedData, int injectedUser) {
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

  protected ViewComponentManager createDelegate() {
    return new ViewComponentManager(this, false);
  }

  protected void initialize() {
    // The flag is set before injecting, so injection runs once even if a subclass calls initialize
    // again.
    if (!initialized) {
      initialized = true;
      ((BlockedFrameLayoutInjector) generatedComponent()).inject(UnsafeCasts.<BlockedFrameLayout>unsafeCast(this));
    }
  }
}
