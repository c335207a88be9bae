/*
 * Builds a holder from a view tree that the caller has already inflated. It holds a blocking
 * overlay, two guidelines, three icons, an action bar, a TopPodView and one label. bind is the
 * only way to create an instance, so callers inflate the layout themselves and pass its root here.
 * The root must be a ConstraintLayout; it is stored both as rootView and as the public
 * contentLayout. A missing child aborts with a NullPointerException naming its ID.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import co.lanvevio.lanvevio.ui.custom.mvvm.BlockedFrameLayout;
import co.lanvevio.lanvevio.ui.custom.mvvm.podview.TopPodView;

import support.ViewFinder;

public final class TopPodCardBinding {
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
   * Looked up by R.id.iconTwo.
   */
  @NonNull
  public final ImageView middleIcon;

  /**
   * Looked up by R.id.top_icon.
   */
  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final LinearLayoutCompat actionBar;

  /**
   * The root itself, cast in bind; it is not a separate child view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TopPodView podView;

  /**
   * Looked up by R.id.subtitle_text.
   */
  @NonNull
  public final TextView nameText;

  private TopPodCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlockedFrameLayout blockingOverlay, @NonNull Guideline startGuideline,
      @NonNull Guideline endGuideline, @NonNull ImageView leftIcon, @NonNull ImageView middleIcon,
      @NonNull ImageView rightIcon, @NonNull LinearLayoutCompat actionBar,
      @NonNull ConstraintLayout contentLayout, @NonNull TopPodView podView,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.blockingOverlay = blockingOverlay;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.leftIcon = leftIcon;
    this.middleIcon = middleIcon;
    this.rightIcon = rightIcon;
    this.actionBar = actionBar;
    this.contentLayout = contentLayout;
    this.podView = podView;
    this.nameText = nameText;
  }

  @NonNull
  public static TopPodCardBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks here with id still set to the failing ID. If both left_icon and
    // podView are missing, the message names left_icon because it is checked first.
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
      ImageView middleIcon = ViewFinder.findChildViewById(rootView, id);
      if (middleIcon == null) {
        break missingId;
      }

      id = R.id.top_icon;
      ImageView rightIcon = ViewFinder.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.action_bar;
      LinearLayoutCompat actionBar = ViewFinder.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a ConstraintLayout throws
      // ClassCastException only after the first seven children are found, and before podView is
      // checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.podView;
      TopPodView podView = ViewFinder.findChildViewById(rootView, id);
      if (podView == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView nameText = ViewFinder.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // contentLayout is passed twice, filling both the private root field and the public one.
      return new TopPodCardBinding(contentLayout, blockingOverlay, startGuideline,
          endGuideline, leftIcon, middleIcon, rightIcon, actionBar, contentLayout, podView,
          nameText);
    }
    // Turns the failing numeric ID into its resource name so the exception says which view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
