/*
 * Binds the footer's image, subtitle and pod view by id under a ConstraintLayout root. It stops at
 * the first missing view and names its id in a NullPointerException. The root is stored twice, as
 * rootView behind getRoot and as the public contentLayout, so both return the same layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.custom.mvvm.podview.TopPodView;

import support.ViewFinder;

/**
 * Binding for the included R.layout.included_footer bar: back image, subtitle and the pod view.
 * The root is the content layout itself.
 */
public final class IncludedFooterBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TopPodView topPodView;

  private IncludedFooterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageTwo,
      @NonNull TextView subtitleText, @NonNull TopPodView topPodView) {
    this.rootView = rootView;
    // contentLayout is the root itself, not a looked-up child, so it can never be the missing
    // view.
    this.contentLayout = rootView;
    this.imageTwo = imageTwo;
    this.subtitleText = subtitleText;
    this.topPodView = topPodView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_two;
      ImageView imageTwo = ViewFinder.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.top_pod_view;
      TopPodView topPodView = ViewFinder.findChildViewById(rootView, id);
      if (topPodView == null) {
        break missingId;
      }

      // The cast runs only after all three children are found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new IncludedFooterBinding((ConstraintLayout) rootView, imageTwo, subtitleText,
          topPodView);
    }
    // id holds whichever lookup failed. For example, it is R.id.subtitle_text when the image
    // exists but the subtitle does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
