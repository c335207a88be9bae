/*
 * Binds the bluetooth_device_controller_activity layout, whose root is a CoordinatorLayout. bind
 * finds the fragment container, wraps the included toolbar view in a SummaryBinding, reuses the
 * root as container, and throws naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class CoordinatorFragmentBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final SummaryBinding toolbar;

  @NonNull
  public final CoordinatorLayout container;

  private CoordinatorFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull SummaryBinding toolbar,
      @NonNull CoordinatorLayout container) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
    this.container = container;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoordinatorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching. The caller must place the returned
    // root in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoordinatorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bluetooth_device_controller_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoordinatorFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewFinder.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar field holds a nested SummaryBinding, not the View itself. It is created only
      // after the toolbar view was found.
      SummaryBinding binding_toolbar = SummaryBinding.bind(toolbar);

      CoordinatorLayout container = (CoordinatorLayout) rootView;

      return new CoordinatorFragmentBinding((CoordinatorLayout) rootView, fragmentContainer,
          binding_toolbar, container);
    }
    // Only reachable through a break, with id equal to either fragment_container or toolbar, the
    // two IDs checked here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
