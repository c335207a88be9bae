/*
 * Binds an already inflated view tree: it checks for five required children by id and exposes them
 * together with the root. There is no inflate method here, so the caller must supply the root.
 * bind collects the views in order inside a labelled block, and the first missing id ends the
 * block and is reported by name. The overlay field is never looked up, because it is the root
 * itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.custom.mvvm.BlockedFrameLayout;

import support.ViewFinder;

public final class BlockedFrameBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BlockedFrameLayout blockedFrame;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final ConstraintLayout overlay;

  @NonNull
  public final TextView messageText;

  private BlockedFrameBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlockedFrameLayout blockedFrame, @NonNull ImageView firstIcon,
      @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon,
      @NonNull ConstraintLayout overlay, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.blockedFrame = blockedFrame;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.overlay = overlay;
    this.messageText = messageText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that overlay holds.
    return rootView;
  }

  @NonNull
  public static BlockedFrameBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id set to the missing view.
    int id;
    missingId: {
      id = R.id.blocked_frame;
      BlockedFrameLayout blockedFrame = ViewFinder.findChildViewById(rootView, id);
      if (blockedFrame == null) {
        break missingId;
      }

      id = R.id.blocked_first_icon;
      ImageView firstIcon = ViewFinder.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.blocked_second_icon;
      ImageView secondIcon = ViewFinder.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.third_icon;
      ImageView thirdIcon = ViewFinder.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      // overlay is the root cast again, so overlay and getRoot() return one object. The cast sits
      // between lookups, so a root of another type fails here before message_text is checked.
      ConstraintLayout overlay = (ConstraintLayout) rootView;

      id = R.id.message_text;
      TextView messageText = ViewFinder.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new BlockedFrameBinding((ConstraintLayout) rootView, blockedFrame, firstIcon,
          secondIcon, thirdIcon, overlay, messageText);
    }
    // This line is reached only through a break. For example, when the first icon is found but not
    // the second, id holds R.id.blocked_second_icon and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
