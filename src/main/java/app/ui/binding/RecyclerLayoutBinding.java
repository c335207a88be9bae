/*
 * Binds a LinearLayout root holding one RecyclerView. With only one required child, bind drops the
 * labeled-block pattern and checks the single lookup directly, throwing a NullPointerException
 * that names recycler_layout_recyclerView when it is absent. inflate, with or without a parent,
 * builds the layout and passes it to bind.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import support.ViewFinder;

public final class RecyclerLayoutBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final LinearLayout container;

   @NonNull
   public final RecyclerView recyclerView;

   private RecyclerLayoutBinding(@NonNull final LinearLayout rootView,
      @NonNull final LinearLayout container, @NonNull final RecyclerView recyclerView) {
      this.rootView = rootView;
      this.container = container;
      this.recyclerView = recyclerView;
   }

   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static RecyclerLayoutBinding inflate(@NonNull final LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static RecyclerLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
      // Inflating with attachToRoot false returns the layout's root instead of the parent; it is
      // added to the parent afterwards only when attachToParent is true.
      final View root = inflater.inflate(R.layout.recycler_layout, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static RecyclerLayoutBinding bind(@NonNull final View rootView) {
      // The root is cast before the lookup, so a non-LinearLayout root fails with a
      // ClassCastException first.
      final LinearLayout container = (LinearLayout) rootView;

      final int id_recyclerView = R.id.recycler_layout_recyclerView;
      final RecyclerView recyclerView = ViewFinder.findChildView(rootView, id_recyclerView);
      if (recyclerView == null) {
        // No tracking variable is needed: only one lookup can fail, so its id is known here.
        final String missingId = rootView.getResources().getResourceName(id_recyclerView);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

      // The root is passed twice, making rootView and container the same object.
      return new RecyclerLayoutBinding(container, container, recyclerView);
   }
}
