/*
 * Collects the four images, the divider and a nested progress section of a row view that already
 * exists. MultiRowBinding calls bind once for each row it contains. bind resolves the children in
 * order and stops at the first null with a NullPointerException naming that id. Otherwise it
 * returns the binding.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import support.ViewFinder;

public final class ImageRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself rather than looking up a child.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView imageA;

  @NonNull
  public final ImageView imageB;

  @NonNull
  public final ImageView imageC;

  @NonNull
  public final ImageView imageD;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ProgressBinding2 badge;

  private ImageRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView imageA,
      @NonNull ImageView imageB, @NonNull ImageView imageC, @NonNull ImageView imageD,
      @NonNull View dividerView, @NonNull ProgressBinding2 badge) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.imageA = imageA;
    this.imageB = imageB;
    this.imageC = imageC;
    this.imageD = imageD;
    this.dividerView = dividerView;
    this.badge = badge;
  }

  @NonNull
  public static ImageRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast happens before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even if every child is present.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.icon_a;
      ImageView imageA = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageA == null) {
        break missingId;
      }

      id = R.id.image_b;
      ImageView imageB = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageB == null) {
        break missingId;
      }

      // imageC is looked up under R.id.icon_b, while imageA uses R.id.icon_a and the other two use
      // image_ ids.
      id = R.id.icon_b;
      ImageView imageC = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageC == null) {
        break missingId;
      }

      id = R.id.image_d;
      ImageView imageD = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageD == null) {
        break missingId;
      }

      id = R.id.image_row_divider_view;
      View dividerView = ViewFinder.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.badge;
      View badge = ViewFinder.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }
      // The badge view is wrapped by ProgressBinding2.bind; any exception that call throws
      // propagates out of this method.
      ProgressBinding2 badgeBinding = ProgressBinding2.bind(badge);

      return new ImageRowBinding((ConstraintLayout) rootView, contentLayout, imageA, imageB, imageC,
          imageD, dividerView, badgeBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
