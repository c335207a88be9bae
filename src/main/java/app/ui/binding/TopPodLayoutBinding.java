/*
 * Builds a holder from a view tree the caller has already inflated. It holds a blocking overlay,
 * two guidelines, four icons, a TopPodView and two labels. Many of its IDs are the same ones
 * TopPodCardBinding looks up, but it adds one icon and one label and has no action bar. bind is
 * the only way to create an instance. It resolves each child by ID, casts the root to
 * ConstraintLayout and stores that root both privately and as contentLayout. The first unresolved
 * ID raises a NullPointerException naming it.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import co.lanvevio.lanvevio.ui.custom.mvvm.BlockedFrameLayout;
import co.lanvevio.lanvevio.ui.custom.mvvm.podview.TopPodView;

import support.ViewFinder;

public final class TopPodLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BlockedFrameLayout blockingOverlay;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ImageView leftIcon;

  /**
   * Looked up by R.id.iconTwo, the same ID that TopPodCardBinding stores as middleIcon.
   */
  @NonNull
  public final ImageView rightIcon;

  /**
   * Looked up by R.id.top_icon.
   */
  @NonNull
  public final ImageView topIcon;

  /**
   * Looked up by R.id.image_end.
   */
  @NonNull
  public final ImageView bottomIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TopPodView podView;

  /**
   * Looked up by R.id.title_text.
   */
  @NonNull
  public final TextView nameText;

  /**
   * Looked up by R.id.subtitle_text, the ID that TopPodCardBinding stores as nameText.
   */
  @NonNull
  public final TextView valueText;

  private TopPodLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlockedFrameLayout blockingOverlay, @NonNull Guideline startGuideline,
      @NonNull Guideline endGuideline, @NonNull ImageView leftIcon, @NonNull ImageView rightIcon,
      @NonNull ImageView topIcon, @NonNull ImageView bottomIcon,
      @NonNull ConstraintLayout contentLayout, @NonNull TopPodView podView,
      @NonNull TextView nameText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.blockingOverlay = blockingOverlay;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.topIcon = topIcon;
    this.bottomIcon = bottomIcon;
    this.contentLayout = contentLayout;
    this.podView = podView;
    this.nameText = nameText;
    this.valueText = valueText;
  }

  @NonNull
  public static TopPodLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup reassigns id before checking, so a break leaves it on the failing ID. With both
    // image_end and title_text missing, the message names image_end.
    missingId: {
      id = R.id.blocked_frame;
      BlockedFrameLayout blockingOverlay = ViewFinder.findChildViewById(rootView, id);
      if (blockingOverlay == null) {
        break missingId;
      }

      id = R.id.start_guideline;
      Guideline startGuideline = ViewFinder.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.end_guideline;
      Guideline endGuideline = ViewFinder.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.left_icon;
      ImageView leftIcon = ViewFinder.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.iconTwo;
      ImageView rightIcon = ViewFinder.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.top_icon;
      ImageView topIcon = ViewFinder.findChildViewById(rootView, id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.image_end;
      ImageView bottomIcon = ViewFinder.findChildViewById(rootView, id);
      if (bottomIcon == null) {
        break missingId;
      }

      // The cast happens after seven successful lookups. A root that is not a ConstraintLayout
      // throws ClassCastException there, before podView and the labels are checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.podView;
      TopPodView podView = ViewFinder.findChildViewById(rootView, id);
      if (podView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView nameText = ViewFinder.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView valueText = ViewFinder.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // contentLayout fills both the private root and the public contentLayout field.
      return new TopPodLayoutBinding(contentLayout, blockingOverlay, startGuideline,
          endGuideline, leftIcon, rightIcon, topIcon, bottomIcon, contentLayout, podView, nameText,
          valueText);
    }
    // getResourceName builds the readable name for the failing ID that goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
