/*
 * Binds the two_label layout's two text views and its LinearLayout root. Either inflate overload
 * creates the layout and passes its root to bind. bind looks up both labels and returns an
 * instance only if both exist; otherwise it throws a NullPointerException naming the missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class TwoLabelBinding {
  private final LinearLayout rootView;

  /**
   * title is bound to firstLabel and subtitle to secondLabel.
   */
  public final TextView title;

  public final TextView subtitle;

  private TwoLabelBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout's own root for bind. attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.two_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoLabelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.firstLabel;
      TextView title = ViewFinder.findChildViewById(rootView, id);
      if (title != null) {
        id = R.id.secondLabel;
        TextView subtitle = ViewFinder.findChildViewById(rootView, id);
        if (subtitle != null) {
          // The cast runs only after both labels are found, so a root of another type throws
          // ClassCastException here.
          return new TwoLabelBinding((LinearLayout) rootView, title, subtitle);
        }
      }
      break missingId;
    }
    // id holds the failed lookup; if firstLabel exists but secondLabel does not, the message names
    // R.id.secondLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
