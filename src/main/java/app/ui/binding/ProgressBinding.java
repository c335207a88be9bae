/*
 * Binds a layout holding a ProgressBar and two text views. inflate builds the view tree from
 * R.layout.progress and hands its root to bind, which resolves the three children and wraps them;
 * the field lottie holds the ProgressBar.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class ProgressBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar lottie;

  @NonNull
  public final TextView textDown;

  @NonNull
  public final TextView textUp;

  private ProgressBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar lottie,
      @NonNull TextView textDown, @NonNull TextView textUp) {
    this.rootView = rootView;
    this.lottie = lottie;
    this.textDown = textDown;
    this.textUp = textUp;
  }

  @NonNull
  public static ProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent, so
    // bind receives the right view, while a given parent still supplies layout params. Attaching
    // is done by hand afterwards, so parent must be non-null whenever attachToParent is true, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.lottie;
      ProgressBar lottie = ViewFinder.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.text_down;
      TextView textDown = ViewFinder.findChildViewById(rootView, id);
      if (textDown == null) {
        break missingId;
      }

      id = R.id.text_up;
      TextView textUp = ViewFinder.findChildViewById(rootView, id);
      if (textUp == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three children have been found.
      return new ProgressBinding((ConstraintLayout) rootView, lottie, textDown, textUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
