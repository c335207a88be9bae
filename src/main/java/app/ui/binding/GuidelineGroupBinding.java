/*
 * Inflates the user_select_present layout and binds eight required children under a
 * ConstraintLayout root: a Guideline, a Group, three images, a divider and two text views. inflate
 * creates the tree detached, attaches it only on request, and passes the root to bind. bind checks
 * the ids in declaration order inside a labelled block and throws a NullPointerException naming
 * the first missing one. The root is cast only once every child is found.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class GuidelineGroupBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Group group;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  /**
   * Typed as a plain View, so any kind of view carrying the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private GuidelineGroupBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull Group group, @NonNull ImageView firstImage, @NonNull ImageView secondImage,
      @NonNull ImageView thirdImage, @NonNull View divider, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.group = group;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.divider = divider;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was inflated or passed to bind.
    return rootView;
  }

  @NonNull
  public static GuidelineGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. Adding the view is decided by attachToParent below,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.user_select_present, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidelineGroupBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id set to the missing view.
    int id;
    missingId: {
      id = R.id.guideline;
      // The Guideline and the Group are ConstraintLayout helpers, but they are required by id like
      // any other view and cause the same error when absent.
      Guideline guideline = ViewFinder.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = ViewFinder.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.first_image;
      ImageView firstImage = ViewFinder.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.second_image;
      ImageView secondImage = ViewFinder.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.third_image;
      ImageView thirdImage = ViewFinder.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.divider;
      // No cast narrower than View is asked for here, so only the id's presence is checked.
      View divider = ViewFinder.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The ids carry an item_ prefix that the field names lack. Renaming the ids in the layout
      // means updating these constants, not the fields.
      id = R.id.item_title_text;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.item_subtitle_text;
      TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all eight
      // lookups have passed.
      return new GuidelineGroupBinding((ConstraintLayout) rootView, guideline, group, firstImage,
          secondImage, thirdImage, divider, titleText, subtitleText);
    }
    // For example, with the guideline, group and first image found but second_image missing, id
    // holds R.id.second_image. third_image and the rest are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
