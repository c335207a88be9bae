/*
 * Binds a settings-style column made of a header sub-layout, a text view and three item panels,
 * each panel an included layout wrapped by WheelPanelBinding. inflate builds R.layout.rows_linear,
 * and both inflate overloads end in bind. bind looks each child up in order and wraps each
 * included root in its own binding before moving on. The first absent id ends the lookup and is
 * reported by resource name as a NullPointerException, while exceptions from nested bind calls
 * propagate as they are.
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

public final class RowsLinearBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding for the included header, looked up by include_header; the field and id names differ,
   * so rename both together.
   */
  @NonNull
  public final BlockedFrameBinding includedHeader;

  @NonNull
  public final WheelPanelBinding includedItemRowsRecyclerView;

  @NonNull
  public final WheelPanelBinding includedItemRowsRecyclerView2;

  @NonNull
  public final WheelPanelBinding includedItemRowsRecyclerView3;

  @NonNull
  public final TextView textOfSettings;

  /**
   * The parameter order differs from the field order: textOfSettings comes third, before the three
   * panels.
   */
  private RowsLinearBinding(@NonNull LinearLayout rootView, @NonNull BlockedFrameBinding includedHeader,
      @NonNull TextView textOfSettings, @NonNull WheelPanelBinding includedItemRowsRecyclerView,
      @NonNull WheelPanelBinding includedItemRowsRecyclerView2,
      @NonNull WheelPanelBinding includedItemRowsRecyclerView3) {
    this.rootView = rootView;
    this.includedHeader = includedHeader;
    this.includedItemRowsRecyclerView = includedItemRowsRecyclerView;
    this.includedItemRowsRecyclerView2 = includedItemRowsRecyclerView2;
    this.includedItemRowsRecyclerView3 = includedItemRowsRecyclerView3;
    this.textOfSettings = textOfSettings;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowsLinearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowsLinearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rows_linear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowsLinearBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to report its resource name.
    int id;
    missingId: {
      // The header is resolved first, so a layout lacking both it and text_of_settings reports
      // include_header.
      id = R.id.include_header;
      View includeHeader = ViewFinder.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      BlockedFrameBinding binding_includeHeader = BlockedFrameBinding.bind(includeHeader);

      id = R.id.text_of_settings;
      TextView textOfSettings = ViewFinder.findChildViewById(rootView, id);
      if (textOfSettings == null) {
        break missingId;
      }

      id = R.id.include_item_rows_recycler_view;
      View includeItemRowsRecyclerView = ViewFinder.findChildViewById(rootView, id);
      if (includeItemRowsRecyclerView == null) {
        break missingId;
      }
      // Each panel gets its own WheelPanelBinding built from the view found for its own id.
      WheelPanelBinding binding_includeItemRowsRecyclerView =
          WheelPanelBinding.bind(includeItemRowsRecyclerView);

      id = R.id.include_item_rows_recycler_view2;
      View includeItemRowsRecyclerView2 = ViewFinder.findChildViewById(rootView, id);
      if (includeItemRowsRecyclerView2 == null) {
        break missingId;
      }
      WheelPanelBinding binding_includeItemRowsRecyclerView2 =
          WheelPanelBinding.bind(includeItemRowsRecyclerView2);

      id = R.id.include_item_rows_recycler_view3;
      View includeItemRowsRecyclerView3 = ViewFinder.findChildViewById(rootView, id);
      if (includeItemRowsRecyclerView3 == null) {
        break missingId;
      }
      WheelPanelBinding binding_includeItemRowsRecyclerView3 =
          WheelPanelBinding.bind(includeItemRowsRecyclerView3);

      // Panels keep their lookup order: ids include_item_rows_recycler_view, 2 and 3 map to the
      // unnumbered, 2 and 3 fields.
      return new RowsLinearBinding((LinearLayout) rootView, binding_includeHeader, textOfSettings,
          binding_includeItemRowsRecyclerView, binding_includeItemRowsRecyclerView2,
          binding_includeItemRowsRecyclerView3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
