/*
 * Binds the pod header views: a guideline, an image, a TopPodView and a label, with the root also
 * exposed as container. Only bind is offered, with no inflate or getRoot, so instances are built
 * from a view already in a hierarchy. PodDetailBinding and StatsRowBinding pass their toolbar view
 * here. bind checks the views in a fixed order and throws a NullPointerException naming the first
 * one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.custom.mvvm.podview.TopPodView;

import support.ViewFinder;

public final class TopPodBinding {
  /**
   * Has no getter; the same object is reachable through container.
   */
  private final ConstraintLayout rootView;

  /**
   * Bound to the id podGuideline.
   */
  public final Guideline guideline;

  /**
   * Bound to the id podImage.
   */
  public final ImageView image;

  public final ConstraintLayout container;

  public final TopPodView topPod;

  public final TextView labelText;

  private TopPodBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull ImageView image, @NonNull ConstraintLayout container, @NonNull TopPodView topPod,
      @NonNull TextView labelText) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.image = image;
    this.container = container;
    this.topPod = topPod;
    this.labelText = labelText;
  }

  @NonNull
  public static TopPodBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.podGuideline;
      Guideline guideline = ViewFinder.findChildViewById(rootView, id);
      if (guideline != null) {
        id = R.id.podImage;
        ImageView image = ViewFinder.findChildViewById(rootView, id);
        if (image != null) {
          // Cast after the guideline and image are found, so a root of another type throws
          // ClassCastException before topPod is checked.
          ConstraintLayout container = (ConstraintLayout) rootView;
          id = R.id.topPod;
          TopPodView topPod = ViewFinder.findChildViewById(rootView, id);
          if (topPod != null) {
            id = R.id.labelText;
            TextView labelText = ViewFinder.findChildViewById(rootView, id);
            if (labelText != null) {
              return new TopPodBinding((ConstraintLayout) rootView, guideline, image, container,
                  topPod, labelText);
            }
          }
        }
      }
      break missingId;
    }
    // id names the failed lookup; for example, a missing label leaves R.id.labelText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
