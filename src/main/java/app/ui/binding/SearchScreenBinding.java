/*
 * Binds the search screen layout, collecting its content layout, toolbar, fragment container,
 * Epoxy recycler, search bar and three text views into final fields. inflate builds the root
 * detached, attaches it only on request, then passes it to bind, which resolves each child by id
 * in a fixed order. The toolbar view is wrapped in a TopPodCardBinding, so its inner views are
 * reached through toolbarBinding. A missing child stops the lookups and raises a
 * NullPointerException naming that child's resource.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import co.lanvevio.lanvevio.ui.views.SearchBarView;

import com.airbnb.epoxy.EpoxyRecyclerView;

import support.ViewFinder;

public final class SearchScreenBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout contentLayout;

  /**
   * Nested binding for the toolbar, not the toolbar view itself.
   */
  public final TopPodCardBinding toolbarBinding;

  public final FragmentContainerView fragmentContainer;

  public final EpoxyRecyclerView recycler;

  public final SearchBarView searchBar;

  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  public final AppCompatTextView emptyText;

  private SearchScreenBinding(ConstraintLayout rootView,
      ConstraintLayout contentLayout, TopPodCardBinding toolbarBinding,
      FragmentContainerView fragmentContainer, EpoxyRecyclerView recycler,
      SearchBarView searchBar, AppCompatTextView titleText,
      AppCompatTextView subtitleText, AppCompatTextView emptyText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.toolbarBinding = toolbarBinding;
    this.fragmentContainer = fragmentContainer;
    this.recycler = recycler;
    this.searchBar = searchBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.emptyText = emptyText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SearchScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SearchScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding afterwards keeps the returned view as the
    // screen root, which bind requires. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.search_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchScreenBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.contentLayout;
      // The cast is checked only at runtime: a view with this id but of another type throws
      // ClassCastException rather than being reported as missing.
      ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbarView = ViewFinder.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      // Built only after the null check above, so TopPodCardBinding.bind always receives a present
      // toolbar view.
      TopPodCardBinding toolbarBinding = TopPodCardBinding.bind(toolbarView);

      id = R.id.search_screen_fragmentContainer;
      FragmentContainerView fragmentContainer =
          (FragmentContainerView) ViewFinder.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.recycler;
      EpoxyRecyclerView recycler = (EpoxyRecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.search_screen_searchBar;
      SearchBarView searchBar = (SearchBarView) ViewFinder.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_screen_titleText;
      AppCompatTextView titleText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.search_screen_subtitleText;
      AppCompatTextView subtitleText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.empty_text;
      AppCompatTextView emptyText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // All eight children have been found at this point. The root is cast to ConstraintLayout,
      // matching the return type of getRoot.
      return new SearchScreenBinding((ConstraintLayout) rootView, contentLayout, toolbarBinding,
          fragmentContainer, recycler, searchBar, titleText, subtitleText, emptyText);
    }
    // getResourceName gives the qualified name of the id that failed. For example, a missing
    // search bar produces a message ending in its search_screen_searchBar entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
