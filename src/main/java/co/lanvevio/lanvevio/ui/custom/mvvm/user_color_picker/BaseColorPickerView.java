/*
 * Linear layout base for the color picker that injects itself through Hilt from its constructor.
 * initialize, guarded by a one-shot flag, reads the generated component from a
 * ViewComponentManager built on first use, casts it to ColorPickerViewInjector and injects this
 * view as a ColorPickerView. Both casts throw ClassCastException if the component or the instance
 * has another type.
 */
package co.lanvevio.lanvevio.ui.custom.mvvm.user_color_picker;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import color.ColorPickerViewInjector;

public abstract class BaseColorPickerView extends LinearLayout implements GeneratedComponentManager<Object> {
  private ViewComponentManager delegate;
  private boolean initialized;

  /**
   * The constructor is package-private, so only subclasses in this package can extend the class.
   */
  BaseColorPickerView(Context context, AttributeSet feedData, int musicBoxId) {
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
    if (!initialized) {
      initialized = true;
      ((ColorPickerViewInjector) generatedComponent()).inject(UnsafeCasts.<ColorPickerView>unsafeCast(this));
    }
  }
}
