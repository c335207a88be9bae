/*
 * Holds typed references to the eight PodColorView swatches of the color_picker layout and to its
 * ConstraintLayout root. inflate creates the layout and hands its root to bind. bind looks the
 * swatches up in a fixed order, stops at the first lookup that returns null, and throws a
 * NullPointerException naming that id's resource. All fields are set once in the private
 * constructor, so a binding exists only when all eight swatches were found. This class offers no
 * getRoot and no one-argument inflate, so callers reach the root through container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.PodColorView;

import support.ViewFinder;

public final class ColorPickerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root itself instead of looking up
   * a child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final PodColorView colorSwatch1;

  @NonNull
  public final PodColorView colorSwatch2;

  @NonNull
  public final PodColorView colorSwatch3;

  @NonNull
  public final PodColorView colorSwatch4;

  @NonNull
  public final PodColorView colorSwatch5;

  @NonNull
  public final PodColorView colorSwatch6;

  @NonNull
  public final PodColorView colorSwatch7;

  @NonNull
  public final PodColorView colorSwatch8;

  private ColorPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull PodColorView colorSwatch1,
      @NonNull PodColorView colorSwatch2, @NonNull PodColorView colorSwatch3,
      @NonNull PodColorView colorSwatch4, @NonNull PodColorView colorSwatch5,
      @NonNull PodColorView colorSwatch6, @NonNull PodColorView colorSwatch7,
      @NonNull PodColorView colorSwatch8) {
    this.rootView = rootView;
    this.container = container;
    this.colorSwatch1 = colorSwatch1;
    this.colorSwatch2 = colorSwatch2;
    this.colorSwatch3 = colorSwatch3;
    this.colorSwatch4 = colorSwatch4;
    this.colorSwatch5 = colorSwatch5;
    this.colorSwatch6 = colorSwatch6;
    this.colorSwatch7 = colorSwatch7;
    this.colorSwatch8 = colorSwatch8;
  }

  @NonNull
  public static ColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from attaching the view, so parent only supplies layout
    // parameters. Adding the view below means bind always receives the inflated root and not the
    // parent.
    View root = inflater.inflate(R.layout.color_picker, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // This is a labeled block. Each break skips the constructor call and lands on the throw after
    // the block, where id still holds the id that failed. For example, if picker_color_3 is
    // absent, swatches 1 and 2 are found, id is set to picker_color_3, and the error names that
    // resource.
    missingId: {
      // The root itself must be a ConstraintLayout; any other type fails here with a
      // ClassCastException before any swatch is looked up.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.picker_color_1;
      // A view found under this id that is not a PodColorView fails the cast with a
      // ClassCastException, not with the missing-view error.
      PodColorView colorSwatch1 = (PodColorView) ViewFinder.findChildViewById(rootView, R.id.picker_color_1);
      if (colorSwatch1 == null) {
        break missingId;
      }

      id = R.id.picker_color_2;
      PodColorView colorSwatch2 = (PodColorView) ViewFinder.findChildViewById(rootView, R.id.picker_color_2);
      if (colorSwatch2 == null) {
        break missingId;
      }

      id = R.id.picker_color_3;
      PodColorView colorSwatch3 = (PodColorView) ViewFinder.findChildViewById(rootView, R.id.picker_color_3);
      if (colorSwatch3 == null) {
        break missingId;
      }

      id = R.id.picker_color_4;
      PodColorView colorSwatch4 = (PodColorView) ViewFinder.findChildViewById(rootView, R.id.picker_color_4);
      if (colorSwatch4 == null) {
        break missingId;
      }

      id = R.id.picker_color_5;
      PodColorView colorSwatch5 = (PodColorView) ViewFinder.findChildViewById(rootView, R.id.picker_color_5);
      if (colorSwatch5 == null) {
        break missingId;
      }

      id = R.id.picker_color_6;
      PodColorView colorSwatch6 = (PodColorView) ViewFinder.findChildViewById(rootView, R.id.picker_color_6);
      if (colorSwatch6 == null) {
        break missingId;
      }

      id = R.id.picker_color_7;
      PodColorView colorSwatch7 = (PodColorView) ViewFinder.findChildViewById(rootView, R.id.picker_color_7);
      if (colorSwatch7 == null) {
        break missingId;
      }

      id = R.id.picker_color_8;
      PodColorView colorSwatch8 = (PodColorView) ViewFinder.findChildViewById(rootView, R.id.picker_color_8);
      if (colorSwatch8 == null) {
        break missingId;
      }

      return new ColorPickerBinding((ConstraintLayout) rootView, container, colorSwatch1,
          colorSwatch2, colorSwatch3, colorSwatch4, colorSwatch5, colorSwatch6, colorSwatch7,
          colorSwatch8);
    }
    // getResourceName turns the numeric id back into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
