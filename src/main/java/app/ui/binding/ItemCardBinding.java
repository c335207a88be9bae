/*
 * Binds the item_card layout. Its ConstraintLayout root holds a ComposeView, a Guideline, three
 * TextViews, a FrameLayout and three ImageViews. inflate creates the layout detached, optionally
 * adds it to parent, and passes the root to bind. bind fetches the nine children one at a time and
 * records each id before its lookup, so the first absent view can be named in the
 * NullPointerException it throws. Only when all nine are found does bind build the binding.
 * container and getRoot both return the root view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class ItemCardBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeView;

  /**
   * The guideline is a required view, so a layout without R.id.guideline cannot be bound.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final FrameLayout imageFrame;

  @NonNull
  public final ImageView iconStart;

  @NonNull
  public final ImageView iconMiddle;

  @NonNull
  public final ImageView iconEnd;

  private ItemCardBinding(@NonNull ConstraintLayout rootView, @NonNull ComposeView composeView,
      @NonNull Guideline guideline, @NonNull ConstraintLayout container,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView captionText, @NonNull FrameLayout imageFrame,
      @NonNull ImageView iconStart, @NonNull ImageView iconMiddle, @NonNull ImageView iconEnd) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.guideline = guideline;
    this.container = container;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
    this.imageFrame = imageFrame;
    this.iconStart = iconStart;
    this.iconMiddle = iconMiddle;
    this.iconEnd = iconEnd;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the item_card root itself. The view is attached below only on
    // request, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = (ComposeView) ViewFinder.findChildViewById(rootView, R.id.composeView);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewFinder.findChildViewById(rootView, R.id.guideline);
      if (guideline == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a root that is not a ConstraintLayout fails here
      // only after composeView and guideline were found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.item_card_titleText;
      TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, R.id.item_card_titleText);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.item_card_subtitleText;
      TextView subtitleText = (TextView) ViewFinder.findChildViewById(rootView, R.id.item_card_subtitleText);
      if (subtitleText == null) {
        break missingId;
      }

      // captionText is read from vText and imageFrame from thumbnail, so error messages name those
      // ids, not the field names.
      id = R.id.vText;
      TextView captionText = (TextView) ViewFinder.findChildViewById(rootView, R.id.vText);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      FrameLayout imageFrame = (FrameLayout) ViewFinder.findChildViewById(rootView, R.id.thumbnail);
      if (imageFrame == null) {
        break missingId;
      }

      // The three icons are looked up start, middle, end. If both vMiddle and vEnd are missing,
      // only vMiddle is reported.
      id = R.id.vStart;
      ImageView iconStart = (ImageView) ViewFinder.findChildViewById(rootView, R.id.vStart);
      if (iconStart == null) {
        break missingId;
      }

      id = R.id.vMiddle;
      ImageView iconMiddle = (ImageView) ViewFinder.findChildViewById(rootView, R.id.vMiddle);
      if (iconMiddle == null) {
        break missingId;
      }

      id = R.id.vEnd;
      ImageView iconEnd = (ImageView) ViewFinder.findChildViewById(rootView, R.id.vEnd);
      if (iconEnd == null) {
        break missingId;
      }

      // Both the first and the fourth argument are the root view.
      return new ItemCardBinding((ConstraintLayout) rootView, composeView, guideline, container,
          titleText, subtitleText, captionText, imageFrame, iconStart, iconMiddle, iconEnd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
