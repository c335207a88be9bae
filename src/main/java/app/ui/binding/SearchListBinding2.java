/*
 * Binds a searchable list screen. inflate builds R.layout.search_list, and bind casts the
 * LinearLayout root, then requires a RecyclerView, a SearchBarView and an included header wrapped
 * by BlockedFrameBinding. The first absent id is reported by resource name in a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.SearchBarView;

import support.ViewFinder;

public final class SearchListBinding2 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView listCommon;

  @NonNull
  public final BlockedFrameBinding includedHeader;

  @NonNull
  public final SearchBarView search;

  private SearchListBinding2(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull RecyclerView listCommon, @NonNull SearchBarView search,
      @NonNull BlockedFrameBinding includedHeader) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.listCommon = listCommon;
    this.search = search;
    this.includedHeader = includedHeader;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent is annotated non-null here; inflating against it gives the root correct layout params,
   * and addView is called only when attachToParent is true.
   */
  @NonNull
  public static SearchListBinding2 inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListBinding2 bind(@NonNull View rootView) {
    // Each missing child view breaks out to report its resource name.
    int id;
    missingId: {
      // The cast comes before every lookup, so a wrong root type fails before any missing-view
      // check.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.list_common;
      RecyclerView listCommon = ViewFinder.findChildViewById(rootView, id);
      if (listCommon == null) {
        break missingId;
      }

      id = R.id.search;
      SearchBarView search = ViewFinder.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.include_header;
      View includeHeader = ViewFinder.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      BlockedFrameBinding binding_includeHeader = BlockedFrameBinding.bind(includeHeader);

      // rootView and contentLayout receive the same LinearLayout.
      return new SearchListBinding2((LinearLayout) rootView, contentLayout, listCommon, search,
          binding_includeHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
