/*
 * Binds the tabs_pager layout: a ConstraintLayout found by id, a TabLayout, an included
 * placeholder layout and a ViewPager2. bind looks these up in the order container, tab layout,
 * placeholder, pager, and hands the placeholder's view to TopPodBinding.bind. Unlike most sibling
 * bindings, container is looked up as a child under tabs_pager_container rather than taken from
 * the root, and the root is cast separately when the binding is built.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import support.ViewFinder;

public final class TabsPagerBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final ConstraintLayout container;

   @NonNull
   public final TabLayout tabLayout;

   @NonNull
   public final TopPodBinding placeholder;

   @NonNull
   public final ViewPager2 viewPager;

   private TabsPagerBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout container, @NonNull final TabLayout tabLayout,
      @NonNull final TopPodBinding placeholder, @NonNull final ViewPager2 viewPager) {
      this.rootView = rootView;
      this.container = container;
      this.tabLayout = tabLayout;
      this.placeholder = placeholder;
      this.viewPager = viewPager;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static TabsPagerBinding inflate(@NonNull final LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static TabsPagerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
      // attachToRoot is false so the inflated root comes back for binding; it is added to the
      // parent only when attachToParent is true.
      final View root = inflater.inflate(R.layout.tabs_pager, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static TabsPagerBinding bind(@NonNull final View rootView) {
      final TabLayout tabLayout;
      final TopPodBinding placeholder;
      final ViewPager2 viewPager;
      final ConstraintLayout container;

      // id is set before each lookup so that, after a break, the handler can name the view that
      // was missing.
      int id;
      missingId: {
        // container is searched for like any other child, so a layout without tabs_pager_container
        // fails here even though the root exists.
        final int id_container = R.id.tabs_pager_container;
        id = id_container;
        container = ViewFinder.findChildView(rootView, id_container);
        if (container == null) break missingId;

        final int id_tabLayout = R.id.tab_layout;
        id = id_tabLayout;
        tabLayout = ViewFinder.findChildView(rootView, id_tabLayout);
        if (tabLayout == null) break missingId;

        final int id_placeholder = R.id.panel;
        id = id_placeholder;
        final View placeholder_base = ViewFinder.findChildView(rootView, id_placeholder);
        if (placeholder_base == null) break missingId;
        // The view found under panel becomes the root for TopPodBinding.bind, and the nested
        // binding is stored as placeholder.
        placeholder = TopPodBinding.bind(placeholder_base);

        final int id_viewPager = R.id.tabs_pager_viewPager;
        id = id_viewPager;
        viewPager = ViewFinder.findChildView(rootView, id_viewPager);
        if (viewPager == null) break missingId;

        // The root is cast to ConstraintLayout only after all four lookups succeed.
        return new TabsPagerBinding((ConstraintLayout) rootView, container, tabLayout,
            placeholder, viewPager);
      }

      // Missing view handler
      final String missingId = rootView.getResources().getResourceName(id);
      // For example, if the container is found but tab_layout is not, id holds R.id.tab_layout,
      // and neither the placeholder nor the pager is searched for.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
