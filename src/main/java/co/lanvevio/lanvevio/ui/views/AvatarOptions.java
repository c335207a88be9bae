/*
 * Shares one circle-crop RequestOptions, and the private constructor keeps the class from being
 * instantiated.
 */
package co.lanvevio.lanvevio.ui.views;

import com.bumptech.glide.request.RequestOptions;

/** Glide options of the user's avatar. */
public final class AvatarOptions {
  public static final RequestOptions PHOTO_OPTIONS = RequestOptions.circleCropTransform();

  private AvatarOptions() {
  }
}
