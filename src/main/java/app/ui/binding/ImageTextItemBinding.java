/*
 * Gives typed access to an icon and a title inside a LinearLayout root. Only bind is offered, so
 * it works on views inflated elsewhere, such as the included layout that SwipeRefreshBinding
 * passes in. bind finds each child by id and throws naming the first one missing.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import support.ViewFinder;

public final class ImageTextItemBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final LinearLayout container;

   @NonNull
   public final ImageView icon;

   @NonNull
   public final TextView title;

   private ImageTextItemBinding(@NonNull final LinearLayout rootView,
      @NonNull final LinearLayout container, @NonNull final ImageView icon,
      @NonNull final TextView title) {
      this.rootView = rootView;
      this.container = container;
      this.icon = icon;
      this.title = title;
   }

   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static ImageTextItemBinding bind(@NonNull final View rootView) {
      final ImageView icon;
      final LinearLayout container;

      // id is set before each lookup so the handler can report which child was absent.
      int id;
      missingId: {
        final int id_icon = R.id.analytics_charts_icon;
        id = id_icon;
        icon = ViewFinder.findChildView(rootView, id_icon);
        if (icon == null) break missingId;

        final TextView title;
        // The root cast sits between the two lookups: a missing icon is reported before a wrong
        // root type, but a wrong root type is reported before a missing title.
        container = (LinearLayout) rootView;

        final int id_title = R.id.text4;
        id = id_title;
        title = ViewFinder.findChildView(rootView, id_title);
        if (title == null) break missingId;

        // The same root is stored as both rootView and container, so getRoot and container return
        // one object.
        return new ImageTextItemBinding(container, container, icon, title);
      }

      // Missing view handler
      final String missingId = rootView.getResources().getResourceName(id);
      // For example, with the icon present and text4 absent, id holds R.id.text4, and the message
      // names it.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
