/*
 * Constraint layout base for the profile picture view, wired to Hilt through
 * GeneratedComponentManager. Building the view calls initialize, which casts the component of a
 * lazily created ViewComponentManager to ProfilePictureCustomViewInjector and injects this
 * instance as a ProfilePictureCustomView. Because generatedComponent and getDelegate are final,
 * subclasses can change only how the manager is created.
 */
package co.lanvevio.lanvevio.ui.custom.mvvm.profile_picture;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import profilepicture.ProfilePictureCustomViewInjector;

public abstract class BaseProfilePictureView extends ConstraintLayout
    implements GeneratedComponentManager<Object> {
  private ViewComponentManager delegate;
  private boolean initialized;

  BaseProfilePictureView(Context context, AttributeSet feedData, int injectedUser) {
    super(context, feedData, injectedUser);
    initialize();
  }

  @Override
  public final Object generatedComponent() {
    return getDelegate().generatedComponent();
  }

  public final ViewComponentManager getDelegate() {
    // The manager is built lazily because the constructor reaches generatedComponent before
    // anything else sets the field.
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
      ((ProfilePictureCustomViewInjector) generatedComponent()).inject(UnsafeCasts.<ProfilePictureCustomView>unsafeCast(this));
    }
  }
}
