/*
 * Wraps a layout whose root view is itself a fragment container and exposes that container as both
 * the root and contentView. inflate builds the view detached, optionally adds it to a parent, then
 * delegates to bind.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;

public final class FragmentContainerBinding4 {
  private final FragmentContainerView rootView;

  public final FragmentContainerView contentView;

  private FragmentContainerBinding4(FragmentContainerView rootView,
      FragmentContainerView contentView) {
    this.rootView = rootView;
    this.contentView = contentView;
  }

  public FragmentContainerView getRoot() {
    return rootView;
  }

  public static FragmentContainerBinding4 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentContainerBinding4 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_container_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentContainerBinding4 bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView contentView = (FragmentContainerView) rootView;

    // No child lookup happens here. The root is cast once and the same object fills both fields,
    // so getRoot() == contentView. A root that is not a FragmentContainerView throws
    // ClassCastException.
    return new FragmentContainerBinding4(contentView, contentView);
  }
}
