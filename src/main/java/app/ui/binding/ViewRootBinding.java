/*
 * Wraps a single view without any child lookups; contentView is the root itself.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

public final class ViewRootBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View contentView;

  private ViewRootBinding(@NonNull View rootView, @NonNull View contentView) {
    this.rootView = rootView;
    this.contentView = contentView;
  }

  @NonNull
  public static ViewRootBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so this check turns a null argument into an immediate
    // NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    View contentView = rootView;

    return new ViewRootBinding(rootView, contentView);
  }
}
