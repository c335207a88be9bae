/*
 * Linear layout base whose construction triggers Hilt injection: initialize fetches the component
 * held by a ViewComponentManager made on demand, casts it to NicknameViewInjector and passes this
 * view to inject as a NicknameView. The third constructor argument is handed to LinearLayout
 * unchanged as its default style attribute.
 */
package co.lanvevio.lanvevio.ui.custom.mvvm.nickname;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import login.NicknameViewInjector;

public abstract class BaseNicknameView extends LinearLayout implements GeneratedComponentManager<Object> {
  private ViewComponentManager delegate;
  private boolean initialized;

  BaseNicknameView(Context context, AttributeSet feedData, int musicBoxId) {
    super(context, feedData, musicBoxId);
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
    // The guard stops a second call, for instance from an overriding initialize, from injecting
    // twice.
    if (!initialized) {
      initialized = true;
      ((NicknameViewInjector) generatedComponent()).inject(UnsafeCasts.<NicknameView>unsafeCast(this));
    }
  }
}
