/*
 * Binds an already inflated FrameLayout that must contain one image with the frame_image id. The
 * frame field is not looked up: it is the root itself. A missing image leads to a
 * NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class ImageFrameBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout frame;

  private ImageFrameBinding(@NonNull FrameLayout rootView, @NonNull ImageView image,
      @NonNull FrameLayout frame) {
    this.rootView = rootView;
    this.image = image;
    this.frame = frame;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageFrameBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id set to the missing view.
    int id;
    missingId: {
      id = R.id.frame_image;
      ImageView image = ViewFinder.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // frame is the same object as the root, so frame and getRoot() are interchangeable. A root
      // that is not a FrameLayout throws ClassCastException here.
      FrameLayout frame = (FrameLayout) rootView;

      return new ImageFrameBinding((FrameLayout) rootView, image, frame);
    }
    // Only a missing frame_image reaches this line, since it is the single lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
