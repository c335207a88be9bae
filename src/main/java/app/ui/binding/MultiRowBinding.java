/*
 * Binds a view that contains five copies of the image row plus its own icons, labels and divider.
 * bind first resolves the content layout, then the five rows, passing each to
 * ImageRowBinding.bind. After that it resolves three icons, four labels and a divider, in that
 * order. The first null lookup stops everything with a NullPointerException naming that id. The
 * root is cast to ConstraintLayout both for the stored root and for rowContainer.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import support.ViewFinder;

public final class MultiRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child found under R.id.multi_row_contentLayout, unlike rowContainer, which is the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * rowA through rowE wrap the views under R.id.row_a through R.id.row_e; each is a separate
   * binding object returned by its own ImageRowBinding.bind call.
   */
  @NonNull
  public final ImageRowBinding rowA;

  @NonNull
  public final ImageRowBinding rowB;

  @NonNull
  public final ImageRowBinding rowC;

  @NonNull
  public final ImageRowBinding rowD;

  @NonNull
  public final ImageRowBinding rowE;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final ConstraintLayout rowContainer;

  @NonNull
  public final ImageView iconA;

  @NonNull
  public final ImageView iconB;

  @NonNull
  public final ImageView iconC;

  @NonNull
  public final TextView labelA;

  @NonNull
  public final TextView labelB;

  @NonNull
  public final TextView labelC;

  @NonNull
  public final TextView labelD;

  @NonNull
  public final View divider;

  private MultiRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageRowBinding rowA,
      @NonNull ImageRowBinding rowB, @NonNull ImageRowBinding rowC,
      @NonNull ImageRowBinding rowD, @NonNull ImageRowBinding rowE,
      @NonNull ConstraintLayout rowContainer, @NonNull ImageView iconA, @NonNull ImageView iconB,
      @NonNull ImageView iconC, @NonNull TextView labelA, @NonNull TextView labelB,
      @NonNull TextView labelC, @NonNull TextView labelD, @NonNull View divider) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.rowA = rowA;
    this.rowB = rowB;
    this.rowC = rowC;
    this.rowD = rowD;
    this.rowE = rowE;
    this.rowContainer = rowContainer;
    this.iconA = iconA;
    this.iconB = iconB;
    this.iconC = iconC;
    this.labelA = labelA;
    this.labelB = labelB;
    this.labelC = labelC;
    this.labelD = labelD;
    this.divider = divider;
  }

  @NonNull
  public static MultiRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.multi_row_contentLayout;
      // The cast requires the view under this id to be a ConstraintLayout; a view of another type
      // throws ClassCastException and does not reach the missing-id path.
      ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.row_a;
      View rowA = ViewFinder.findChildViewById(rootView, id);
      if (rowA == null) {
        break missingId;
      }
      // The nested bind runs right away; a row_a view lacking R.id.badge, for example, makes
      // ImageRowBinding.bind throw its own NullPointerException naming R.id.badge before row_b is
      // looked up.
      ImageRowBinding rowABinding = ImageRowBinding.bind(rowA);

      id = R.id.row_b;
      View rowB = ViewFinder.findChildViewById(rootView, id);
      if (rowB == null) {
        break missingId;
      }
      ImageRowBinding rowBBinding = ImageRowBinding.bind(rowB);

      id = R.id.row_c;
      View rowC = ViewFinder.findChildViewById(rootView, id);
      if (rowC == null) {
        break missingId;
      }
      ImageRowBinding rowCBinding = ImageRowBinding.bind(rowC);

      id = R.id.row_d;
      View rowD = ViewFinder.findChildViewById(rootView, id);
      if (rowD == null) {
        break missingId;
      }
      ImageRowBinding rowDBinding = ImageRowBinding.bind(rowD);

      id = R.id.row_e;
      View rowE = ViewFinder.findChildViewById(rootView, id);
      if (rowE == null) {
        break missingId;
      }
      ImageRowBinding rowEBinding = ImageRowBinding.bind(rowE);

      // The root is cast here, mid-sequence, so a root that is not a ConstraintLayout throws
      // ClassCastException after the five rows bind but before the icons are looked up.
      ConstraintLayout rowContainer = (ConstraintLayout) rootView;

      // These lookups start from the outer root, and R.id.icon_a and R.id.icon_b are also ids that
      // ImageRowBinding.bind resolves inside each row.
      id = R.id.icon_a;
      ImageView iconA = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (iconA == null) {
        break missingId;
      }

      id = R.id.icon_b;
      ImageView iconB = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (iconB == null) {
        break missingId;
      }

      id = R.id.icon_c;
      ImageView iconC = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (iconC == null) {
        break missingId;
      }

      id = R.id.label_a;
      TextView labelA = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (labelA == null) {
        break missingId;
      }

      id = R.id.label_b;
      TextView labelB = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (labelB == null) {
        break missingId;
      }

      id = R.id.label_c;
      TextView labelC = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (labelC == null) {
        break missingId;
      }

      id = R.id.label_d;
      TextView labelD = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (labelD == null) {
        break missingId;
      }

      // This is the last lookup; the divider is held as a plain View, so no cast can fail here.
      id = R.id.multi_row_divider;
      View divider = ViewFinder.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The final cast repeats the one made for rowContainer and cannot fail at this point.
      return new MultiRowBinding((ConstraintLayout) rootView, contentLayout, rowABinding, rowBBinding,
          rowCBinding, rowDBinding, rowEBinding, rowContainer, iconA, iconB, iconC, labelA, labelB,
          labelC, labelD, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
