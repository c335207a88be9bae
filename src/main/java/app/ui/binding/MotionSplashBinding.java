/*
 * Wraps the motion_splash layout, whose root is a MotionLayout. inflate builds the tree, and bind
 * resolves eleven children by id in a fixed order: three images, an animation view, two
 * guidelines, a divider and four text views. The root is also stored a second time, as
 * motionLayout. Any null lookup stops the search with a NullPointerException naming that id.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Guideline;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

import support.ViewFinder;

public final class MotionSplashBinding {
  /**
   * Holds the same object as motionLayout.
   */
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * Cast to ShapeableImageView, so a plain ImageView under this id would throw ClassCastException.
   */
  @NonNull
  public final ShapeableImageView avatarView;

  /**
   * The view under R.id.animationView must be a LottieAnimationView, or the cast fails.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  /**
   * Not a child lookup: bind casts the root view itself, so this equals rootView.
   */
  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView footerText;

  /**
   * Found under R.id.bottomGuideline, apart from guideline, which comes from
   * R.id.motion_splash_guideline.
   */
  @NonNull
  public final Guideline bottomGuideline;

  private MotionSplashBinding(@NonNull MotionLayout rootView, @NonNull ImageView imageView,
      @NonNull ShapeableImageView avatarView, @NonNull LottieAnimationView animationView,
      @NonNull Guideline guideline, @NonNull View dividerView, @NonNull ImageView iconView,
      @NonNull TextView titleView, @NonNull MotionLayout motionLayout, @NonNull TextView infoText,
      @NonNull TextView subtitleText, @NonNull TextView footerText,
      @NonNull Guideline bottomGuideline) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.avatarView = avatarView;
    this.animationView = animationView;
    this.guideline = guideline;
    this.dividerView = dividerView;
    this.iconView = iconView;
    this.titleView = titleView;
    this.motionLayout = motionLayout;
    this.infoText = infoText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
    this.bottomGuideline = bottomGuideline;
  }

  @NonNull
  public static MotionSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params, and attachment happens in addView
    // below, so passing true needs a non-null parent.
    View root = inflater.inflate(R.layout.motion_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MotionSplashBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id of the lookup in progress, so leaving the block reports the first absent
    // view; for example, with titleView missing, lookups stop there and the message names
    // R.id.titleView.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.motion_splash_avatar_view;
      ShapeableImageView avatarView = (ShapeableImageView) ViewFinder.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.animationView;
      LottieAnimationView animationView = (LottieAnimationView) ViewFinder.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.motion_splash_guideline;
      Guideline guideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.motion_splash_divider_view;
      View dividerView = ViewFinder.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast here, between titleView and infoText, so a root that is not a
      // MotionLayout throws ClassCastException before the last four lookups run, and no
      // NullPointerException is raised.
      MotionLayout root = (MotionLayout) rootView;

      id = R.id.motion_splash_info_text;
      TextView infoText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.motion_splash_subtitleText;
      TextView subtitleText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.motion_splash_footerText;
      TextView footerText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.bottomGuideline;
      // This is the last lookup. The root cast at the return cannot fail, because the same cast
      // already succeeded above.
      Guideline bottomGuideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      // root and the cast rootView are the same object, stored in two fields.
      return new MotionSplashBinding((MotionLayout) rootView, imageView, avatarView, animationView,
          guideline, dividerView, iconView, titleView, root, infoText, subtitleText, footerText,
          bottomGuideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
