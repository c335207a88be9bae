/*
 * Binds a video card made of a CardView, thumbnail and overlay images, an included controls
 * layout, a media3 PlayerView and a duration text, under a ConstraintLayout root. inflate, with or
 * without a parent, builds video_card and passes it to bind. bind finds the children in the order
 * card, thumbnail, overlay, controls, player, duration. The controls view goes to
 * ProgressBinding2.bind, so its own children are bound at that point. A missing view stops the
 * walk, and its id's resource name goes into a NullPointerException.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import support.ViewFinder;

public final class VideoCardBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final CardView card;

   @NonNull
   public final ProgressBinding2 controls;

   @NonNull
   public final TextView durationText;

   @NonNull
   public final ImageView overlay;

   @NonNull
   public final PlayerView playerView;

   @NonNull
   public final ImageView thumbnail;

   private VideoCardBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final CardView card, @NonNull final ImageView thumbnail,
      @NonNull final ImageView overlay, @NonNull final ProgressBinding2 controls,
      @NonNull final PlayerView playerView, @NonNull final TextView durationText) {
      this.rootView = rootView;
      this.card = card;
      this.thumbnail = thumbnail;
      this.overlay = overlay;
      this.controls = controls;
      this.playerView = playerView;
      this.durationText = durationText;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static VideoCardBinding inflate(@NonNull final LayoutInflater inflater) {
      // With no parent, the root gets no parent-derived layout params and is not attached; the
      // caller must place getRoot.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static VideoCardBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
      // attachToRoot is false so the card's root, not the parent, is returned and bound; it is
      // attached by hand only when asked.
      final View root = inflater.inflate(R.layout.video_card, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static VideoCardBinding bind(@NonNull final View rootView) {
      final CardView card;

      // id tracks the lookup in progress, so after a break it names the missing view.
      int id;
      missingId: {
        final int id_card = R.id.video_card_card;
        id = id_card;
        card = ViewFinder.findChildView(rootView, id_card);
        if (card == null) break missingId;

        final ImageView thumbnail;
        final int id_thumbnail = R.id.thumbnail;
        id = id_thumbnail;
        thumbnail = ViewFinder.findChildView(rootView, id_thumbnail);
        if (thumbnail == null) break missingId;

        final ImageView overlay;
        final int id_overlay = R.id.overlay;
        id = id_overlay;
        overlay = ViewFinder.findChildView(rootView, id_overlay);
        if (overlay == null) break missingId;

        final ProgressBinding2 controls;
        final int id_controls = R.id.controls;
        id = id_controls;
        final View controls_base = ViewFinder.findChildView(rootView, id_controls);
        // Only the existence of the controls view is checked here; it then becomes the root that
        // ProgressBinding2.bind works from.
        if (controls_base == null) break missingId;
        controls = ProgressBinding2.bind(controls_base);

        final PlayerView playerView;
        final int id_playerView = R.id.playerView;
        id = id_playerView;
        playerView = ViewFinder.findChildView(rootView, id_playerView);
        if (playerView == null) break missingId;

        final TextView durationText;
        final int id_durationText = R.id.durationText;
        id = id_durationText;
        durationText = ViewFinder.findChildView(rootView, id_durationText);
        if (durationText == null) break missingId;

        // The constructor's parameter order differs from the field declaration order, but each
        // field is assigned by name, so the two orders need not match.
        return new VideoCardBinding((ConstraintLayout) rootView, card, thumbnail, overlay,
            controls, playerView, durationText);
      }

      // Missing view handler
      final String missingId = rootView.getResources().getResourceName(id);
      // For example, if everything up to the controls is found but playerView is not, id holds
      // R.id.playerView, and durationText is never searched for.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
