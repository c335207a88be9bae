/*
 * Binds the icon_text layout, a LinearLayout holding an icon and a label, to an object whose
 * fields are the root itself, the icon and the label. inflate builds the tree and hands it to
 * bind. bind casts the root first and then finds the two children, throwing with the missing id's
 * resource name if either is absent.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import support.ViewFinder;

public final class IconTextBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final LinearLayout container;

   @NonNull
   public final AppCompatImageView icon;

   @NonNull
   public final AppCompatTextView label;

   private IconTextBinding(@NonNull final LinearLayout rootView,
      @NonNull final LinearLayout container, @NonNull final AppCompatImageView icon,
      @NonNull final AppCompatTextView label) {
      this.rootView = rootView;
      this.container = container;
      this.icon = icon;
      this.label = label;
   }

   @NonNull
   public static IconTextBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
      // attachToRoot stays false so the inflated root is what gets bound; the parent still
      // supplies layout params, and the root is added to it only when attachToParent is true.
      final View root = inflater.inflate(R.layout.icon_text, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static IconTextBinding bind(@NonNull final View rootView) {
      final LinearLayout container;
      final AppCompatImageView icon;

      // The root is cast before any lookup, so a root that is not a LinearLayout fails with a
      // ClassCastException before any child is searched for.
      container = (LinearLayout) rootView;

      int id;
      missingId: {
        final int id_icon = R.id.icon_text_icon;
        id = id_icon;
        icon = ViewFinder.findChildView(rootView, id_icon);
        if (icon == null) break missingId;

        final AppCompatTextView label;
        final int id_label = R.id.icon_text_label;
        id = id_label;
        label = ViewFinder.findChildView(rootView, id_label);
        if (label == null) break missingId;

        // container and rootView receive the same object, so the layout root is reachable through
        // the public container field.
        return new IconTextBinding(container, container, icon, label);
      }

      // Missing view handler
      final String missingId = rootView.getResources().getResourceName(id);
      // If the icon is found but the label is not, id holds R.id.icon_text_label, and that name
      // appears in the message.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
