/*
 * Binds the triple_image_row layout, a LinearLayout holding three included rows, each wrapped in
 * an ImageStripBinding. bind finds each row by id in order and wraps it at once, so every row's
 * five icons are checked before the next row is looked up. A missing row, or a missing icon inside
 * a row, ends in a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class TripleImageRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageStripBinding firstRow;

  @NonNull
  public final ImageStripBinding secondRow;

  @NonNull
  public final ImageStripBinding thirdRow;

  private TripleImageRowBinding(@NonNull LinearLayout rootView, @NonNull ImageStripBinding firstRow,
      @NonNull ImageStripBinding secondRow, @NonNull ImageStripBinding thirdRow) {
    this.rootView = rootView;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
  }

  @NonNull
  public static TripleImageRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params, and attaching follows attachToParent.
    // When the flag is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.triple_image_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripleImageRowBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.firstRow;
      View firstRow = ViewFinder.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }
      // ImageStripBinding.bind throws its own NullPointerException naming the first absent icon,
      // so a row without icon_three fails here before secondRow is looked up.
      ImageStripBinding binding_firstRow = ImageStripBinding.bind(firstRow);

      id = R.id.secondRow;
      View secondRow = ViewFinder.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }
      ImageStripBinding binding_secondRow = ImageStripBinding.bind(secondRow);

      id = R.id.thirdRow;
      View thirdRow = ViewFinder.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }
      ImageStripBinding binding_thirdRow = ImageStripBinding.bind(thirdRow);

      // The root is cast only after all three rows and their fifteen icons resolve, so a root that
      // is not a LinearLayout throws ClassCastException here.
      return new TripleImageRowBinding((LinearLayout) rootView, binding_firstRow, binding_secondRow,
          binding_thirdRow);
    }
    // Reached only when a row id itself finds nothing. For example, with firstRow present and
    // secondRow absent, the message ends with secondRow's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
