/*
 * Binds the pager_result_screen layout: a ConstraintLayout root with a nested toolbar panel, an
 * Epoxy recycler view and a text view. inflate hands the inflated root to bind. bind checks the
 * three children by id in order, wraps the panel in its own binding, and throws
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.epoxy.EpoxyRecyclerView;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class EpoxyListBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Wraps an included layout: bind finds the panel view by id and builds a PodPanelBinding from it
   * rather than storing the raw view.
   */
  @NonNull
  public final PodPanelBinding toolbarPanel;

  @NonNull
  public final EpoxyRecyclerView epoxyList;

  @NonNull
  public final AppCompatTextView emptyText;

  private EpoxyListBinding2(@NonNull ConstraintLayout rootView,
      @NonNull PodPanelBinding toolbarPanel, @NonNull EpoxyRecyclerView epoxyList,
      @NonNull AppCompatTextView emptyText) {
    this.rootView = rootView;
    this.toolbarPanel = toolbarPanel;
    this.epoxyList = epoxyList;
    this.emptyText = emptyText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpoxyListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached, so root is the layout root; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pager_result_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpoxyListBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.toolbar_panel;
      View toolbarPanelView = ViewFinder.findRequiredView(rootView, id);
      if (toolbarPanelView == null) {
        break missingId;
      }
      // Built as soon as the panel view is found, so anything thrown by PodPanelBinding.bind
      // surfaces before epoxy_list and empty_text are checked.
      PodPanelBinding toolbarPanel = PodPanelBinding.bind(toolbarPanelView);

      id = R.id.epoxy_list;
      EpoxyRecyclerView epoxyList = ViewFinder.findRequiredView(rootView, id);
      if (epoxyList == null) {
        break missingId;
      }

      id = R.id.empty_text;
      AppCompatTextView emptyText = ViewFinder.findRequiredView(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      return new EpoxyListBinding2((ConstraintLayout) rootView, toolbarPanel, epoxyList, emptyText);
    }
    // Only reached through a break, with id left at the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
