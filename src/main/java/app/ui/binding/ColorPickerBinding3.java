/*
 * Wraps the color_picker_3 layout. inflate builds the view tree and hands its root to bind. bind
 * looks up the required children by ID and packs them into one immutable holder. The root itself
 * is exposed as contentLayout, and the included row is wrapped in its own BlockedFrameBinding. If
 * a required child is not found, binding ends with a NullPointerException naming that ID.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.ui.custom.mvvm.user_color_picker.MultipleColorPickerView;

import support.ViewFinder;

public final class ColorPickerBinding3 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MultipleColorPickerView colorPicker;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Nested binding over the view found by R.id.includedRow, so callers get that binding rather
   * than the raw view.
   */
  @NonNull
  public final BlockedFrameBinding previewSection;

  @NonNull
  public final TextView labelText;

  private ColorPickerBinding3(@NonNull ConstraintLayout rootView,
      @NonNull MultipleColorPickerView colorPicker, @NonNull ConstraintLayout contentLayout,
      @NonNull BlockedFrameBinding previewSection, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.colorPicker = colorPicker;
    this.contentLayout = contentLayout;
    this.previewSection = previewSection;
    this.labelText = labelText;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ColorPickerBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only so it can build layout params, and it never attaches here,
    // so root is the inflated view itself and not the parent. When attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.color_picker_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerBinding3 bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block while id still holds the ID being tried, so the
    // exception below names the first missing view in lookup order.
    missingId: {
      id = R.id.color_picker_3_color_picker;
      MultipleColorPickerView colorPicker = ViewFinder.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException once the color
      // picker has been found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.includedRow;
      View previewSection = ViewFinder.findChildViewById(rootView, id);
      if (previewSection == null) {
        break missingId;
      }
      BlockedFrameBinding binding_previewSection = BlockedFrameBinding.bind(previewSection);

      id = R.id.text_nine;
      TextView labelText = ViewFinder.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      return new ColorPickerBinding3(contentLayout, colorPicker, contentLayout,
          binding_previewSection, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
