/*
 * Holds typed references to the views of the checkable_item layout: a LinearLayout root with a
 * check box, an icon and four text views. Callers either inflate the layout, which builds it
 * without attaching and then calls bind, or call bind on a root they already have. bind looks up
 * each child by id in a fixed order and builds the object only when all six are found; otherwise
 * it throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class CheckableItemBinding {
  /**
   * Kept private and exposed through getRoot; bind stores the root it was given, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView footerText;

  private CheckableItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull ImageView iconImage, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView detailText, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.footerText = footerText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckableItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the inflater build layout params from
    // parent while still returning the layout root itself, which bind needs; attaching is then
    // done by hand.
    View root = inflater.inflate(R.layout.checkable_item, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckableItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // Each step sets id before its lookup, so a break always carries the id of the view just found
    // missing; because every break follows such an assignment, id is definitely assigned when
    // getResourceName reads it.
    missingId: {
      id = R.id.check_box;
      CheckBox checkBox = ViewFinder.findRequiredView(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.item_icon_image;
      ImageView iconImage = ViewFinder.findRequiredView(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.item_title_text;
      TextView titleText = ViewFinder.findRequiredView(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.item_subtitle_text;
      TextView subtitleText = ViewFinder.findRequiredView(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = ViewFinder.findRequiredView(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewFinder.findRequiredView(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout; it runs only after
      // all six lookups succeed.
      return new CheckableItemBinding((LinearLayout) rootView, checkBox, iconImage, titleText,
          subtitleText, detailText, footerText);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, for
    // example one ending in id/item_title_text when the title is the first view missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
