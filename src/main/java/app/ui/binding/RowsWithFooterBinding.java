/*
 * Binds a column built mostly from included sub-layouts: a header wrapped by BlockedFrameBinding
 * and three panels wrapped by WheelPanelBinding, plus a text view for the list title. inflate
 * builds R.layout.rows_with_footer. bind resolves the header, the text and the panels in order,
 * stopping at the first absent id and reporting its resource name in a NullPointerException.
 * Nested bind calls run as soon as each include root is found, so their own failures surface
 * before later ids are checked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class RowsWithFooterBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from include_permissions_status, the last id that bind checks.
   */
  @NonNull
  public final WheelPanelBinding includePermissionsStatus;

  @NonNull
  public final BlockedFrameBinding includedHeader;

  /**
   * Filled from id include_item_rows_recycler_view4, and the next field from
   * include_item_rows_recycler_view5; the numbers in the ids and the fields do not match.
   */
  @NonNull
  public final WheelPanelBinding includedItemRowsRecyclerView;

  @NonNull
  public final WheelPanelBinding includedItemRowsRecyclerView2;

  @NonNull
  public final TextView textFavoriteList;

  /**
   * Constructor order is permissions panel, header, the two list panels, then the text, and the
   * call in bind must keep it.
   */
  private RowsWithFooterBinding(@NonNull LinearLayout rootView,
      @NonNull WheelPanelBinding includePermissionsStatus,
      @NonNull BlockedFrameBinding includedHeader,
      @NonNull WheelPanelBinding includedItemRowsRecyclerView,
      @NonNull WheelPanelBinding includedItemRowsRecyclerView2,
      @NonNull TextView textFavoriteList) {
    this.rootView = rootView;
    this.includePermissionsStatus = includePermissionsStatus;
    this.includedHeader = includedHeader;
    this.includedItemRowsRecyclerView = includedItemRowsRecyclerView;
    this.includedItemRowsRecyclerView2 = includedItemRowsRecyclerView2;
    this.textFavoriteList = textFavoriteList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent: the root is neither attached nor given parent layout params.
   */
  @NonNull
  public static RowsWithFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowsWithFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rows_with_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowsWithFooterBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.include_header;
      View includeHeader = ViewFinder.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      BlockedFrameBinding binding_includeHeader = BlockedFrameBinding.bind(includeHeader);

      id = R.id.text_favorite_list;
      TextView textFavoriteList = ViewFinder.findChildViewById(rootView, id);
      if (textFavoriteList == null) {
        break missingId;
      }

      // If include_item_rows_recycler_view4 is absent, include_header and text_favorite_list have
      // already been found and bound, and the error names include_item_rows_recycler_view4.
      id = R.id.include_item_rows_recycler_view4;
      View includeItemRowsRecyclerView = ViewFinder.findChildViewById(rootView, id);
      if (includeItemRowsRecyclerView == null) {
        break missingId;
      }
      WheelPanelBinding binding_includeItemRowsRecyclerView =
          WheelPanelBinding.bind(includeItemRowsRecyclerView);

      id = R.id.include_item_rows_recycler_view5;
      View includeItemRowsRecyclerView2 = ViewFinder.findChildViewById(rootView, id);
      if (includeItemRowsRecyclerView2 == null) {
        break missingId;
      }
      WheelPanelBinding binding_includeItemRowsRecyclerView2 =
          WheelPanelBinding.bind(includeItemRowsRecyclerView2);

      id = R.id.include_permissions_status;
      View includePermissionsStatus = ViewFinder.findChildViewById(rootView, id);
      if (includePermissionsStatus == null) {
        break missingId;
      }
      WheelPanelBinding binding_includePermissionsStatus =
          WheelPanelBinding.bind(includePermissionsStatus);

      // Three arguments share the WheelPanelBinding type, so reordering them compiles but swaps
      // the panels.
      return new RowsWithFooterBinding((LinearLayout) rootView,
          binding_includePermissionsStatus, binding_includeHeader,
          binding_includeItemRowsRecyclerView, binding_includeItemRowsRecyclerView2,
          textFavoriteList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
