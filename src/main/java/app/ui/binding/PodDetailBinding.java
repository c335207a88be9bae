/*
 * Binds the pod_detail layout: a fragment container, an image, three text views and a nested
 * TopPodBinding, with the root exposed under a second name. Either inflate overload creates the
 * layout and hands its root to bind. bind casts the root first, then checks each view in order and
 * returns an instance only if all are present. A missing view is reported as a
 * NullPointerException naming its resource; the private constructor leaves bind as the only way
 * in.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class PodDetailBinding {
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, cast at the start of bind.
   */
  public final ConstraintLayout rootLayout;

  public final FragmentContainerView fragmentContainer;

  public final ImageView image;

  /**
   * Wraps the view with id toolbar, not topPod, in a TopPodBinding.
   */
  public final TopPodBinding topPod;

  public final TextView titleText;

  public final TextView detailText;

  public final TextView statusText;

  private PodDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull FragmentContainerView fragmentContainer,
      @NonNull ImageView image, @NonNull TopPodBinding topPod, @NonNull TextView titleText,
      @NonNull TextView detailText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.fragmentContainer = fragmentContainer;
    this.image = image;
    this.topPod = topPod;
    this.titleText = titleText;
    this.detailText = detailText;
    this.statusText = statusText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PodDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; adding getRoot() to a hierarchy is the caller's
    // job.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PodDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout's own root for bind. attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.pod_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PodDetailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by its resource name.
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type fails with ClassCastException at once,
      // before fragmentContainer is checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewFinder.findChildViewById(rootView, id);
      if (fragmentContainer != null) {
        id = R.id.image;
        ImageView image = ViewFinder.findChildViewById(rootView, id);
        if (image != null) {
          View topPod_v;
          id = R.id.toolbar;
          topPod_v = ViewFinder.findChildViewById(rootView, id);
          if (topPod_v != null) {
            // The nested binding runs before titleText is looked up, and it checks the toolbar
            // view's inner views through TopPodBinding.bind.
            TopPodBinding topPod = TopPodBinding.bind(topPod_v);
            id = R.id.titleText;
            TextView titleText = ViewFinder.findChildViewById(rootView, id);
            if (titleText != null) {
              id = R.id.detailText;
              TextView detailText = ViewFinder.findChildViewById(rootView, id);
              if (detailText != null) {
                id = R.id.statusText;
                TextView statusText = ViewFinder.findChildViewById(rootView, id);
                if (statusText != null) {
                  return new PodDetailBinding((ConstraintLayout) rootView, rootLayout,
                      fragmentContainer, image, topPod, titleText, detailText, statusText);
                }
              }
            }
          }
        }
      }
      break missingId;
    }
    // id holds the value from the failed lookup; for example, a missing detailText leaves
    // R.id.detailText for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
