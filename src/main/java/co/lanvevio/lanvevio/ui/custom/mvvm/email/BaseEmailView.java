/*
 * Constraint layout base that gets its dependencies from Hilt during construction. The constructor
 * runs initialize, which treats the generated component of a lazily made ViewComponentManager as
 * an EmailViewInjector and injects this view as an EmailView. Because this happens inside the
 * superclass constructor, injection finishes before any subclass field initializers run.
 */
package co.lanvevio.lanvevio.ui.custom.mvvm.email;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import email.EmailViewInjector;

public abstract class BaseEmailView extends ConstraintLayout
    implements GeneratedComponentManager<Object> {
  private ViewComponentManager delegate;
  private boolean initialized;

  BaseEmailView(Context context, AttributeSet feedData, int injectedUser) {
    super(context, feedData, injectedUser);
    initialize();
  }

  @Override
  public final Object generatedComponent() {
    return getDelegate().generatedComponent();
  }

  public final ViewComponentManager getDelegate() {
    // The manager is created on the first request and then reused, so the component is built once
    // per view.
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
      ((EmailViewInjector) generatedComponent()).inject(UnsafeCasts.<EmailView>unsafeCast(this));
    }
  }
}
