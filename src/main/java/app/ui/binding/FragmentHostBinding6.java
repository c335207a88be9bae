/*
 * Binds the authentication_view layout, whose ConstraintLayout root holds one required
 * FragmentContainerView. bind returns the root both through getRoot() and as container, and throws
 * naming the ID if the fragment container is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class FragmentHostBinding6 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ConstraintLayout container;

  private FragmentHostBinding6(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.container = container;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHostBinding6 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHostBinding6 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.authentication_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Returns the binding of the inflated root, never of parent, even when the root was attached.
    return bind(root);
  }

  @NonNull
  public static FragmentHostBinding6 bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID named container belongs to the FragmentContainerView, not to the field named
      // container, which is the root itself.
      id = R.id.container;
      FragmentContainerView fragmentContainer = ViewFinder.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      return new FragmentHostBinding6((ConstraintLayout) rootView, fragmentContainer, container);
    }
    // With a single lookup, id can only be the container ID here, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
