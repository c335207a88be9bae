/*
 * Binds the fragment_text layout: a ConstraintLayout root holding a fragment container, title and
 * subtitle text, and an included status_bar wrapped in a DetailBarBinding. The inflate overloads
 * build the tree and pass it to bind. bind checks four ids in order and throws a
 * NullPointerException naming the first one it cannot find. Otherwise it returns a holder whose
 * fields never change.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class FragmentTextBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Built from the view found under the status_bar id, so the bar's inner views are reached
   * through this binding.
   */
  @NonNull
  public final DetailBarBinding detailBar;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private FragmentTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull DetailBarBinding detailBar,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.detailBar = detailBar;
    this.fragmentContainer = fragmentContainer;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params, and attaching follows the flag below.
    // Passing true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTextBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.text_fragment_container;
      FragmentContainerView fragmentContainer = ViewFinder.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewFinder.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }
      // Wrapped only after the null check, so DetailBarBinding.bind is never handed null here.
      DetailBarBinding binding_statusBar = DetailBarBinding.bind(statusBar);

      id = R.id.fragment_title_text;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.fragment_subtitle_text;
      TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root of another type throws
      // ClassCastException at this point.
      return new FragmentTextBinding((ConstraintLayout) rootView, fragmentContainer,
          binding_statusBar, titleText, subtitleText);
    }
    // For example, if text_fragment_container and status_bar resolve but fragment_title_text does
    // not, id holds fragment_title_text and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
