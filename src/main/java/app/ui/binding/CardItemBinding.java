/*
 * Holds typed references to the views of the card_item layout, so callers reach them without
 * repeated lookups. inflate builds the view tree and hands it to bind. bind finds each required
 * child by id in a fixed order, and either returns a filled binding or throws naming the first id
 * it could not find. All fields are final and set once in the private constructor, so a binding
 * that exists never holds a missing view.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import support.ViewFinder;

public final class CardItemBinding {
   @NonNull
   private final FrameLayout rootView;

   @NonNull
   public final CardView card;

   @NonNull
   public final View divider;

   @NonNull
   public final ImageView image;

   @NonNull
   public final TextView subtitleText;

   @NonNull
   public final TextView titleText;

   private CardItemBinding(@NonNull final FrameLayout rootView, @NonNull final CardView card,
      @NonNull final ImageView image, @NonNull final View divider,
      @NonNull final TextView titleText, @NonNull final TextView subtitleText) {
      this.rootView = rootView;
      this.card = card;
      this.divider = divider;
      this.image = image;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
   }

   @NonNull
   public FrameLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static CardItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
      // Inflating with attachToRoot false still lets the parent supply layout params, but it
      // returns the layout's own root rather than the parent. The root is then added by hand only
      // when asked, so the binding always wraps the inflated root.
      final View root = inflater.inflate(R.layout.card_item, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static CardItemBinding bind(@NonNull final View rootView) {
      final CardView card;
      final TextView subtitleText;
      final View divider;
      final ImageView image;
      final TextView titleText;

      // id is overwritten just before every lookup, so when a lookup fails and the block is left,
      // it holds exactly the id that was missing. Because it is set before the first break, it is
      // also definitely assigned when the handler below reads it.
      int id;
      missingId: {
        final int id_card = R.id.card;
        id = id_card;
        card = ViewFinder.findChildView(rootView, id_card);
        if (card == null) break missingId;

        final int id_image = R.id.card_item_image;
        id = id_image;
        image = ViewFinder.findChildView(rootView, id_image);
        if (image == null) break missingId;

        final int id_divider = R.id.divider;
        id = id_divider;
        divider = ViewFinder.findChildView(rootView, id_divider);
        if (divider == null) break missingId;

        final int id_titleText = R.id.card_item_titleText;
        id = id_titleText;
        titleText = ViewFinder.findChildView(rootView, id_titleText);
        if (titleText == null) break missingId;

        // subtitleText is bound to the view whose id is textView; the field name and the id
        // differ, so keep both in step with the layout when renaming.
        final int id_subtitleText = R.id.textView;
        id = id_subtitleText;
        subtitleText = ViewFinder.findChildView(rootView, id_subtitleText);
        if (subtitleText == null) break missingId;

        // The cast to FrameLayout runs only after all five lookups succeed, so a root of another
        // type fails here with a ClassCastException rather than the missing-view message.
        return new CardItemBinding((FrameLayout) rootView, card, image, divider, titleText,
                subtitleText);
      }

      // Missing view handler
      final String missingId = rootView.getResources().getResourceName(id);
      // For example, if card and image are found but divider is not, id still holds R.id.divider,
      // and the message ends with its full resource name in the form package:id/divider.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
