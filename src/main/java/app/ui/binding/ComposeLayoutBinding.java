/*
 * Gives typed access to a layout that combines a ComposeView with three LinearLayout rows of
 * labels and icons. inflate creates R.layout.custom_layout_compose_layout and passes its root to
 * bind. bind finds each child by ID and either returns a binding with all fields set or throws,
 * naming the first missing ID. The one-argument inflate is a shortcut for inflating without a
 * parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import co.lanvevio.lanvevio.R;

public final class ComposeLayoutBinding {
  /**
   * The ConstraintLayout that bind casts from rootView; only getRoot exposes it.
   */
  private final ConstraintLayout rootLayout;

  public final ComposeView composeView;

  public final LinearLayout firstRow;

  public final LinearLayout secondRow;

  public final LinearLayout thirdRow;

  /**
   * Bound from R.id.composeLabelOne. labelTwo to labelFour and both icons likewise use the
   * compose-prefixed IDs.
   */
  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  public final TextView labelFour;

  public final ImageView iconOne;

  public final ImageView iconTwo;

  private ComposeLayoutBinding(ConstraintLayout rootLayout, ComposeView composeView,
      LinearLayout firstRow, LinearLayout secondRow, LinearLayout thirdRow, TextView labelOne,
      TextView labelTwo, TextView labelThree, TextView labelFour, ImageView iconOne,
      ImageView iconTwo) {
    this.rootLayout = rootLayout;
    this.composeView = composeView;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
  }

  /**
   * Uses a labeled block: id is set before each lookup, so a null result breaks out with the
   * failing ID still recorded. rootView is cast to ConstraintLayout only once all ten children are
   * present, and that cast throws ClassCastException for a root of another type.
   */
  public static ComposeLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, R.id.composeView);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.firstRow;
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, R.id.firstRow);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.secondRow;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, R.id.secondRow);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.thirdRow;
      LinearLayout thirdRow = ViewBindings.findChildViewById(rootView, R.id.thirdRow);
      if (thirdRow == null) {
        break missingId;
      }

      id = R.id.composeLabelOne;
      TextView labelOne = ViewBindings.findChildViewById(rootView, R.id.composeLabelOne);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.composeLabelTwo;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, R.id.composeLabelTwo);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.composeLabelThree;
      TextView labelThree = ViewBindings.findChildViewById(rootView, R.id.composeLabelThree);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.composeLabelFour;
      TextView labelFour = ViewBindings.findChildViewById(rootView, R.id.composeLabelFour);
      if (labelFour == null) {
        break missingId;
      }

      id = R.id.composeIconOne;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, R.id.composeIconOne);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.composeIconTwo;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, R.id.composeIconTwo);
      if (iconTwo == null) {
        break missingId;
      }

      return new ComposeLayoutBinding((ConstraintLayout) rootView, composeView, firstRow, secondRow,
          thirdRow, labelOne, labelTwo, labelThree, labelFour, iconOne, iconTwo);
    }
    // Builds the message from the recorded ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ComposeLayoutBinding inflate(LayoutInflater inflater) {
    // Passes a null parent, so the root gets no parent layout params and stays unattached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  public static ComposeLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params. The addView below does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_layout_compose_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
