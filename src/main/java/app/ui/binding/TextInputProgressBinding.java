/*
 * Binds a ConstraintLayout root holding an EditText, a clear icon and a ProgressBar to fields.
 * inflate builds R.layout.custom_layout_text_input_progress and hands its root to bind, which
 * fills the fields or throws naming the first missing ID. Two extra fields alias views that are
 * already bound, so the same objects can be reached under a second set of names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import co.lanvevio.lanvevio.R;

public final class TextInputProgressBinding {
  /**
   * Same object as container, since bind passes the cast root for both.
   */
  private final ConstraintLayout rootLayout;

  public final EditText editText;

  public final ImageView clearIcon;

  public final ConstraintLayout container;

  public final ProgressBar progressBar;

  /** SearchBarView's names for the progress bar and for the icon that searches or clears. */
  public final ProgressBar pbSearch;

  public final ImageView ivSearchIconMy;

  /**
   * Takes five arguments. The two alias fields are filled by reference assignment, so pbSearch is
   * progressBar and ivSearchIconMy is clearIcon.
   */
  private TextInputProgressBinding(ConstraintLayout rootLayout, EditText editText,
      ImageView clearIcon, ConstraintLayout container, ProgressBar progressBar) {
    this.rootLayout = rootLayout;
    this.editText = editText;
    this.clearIcon = clearIcon;
    this.container = container;
    this.progressBar = progressBar;
    this.pbSearch = progressBar;
    this.ivSearchIconMy = clearIcon;
  }

  public static TextInputProgressBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, R.id.editText);
      if (editText == null) {
        break missingId;
      }

      id = R.id.clearIcon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, R.id.clearIcon);
      if (clearIcon == null) {
        break missingId;
      }

      // Cast after the edit text and clear icon are found; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      return new TextInputProgressBinding(container, editText, clearIcon, container, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static TextInputProgressBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens in the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_layout_text_input_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
