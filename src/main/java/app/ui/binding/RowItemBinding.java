/*
 * Binds the services_item layout, whose root is a LinearLayout. Four TextViews and an ImageView
 * are found by ID, the root doubles as the container field, and a missing ID ends in an exception
 * carrying its resource name. inflate calls bind after an unattached inflate and an optional
 * addView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class RowItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView labelText;

  private RowItemBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull LinearLayout container, @NonNull ImageView icon,
      @NonNull TextView valueText, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.container = container;
    this.icon = icon;
    this.valueText = valueText;
    this.labelText = labelText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.services_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field names do not follow the IDs: titleText is read from batGaugeBackground and
      // subtitleText from batGaugePercent, so layout edits must be traced through these pairs.
      id = R.id.batGaugeBackground;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.batGaugePercent;
      TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root is reused as container between lookups. id still holds batGaugePercent here, and
      // a root that is not a LinearLayout throws ClassCastException instead of the missing-view
      // error.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.gaugeImage;
      ImageView icon = ViewFinder.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // valueText comes from txtNotificationIcon and labelText from _text, and both are required
      // TextViews.
      id = R.id.txtNotificationIcon;
      TextView valueText = ViewFinder.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id._text;
      TextView labelText = ViewFinder.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      return new RowItemBinding((LinearLayout) rootView, titleText, subtitleText, container, icon,
          valueText, labelText);
    }
    // For instance, if gaugeImage is absent, the method stops there without checking
    // txtNotificationIcon or _text, and the message names gaugeImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
