/*
 * Binds the view_pager_with_dots layout, a ConstraintLayout root holding a dot indicator view and
 * a ViewPager2. inflate passes the inflated root to bind. bind requires dot_indicator and then
 * pager, and throws NullPointerException naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.insta_dots.InstaDotView;

import support.ViewFinder;

public final class PagerWithDotsBinding {
  /**
   * Set only by bind from the root passed to it, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InstaDotView dotIndicator;

  @NonNull
  public final ViewPager2 pager;

  private PagerWithDotsBinding(@NonNull ConstraintLayout rootView,
      @NonNull InstaDotView dotIndicator, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.dotIndicator = dotIndicator;
    this.pager = pager;
  }

  @NonNull
  public static PagerWithDotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the result is the layout root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_pager_with_dots, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerWithDotsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // dot_indicator is checked first, so if both children are missing the message names
    // dot_indicator.
    missingId: {
      id = R.id.dot_indicator;
      InstaDotView dotIndicator = ViewFinder.findRequiredView(rootView, id);
      if (dotIndicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewFinder.findRequiredView(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new PagerWithDotsBinding((ConstraintLayout) rootView, dotIndicator, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
