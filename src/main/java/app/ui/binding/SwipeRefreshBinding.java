/*
 * Binds the swipe_refresh layout: a FrameLayout root holding a frame, a RecyclerView, a
 * SwipeRefreshLayout and two included layouts. The view under toolbar_include goes to
 * ImageTextItemBinding.bind, and the view under panel goes to TopPodBinding3.bind. bind walks
 * these in the order frame, included item, recycler view, swipe refresh, empty state; a missing
 * view ends the walk and throws with that id's name. Nested binds run during the walk, so an
 * included layout is fully bound before later siblings are checked.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import support.ViewFinder;

public final class SwipeRefreshBinding {
   @NonNull
   private final FrameLayout rootView;

   @NonNull
   public final FrameLayout container;

   @NonNull
   public final FrameLayout frame;

   @NonNull
   public final RecyclerView recyclerView;

   @NonNull
   public final SwipeRefreshLayout swipeRefresh;

   @NonNull
   public final TopPodBinding3 emptyState;

   @NonNull
   public final ImageTextItemBinding includedItem;

   private SwipeRefreshBinding(@NonNull final FrameLayout rootView,
      @NonNull final FrameLayout container, @NonNull final FrameLayout frame,
      @NonNull final RecyclerView recyclerView,
      @NonNull final SwipeRefreshLayout swipeRefresh,
      @NonNull final TopPodBinding3 emptyState,
      @NonNull final ImageTextItemBinding includedItem) {
      this.rootView = rootView;
      this.container = container;
      this.frame = frame;
      this.recyclerView = recyclerView;
      this.swipeRefresh = swipeRefresh;
      this.emptyState = emptyState;
      this.includedItem = includedItem;
   }

   @NonNull
   public FrameLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static SwipeRefreshBinding inflate(@NonNull final LayoutInflater inflater) {
      // A null parent means no parent layout params and no attaching; the caller places getRoot
      // itself.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static SwipeRefreshBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
      final View root = inflater.inflate(R.layout.swipe_refresh, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static SwipeRefreshBinding bind(@NonNull final View rootView) {
      // id names the lookup in progress, so a break leaves it pointing at the missing view for the
      // handler below.
      int id;
      missingId: {
        final FrameLayout frame;
        final int id_frame = R.id.frame;
        id = id_frame;
        frame = ViewFinder.findChildView(rootView, id_frame);
        if (frame == null) break missingId;

        final ImageTextItemBinding includedItem;
        final int id_includedItem = R.id.toolbar_include;
        id = id_includedItem;
        final View includedItem_base = ViewFinder.findChildView(rootView, id_includedItem);
        if (includedItem_base == null) break missingId;
        // ImageTextItemBinding.bind casts this view to LinearLayout and requires
        // analytics_charts_icon and text4 inside it. If either is absent, it throws its own
        // exception naming that inner id, so a failure here can name a child of the included
        // layout rather than toolbar_include.
        includedItem = ImageTextItemBinding.bind(includedItem_base);

        // The root is cast after the first two lookups, so a missing frame is reported before a
        // wrong root type, but a wrong type is reported before the recycler view is searched for.
        final FrameLayout container = (FrameLayout) rootView;

        final RecyclerView recyclerView;
        final int id_recyclerView = R.id.swipe_refresh_recyclerView;
        id = id_recyclerView;
        recyclerView = ViewFinder.findChildView(rootView, id_recyclerView);
        if (recyclerView == null) break missingId;

        final SwipeRefreshLayout swipeRefresh;
        final int id_swipeRefresh = R.id.swipe_refresh_swipeRefresh;
        id = id_swipeRefresh;
        swipeRefresh = ViewFinder.findChildView(rootView, id_swipeRefresh);
        if (swipeRefresh == null) break missingId;

        final TopPodBinding3 emptyState;
        final int id_emptyState = R.id.panel;
        id = id_emptyState;
        final View emptyState_base = ViewFinder.findChildView(rootView, id_emptyState);
        if (emptyState_base == null) break missingId;
        // The empty-state view is found under the id panel, the same id TabsPagerBinding uses for
        // its placeholder; here it is bound with TopPodBinding3.
        emptyState = TopPodBinding3.bind(emptyState_base);

        return new SwipeRefreshBinding(container, container, frame, recyclerView,
                swipeRefresh, emptyState, includedItem);
      }

      // Missing view handler
      final String missingId = rootView.getResources().getResourceName(id);
      // For example, with frame, included item and recycler view present but no
      // swipe_refresh_swipeRefresh, id holds that id, and the panel is never searched for.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
