/*
 * Binds the views of a color picker layout to typed fields, so callers reach them without repeated
 * ID lookups. Callers either pass an inflated tree to bind, or call inflate, which inflates the
 * layout and then hands its root to bind. bind checks each required child in a fixed order and
 * either returns an instance or throws, so every field of a returned object is non-null. The
 * nested included row is bound through its own binding class. getRoot exposes the root
 * LinearLayout, and contentLayout holds that same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.custom.mvvm.user_color_picker.ColorPickerView;
import co.lanvevio.lanvevio.ui.views.AppSpinner;

public final class ColorPickerBinding2 {
  /**
   * Root of the bound tree and the same object as contentLayout, because bind casts rootView for
   * both.
   */
  private final LinearLayout rootLayout;

  public final ConstraintLayout topLayout;

  public final ConstraintLayout bottomLayout;

  public final ColorPickerView colorPicker;

  public final LinearLayout contentLayout;

  public final Guideline guideline;

  public final ImageView iconOne;

  public final ImageView iconTwo;

  public final ImageView iconThree;

  public final ImageView iconFour;

  public final ImageView iconFive;

  public final ImageView iconSix;

  /**
   * Holds the binding that InputRowBinding.bind builds from the view found under R.id.includedRow,
   * not the raw included view.
   */
  public final InputRowBinding includedRow;

  public final AppSpinner spinner;

  public final SwitchCompat toggle;

  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  public final TextView labelFour;

  public final TextView labelFive;

  public final TextView labelSix;

  public final TextView labelSeven;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ColorPickerBinding2(LinearLayout rootLayout, ConstraintLayout topLayout,
      ConstraintLayout bottomLayout, ColorPickerView colorPicker, LinearLayout contentLayout,
      Guideline guideline, ImageView iconOne, ImageView iconTwo, ImageView iconThree,
      ImageView iconFour, ImageView iconFive, ImageView iconSix, InputRowBinding includedRow,
      AppSpinner spinner, SwitchCompat toggle, TextView labelOne, TextView labelTwo,
      TextView labelThree, TextView labelFour, TextView labelFive, TextView labelSix,
      TextView labelSeven) {
    this.rootLayout = rootLayout;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.colorPicker = colorPicker;
    this.contentLayout = contentLayout;
    this.guideline = guideline;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.iconFive = iconFive;
    this.iconSix = iconSix;
    this.includedRow = includedRow;
    this.spinner = spinner;
    this.toggle = toggle;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
  }

  /**
   * Resolves each required child of rootView by ID and stops at the first one missing. Each step
   * writes the ID it is about to look up into id, so a null result breaks out of the labeled block
   * with id naming exactly that view. Lookups run in field order, so when several views are
   * missing only the first in this sequence is reported.
   */
  public static ColorPickerBinding2 bind(View rootView) {
    int id;
    missingId: {
      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, R.id.topLayout);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, R.id.bottomLayout);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.color_picker;
      ColorPickerView colorPicker = ViewBindings.findChildViewById(rootView, R.id.color_picker);
      if (colorPicker == null) {
        break missingId;
      }

      // The root itself serves as the content layout. A root that is not a LinearLayout throws
      // ClassCastException here, not the missing-view exception, and only after the three lookups
      // above succeed.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iconOne;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, R.id.iconOne);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.iconTwo;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, R.id.iconTwo);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.iconThree;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, R.id.iconThree);
      if (iconThree == null) {
        break missingId;
      }

      id = R.id.iconFour;
      ImageView iconFour = ViewBindings.findChildViewById(rootView, R.id.iconFour);
      if (iconFour == null) {
        break missingId;
      }

      id = R.id.iconFive;
      ImageView iconFive = ViewBindings.findChildViewById(rootView, R.id.iconFive);
      if (iconFive == null) {
        break missingId;
      }

      id = R.id.iconSix;
      ImageView iconSix = ViewBindings.findChildViewById(rootView, R.id.iconSix);
      if (iconSix == null) {
        break missingId;
      }

      id = R.id.includedRow;
      // Looked up as a plain View because the included layout's own types are handled by the
      // nested binding.
      View includedRow = ViewBindings.findChildViewById(rootView, R.id.includedRow);
      if (includedRow == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so an exception from binding the included row surfaces
      // before a missing spinner, toggle or label is reported.
      InputRowBinding binding_includedRow = InputRowBinding.bind(includedRow);

      id = R.id.spinner;
      AppSpinner spinner = ViewBindings.findChildViewById(rootView, R.id.spinner);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, R.id.toggle);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.labelOne;
      TextView labelOne = ViewBindings.findChildViewById(rootView, R.id.labelOne);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.labelTwo;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, R.id.labelTwo);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.labelThree;
      TextView labelThree = ViewBindings.findChildViewById(rootView, R.id.labelThree);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.labelFour;
      TextView labelFour = ViewBindings.findChildViewById(rootView, R.id.labelFour);
      if (labelFour == null) {
        break missingId;
      }

      id = R.id.labelFive;
      TextView labelFive = ViewBindings.findChildViewById(rootView, R.id.labelFive);
      if (labelFive == null) {
        break missingId;
      }

      id = R.id.labelSix;
      TextView labelSix = ViewBindings.findChildViewById(rootView, R.id.labelSix);
      if (labelSix == null) {
        break missingId;
      }

      id = R.id.labelSeven;
      TextView labelSeven = ViewBindings.findChildViewById(rootView, R.id.labelSeven);
      if (labelSeven == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view.
      return new ColorPickerBinding2((LinearLayout) rootView, topLayout, bottomLayout, colorPicker,
          contentLayout, guideline, iconOne, iconTwo, iconThree, iconFour, iconFive, iconSix,
          binding_includedRow, spinner, toggle, labelOne, labelTwo, labelThree, labelFour,
          labelFive, labelSix, labelSeven);
    }
    // getResourceName gives the full package:type/entry form of the ID recorded by the failed
    // step, so the message names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ColorPickerBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the parent only supplies the
    // root's layout params and the addView below does the attaching. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.custom_layout_color_picker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view throws after the root is already in the
    // parent.
    return bind(root);
  }

  public LinearLayout getRoot() {
    return rootLayout;
  }
}
