/*
 * Holds typed references to the color view, card and title inside an item view that already
 * exists. bind looks each child up by resource id in a fixed order. Only when all three are found
 * does it cast the root to ConstraintLayout and return the binding. The first missing child stops
 * the lookups and is reported by resource name in a NullPointerException.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.ui.views.PodColorView;

import support.ViewFinder;

public final class ColorCardItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PodColorView colorView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView titleView;

  private ColorCardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull PodColorView colorView, @NonNull CardView cardView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.colorView = colorView;
    this.cardView = cardView;
    this.titleView = titleView;
  }

  @NonNull
  public static ColorCardItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the throw with id still holding
    // the id that failed; for example, if the card is absent, id is R.id.color_card_item_cardView
    // when the block is left and the message names it.
    missingId: {
      id = R.id.color_view;
      PodColorView colorView = (PodColorView) ViewFinder.findChildViewById(rootView, id);
      if (colorView == null) {
        break missingId;
      }

      id = R.id.color_card_item_cardView;
      CardView cardView = (CardView) ViewFinder.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.color_card_item_titleView;
      TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ColorCardItemBinding((ConstraintLayout) rootView, colorView, cardView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
