/*
 * Wraps a ConstraintLayout holding two guidelines, an image, five labels and a divider, so callers
 * use fields instead of ID lookups. inflate builds R.layout.custom_layout_guided_layout and hands
 * its root to bind. bind returns an instance only when all nine children are found, and otherwise
 * throws with the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import co.lanvevio.lanvevio.R;

public final class GuidedLayoutBinding {
  private final ConstraintLayout rootLayout;

  public final Guideline guidelineStart;

  public final Guideline guidelineEnd;

  public final ImageView imageView;

  /**
   * Field numbers do not follow the ID names. labelOne comes from R.id.commonLabelOne and
   * labelFour from R.id.commonLabelTwo, while labelTwo, labelThree and labelFive use
   * guided-prefixed IDs.
   */
  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  public final TextView labelFour;

  public final TextView labelFive;

  /**
   * Typed as a plain View, so any view class under R.id.divider satisfies bind.
   */
  public final View divider;

  private GuidedLayoutBinding(ConstraintLayout rootLayout, Guideline guidelineStart,
      Guideline guidelineEnd, ImageView imageView, TextView labelOne, TextView labelTwo,
      TextView labelThree, TextView labelFour, TextView labelFive, View divider) {
    this.rootLayout = rootLayout;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.imageView = imageView;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.divider = divider;
  }

  /**
   * Checks children in field order and records each ID in id before the lookup, so a null result
   * breaks out with that ID. The root is cast to ConstraintLayout only at the return.
   */
  public static GuidedLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, R.id.guidelineStart);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, R.id.guidelineEnd);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidedImageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.guidedImageView);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.commonLabelOne;
      TextView labelOne = ViewBindings.findChildViewById(rootView, R.id.commonLabelOne);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.guidedLabelTwo;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, R.id.guidedLabelTwo);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.guidedLabelThree;
      TextView labelThree = ViewBindings.findChildViewById(rootView, R.id.guidedLabelThree);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.commonLabelTwo;
      TextView labelFour = ViewBindings.findChildViewById(rootView, R.id.commonLabelTwo);
      if (labelFour == null) {
        break missingId;
      }

      id = R.id.guidedLabelFive;
      TextView labelFive = ViewBindings.findChildViewById(rootView, R.id.guidedLabelFive);
      if (labelFive == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        break missingId;
      }

      return new GuidedLayoutBinding((ConstraintLayout) rootView, guidelineStart, guidelineEnd,
          imageView, labelOne, labelTwo, labelThree, labelFour, labelFive, divider);
    }
    // Turns the recorded ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static GuidedLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only sets layout params here. The addView below does the attaching and fails on a
    // null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_layout_guided_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
