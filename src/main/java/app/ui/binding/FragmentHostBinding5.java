/*
 * Binds the fragment_host_5 layout, a LinearLayout root that holds one FragmentContainerView. It
 * follows the same inflate-then-bind path as the other bindings. It skips the labelled block
 * because only one child has to be checked.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import support.ViewFinder;

public final class FragmentHostBinding5 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  private FragmentHostBinding5(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static FragmentHostBinding5 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHostBinding5 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. Attaching is done by addView below, so
    // the returned root is the inflated LinearLayout and not the parent.
    View root = inflater.inflate(R.layout.fragment_host_5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHostBinding5 bind(@NonNull View rootView) {
    FragmentContainerView fragmentContainer = ViewFinder.findChildViewById(rootView, R.id.fragment_host_5_fragmentContainer);
    // With a single lookup the failing ID is already known, so the error message is built directly
    // from it.
    if (fragmentContainer == null) {
      String missingId = rootView.getResources().getResourceName(R.id.fragment_host_5_fragmentContainer);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout, or this cast throws ClassCastException after the container
    // has been found.
    return new FragmentHostBinding5((LinearLayout) rootView, fragmentContainer);
  }
}
