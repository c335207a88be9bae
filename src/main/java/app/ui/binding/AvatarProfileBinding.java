/*
 * Wraps an already-inflated avatar row layout and resolves each required child view once, exposing
 * them as final fields so callers need no repeated lookups. bind is the way to build an instance.
 * It looks children up one by one from the root, stops at the first one that is absent and turns
 * that id into a NullPointerException naming the resource. The root is not looked up but cast to
 * ConstraintLayout, and it is stored twice: as the private rootView and as the public
 * avatarLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.analytics_charts.BlazeAvatarView;

import support.ViewFinder;

public final class AvatarProfileBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarCheck;

  @NonNull
  public final ImageView avatarIcon;

  @NonNull
  public final BlazeAvatarView avatarImage;

  @NonNull
  public final ConstraintLayout avatarLayout;

  @NonNull
  public final ImageView avatarSelect;

  @NonNull
  public final TextView avatarText;

  @NonNull
  public final TextView avatarTextProcess;

  @NonNull
  public final Guideline guideline;

  /**
   * Private, so instances come from bind, which has already checked that every argument was found;
   * rootView and avatarLayout receive the same object.
   */
  private AvatarProfileBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatarCheck,
      @NonNull ImageView avatarIcon, @NonNull BlazeAvatarView avatarImage,
      @NonNull ConstraintLayout avatarLayout, @NonNull ImageView avatarSelect,
      @NonNull TextView avatarText, @NonNull TextView avatarTextProcess,
      @NonNull Guideline guideline) {
    this.rootView = rootView;
    this.avatarCheck = avatarCheck;
    this.avatarIcon = avatarIcon;
    this.avatarImage = avatarImage;
    this.avatarLayout = avatarLayout;
    this.avatarSelect = avatarSelect;
    this.avatarText = avatarText;
    this.avatarTextProcess = avatarTextProcess;
    this.guideline = guideline;
  }

  @NonNull
  public static AvatarProfileBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to report its resource name.
    int id;
    // The labelled block lets any failed lookup jump past the return to the shared error path,
    // with id still holding the resource that failed. Lookups run in this order, so if both
    // avatar_check and avatar_text are absent the error names avatar_check.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewFinder.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.avatar_check;
      ImageView avatarCheck = ViewFinder.findChildViewById(rootView, id);
      if (avatarCheck == null) {
        break missingId;
      }

      id = R.id.avatar_select;
      ImageView avatarSelect = ViewFinder.findChildViewById(rootView, id);
      if (avatarSelect == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      BlazeAvatarView avatarImage = ViewFinder.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.avatar_icon;
      ImageView avatarIcon = ViewFinder.findChildViewById(rootView, id);
      if (avatarIcon == null) {
        break missingId;
      }

      // The root view itself serves as the avatar layout.
      ConstraintLayout avatarLayout = (ConstraintLayout) rootView;

      id = R.id.avatar_text;
      TextView avatarText = ViewFinder.findChildViewById(rootView, id);
      if (avatarText == null) {
        break missingId;
      }

      id = R.id.avatar_text_process;
      TextView avatarTextProcess = ViewFinder.findChildViewById(rootView, id);
      if (avatarTextProcess == null) {
        break missingId;
      }

      // avatarLayout is passed as both the root and the layout argument, so the private root and
      // the public avatarLayout field are one ConstraintLayout. A root of another type would
      // already have thrown ClassCastException at the cast above, after the first five lookups
      // succeeded.
      return new AvatarProfileBinding(avatarLayout, avatarCheck, avatarIcon, avatarImage,
          avatarLayout, avatarSelect, avatarText, avatarTextProcess, guideline);
    }
    // Reached only through a break, so id is the first absent view; getResourceName gives the full
    // package:type/entry form, for example ending in id/avatar_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
