/*
 * Inflates the user_picture_edit layout and exposes four required children under a
 * ConstraintLayout root: a container view, an image, a title text and a custom picture view. Both
 * inflate overloads create the tree detached and end in bind. bind looks up the four ids in order
 * inside a labelled block, and the first null ends the block and is reported by resource name. The
 * root is cast only after every child is found.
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

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.UserEditPictureView;

import support.ViewFinder;

public final class UserPictureEditBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so only the presence of the container id is checked, not the view's
   * kind.
   */
  @NonNull
  public final View container;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final UserEditPictureView picture;

  private UserPictureEditBinding(@NonNull ConstraintLayout rootView, @NonNull View container,
      @NonNull ImageView image, @NonNull TextView title, @NonNull UserEditPictureView picture) {
    this.rootView = rootView;
    this.container = container;
    this.image = image;
    this.title = title;
    this.picture = picture;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPictureEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root carries no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPictureEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params here.
    View root = inflater.inflate(R.layout.user_picture_edit, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPictureEditBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id set to the missing view.
    int id;
    missingId: {
      id = R.id.container;
      View container = ViewFinder.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewFinder.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.picture;
      // Checked last, so it is reported only when container, image and title were all found.
      UserEditPictureView picture = ViewFinder.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here rather than the missing-view error.
      return new UserPictureEditBinding((ConstraintLayout) rootView, container, image, title,
          picture);
    }
    // For example, if the image is missing, id holds R.id.image and title and picture are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
