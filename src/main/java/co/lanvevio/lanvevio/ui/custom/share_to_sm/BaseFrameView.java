/*
 * Frame layout base for the share-to-social view that hands itself to its Hilt component during
 * construction. Unlike the injector-based bases, initialize casts the generated component to
 * ScoreClickListenerBuilder and calls setClickListener with this view cast to ShareToSmView, and
 * the initialized flag makes that happen once.
 */
package co.lanvevio.lanvevio.ui.custom.share_to_sm;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseFrameView extends FrameLayout
    implements GeneratedComponentManager<Object> {
  private ViewComponentManager delegate;
  private boolean initialized;

  BaseFrameView(Context context, AttributeSet feedData, int injectedUser) {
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
   * Called lazily from getDelegate, which caches the manager in the delegate field.
   */
  protected ViewComponentManager createDelegate() {
    return new ViewComponentManager(this, false);
  }

  protected void initialize() {
    if (!initialized) {
      initialized = true;
      ((ScoreClickListenerBuilder) generatedComponent()).setClickListener(UnsafeCasts.<ShareToSmView>unsafeCast(this));
    }
  }
}
