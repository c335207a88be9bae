/*
 * Binds the pager_with_dots layout: a dot indicator, two FragmentContainerViews, a ViewPager2, and
 * the included pager_controls layout wrapped in IncludedFooterBinding. inflate creates the tree
 * unattached, optionally adds it to the parent, and passes the root to bind. bind looks up each ID
 * in turn, builds the nested binding once its view is found, and throws naming the first missing
 * ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager2.widget.ViewPager2;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.insta_dots.InstaDotView;

import support.ViewFinder;

public final class PagerDotsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InstaDotView dotsView;

  @NonNull
  public final FragmentContainerView firstFragment;

  @NonNull
  public final FragmentContainerView secondFragment;

  @NonNull
  public final IncludedFooterBinding pagerControls;

  @NonNull
  public final ViewPager2 pager;

  private PagerDotsBinding(@NonNull ConstraintLayout rootView, @NonNull InstaDotView dotsView,
      @NonNull FragmentContainerView firstFragment,
      @NonNull FragmentContainerView secondFragment,
      @NonNull IncludedFooterBinding pagerControls, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.dotsView = dotsView;
    this.firstFragment = firstFragment;
    this.secondFragment = secondFragment;
    this.pagerControls = pagerControls;
    this.pager = pager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerDotsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root comes back detached and must be added by
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerDotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to create layout params for the root. Passing attachToParent
    // as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.pager_with_dots, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerDotsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dots_view;
      InstaDotView dotsView = ViewFinder.findChildViewById(rootView, id);
      if (dotsView == null) {
        break missingId;
      }

      id = R.id.firstFragment;
      FragmentContainerView firstFragment = ViewFinder.findChildViewById(rootView, id);
      if (firstFragment == null) {
        break missingId;
      }

      id = R.id.secondFragment;
      FragmentContainerView secondFragment = ViewFinder.findChildViewById(rootView, id);
      if (secondFragment == null) {
        break missingId;
      }

      id = R.id.pager_controls;
      View pagerControls = ViewFinder.findChildViewById(rootView, id);
      if (pagerControls == null) {
        break missingId;
      }
      // This nested binding is built before pager is checked. If pager then turns out to be
      // missing, it is simply dropped along with the exception.
      IncludedFooterBinding binding_pagerControls = IncludedFooterBinding.bind(pagerControls);

      id = R.id.pager;
      ViewPager2 pager = ViewFinder.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root cast lies outside the null checks, so a root other than ConstraintLayout shows up
      // as ClassCastException only after all five lookups succeed.
      return new PagerDotsBinding((ConstraintLayout) rootView, dotsView, firstFragment,
          secondFragment, binding_pagerControls, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
