/*
 * Binds the summary include: one required image looked up by id, with the root kept as the frame
 * that holds it.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

/**
 * Binds the included summary layout: an image inside a frame that is the include's root (the same
 * shape as ImageFrameBinding; callers show or hide the frame and load a picture into the image).
 */
public final class SummaryBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ViewGroup frame;

  private SummaryBinding(@NonNull ViewGroup rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
    this.frame = rootView;
  }

  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static SummaryBinding bind(@NonNull View rootView) {
    // With a single lookup there is no labelled block; a missing image is reported directly with
    // its resource name.
    ImageView image = ViewFinder.findChildViewById(rootView, R.id.frame_image);
    if (image == null) {
      String missingId = rootView.getResources().getResourceName(R.id.frame_image);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a ViewGroup; any other root throws ClassCastException here.
    return new SummaryBinding((ViewGroup) rootView, image);
  }
}
