/*
 * Wraps the settings_panel layout: inflate builds the tree, and bind resolves thirteen children by
 * id in a fixed order. Several of them use view classes from the app's own packages, one is an
 * included section wrapped by GuidelineImageBinding.bind, and six are text views. The first null
 * lookup ends the search with a NullPointerException naming that id. Otherwise the root is cast to
 * ConstraintLayout and returned through getRoot.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import co.lanvevio.lanvevio.ui.custom.mvvm.user_color_picker.ColorPickerView;
import co.lanvevio.lanvevio.ui.views.AppSpinner;
import co.lanvevio.lanvevio.ui.views.MeasurementToggleView;
import co.lanvevio.lanvevio.ui.views.insta_dots.InstaDotView;

import support.ViewFinder;

public final class SettingsPanelBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Cast to ColorPickerView, so the view under R.id.settings_panel_color_picker must be that class
   * or bind throws ClassCastException.
   */
  @NonNull
  public final ColorPickerView colorPicker;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final InstaDotView dotIndicator;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final MeasurementToggleView measurementToggle;

  @NonNull
  public final AppSpinner spinner;

  /**
   * Wraps the view found under R.id.guideline_image; the same binding type backs
   * ComposeTextBinding2.footer.
   */
  @NonNull
  public final GuidelineImageBinding header;

  @NonNull
  public final TextView itemLabel;

  /**
   * Comes from R.id.text_seven, and statusLabel below from R.id.text_eight.
   */
  @NonNull
  public final TextView valueLabel;

  @NonNull
  public final TextView unitLabel;

  @NonNull
  public final TextView hintLabel;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final TextView footerLabel;

  private SettingsPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorPickerView colorPicker, @NonNull ComposeView composeView,
      @NonNull InstaDotView dotIndicator, @NonNull Guideline guideline,
      @NonNull MeasurementToggleView measurementToggle, @NonNull AppSpinner spinner,
      @NonNull GuidelineImageBinding header, @NonNull TextView itemLabel,
      @NonNull TextView valueLabel, @NonNull TextView unitLabel, @NonNull TextView hintLabel,
      @NonNull TextView statusLabel, @NonNull TextView footerLabel) {
    this.rootView = rootView;
    this.colorPicker = colorPicker;
    this.composeView = composeView;
    this.dotIndicator = dotIndicator;
    this.guideline = guideline;
    this.measurementToggle = measurementToggle;
    this.spinner = spinner;
    this.header = header;
    this.itemLabel = itemLabel;
    this.valueLabel = valueLabel;
    this.unitLabel = unitLabel;
    this.hintLabel = hintLabel;
    this.statusLabel = statusLabel;
    this.footerLabel = footerLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params, and attachment is done by
    // addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsPanelBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to it; with the color picker and composeView
    // found but R.id.settings_panel_dot_indicator absent, the message names that id and the
    // remaining ten lookups never run.
    missingId: {
      id = R.id.settings_panel_color_picker;
      ColorPickerView colorPicker = (ColorPickerView) ViewFinder.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = (ComposeView) ViewFinder.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.settings_panel_dot_indicator;
      InstaDotView dotIndicator = (InstaDotView) ViewFinder.findChildViewById(rootView, id);
      if (dotIndicator == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.measurement_toggle;
      // Each custom view type is checked by its cast, so a view of a different class under these
      // ids throws ClassCastException and never reaches the missing-id exception.
      MeasurementToggleView measurementToggle = (MeasurementToggleView) ViewFinder.findChildViewById(rootView, id);
      if (measurementToggle == null) {
        break missingId;
      }

      id = R.id.spinner;
      AppSpinner spinner = (AppSpinner) ViewFinder.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.guideline_image;
      View header = ViewFinder.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Any exception from GuidelineImageBinding.bind propagates from here, before the six text
      // views are checked.
      GuidelineImageBinding headerBinding = GuidelineImageBinding.bind(header);

      id = R.id.item_label;
      TextView itemLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (itemLabel == null) {
        break missingId;
      }

      id = R.id.text_seven;
      TextView valueLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (valueLabel == null) {
        break missingId;
      }

      id = R.id.unit_label;
      TextView unitLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (unitLabel == null) {
        break missingId;
      }

      id = R.id.hint_label;
      TextView hintLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (hintLabel == null) {
        break missingId;
      }

      id = R.id.text_eight;
      TextView statusLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.footer_label;
      TextView footerLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (footerLabel == null) {
        break missingId;
      }

      // The root cast is the last step, after all thirteen lookups succeed.
      return new SettingsPanelBinding((ConstraintLayout) rootView, colorPicker, composeView,
          dotIndicator, guideline, measurementToggle, spinner, headerBinding, itemLabel,
          valueLabel, unitLabel, hintLabel, statusLabel, footerLabel);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows the id by
    // name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
