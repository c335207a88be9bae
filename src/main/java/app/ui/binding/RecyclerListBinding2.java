/*
 * Binds the scan_professional_view layout: a RecyclerView and an included emptyState view wrapped
 * in BlockedFrameBinding, inside a ConstraintLayout root. That root is exposed both through
 * getRoot() and as container. bind throws naming the first of the two IDs it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class RecyclerListBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final BlockedFrameBinding emptyState;

  private RecyclerListBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RecyclerView recyclerView,
      @NonNull BlockedFrameBinding emptyState) {
    this.rootView = rootView;
    this.container = container;
    this.recyclerView = recyclerView;
    this.emptyState = emptyState;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerListBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scan_professional_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerListBinding2 bind(@NonNull View rootView) {
    // This cast happens before any lookup, so a root of the wrong type fails with
    // ClassCastException even when a required child is also missing.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.bluetooth_recycler_view;
      RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.emptyState;
      View emptyState = ViewFinder.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      // emptyState is required. It is exposed as a BlockedFrameBinding over the included view,
      // whose own children are resolved inside that call.
      BlockedFrameBinding binding_emptyState = BlockedFrameBinding.bind(emptyState);

      return new RecyclerListBinding2((ConstraintLayout) rootView, container, recyclerView,
          binding_emptyState);
    }
    // At this point id can only be bluetooth_recycler_view or emptyState.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
