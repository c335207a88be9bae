/*
 * Binds the pager_screen layout: two frames, a logo image, an analytics toggle, a nested
 * DetailBarBinding for the toolbar and a ViewPager2, with the root exposed under a second name.
 * inflate creates the layout detached, optionally adds it to parent, and passes its root to bind.
 * bind checks the views in a fixed order and builds the instance only if every one is found. The
 * first missing view aborts with a NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.toggle.AnalyticsToggleView;

import support.ViewFinder;

public final class PagerScreenBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout leftFrame;

  public final FrameLayout rightFrame;

  /**
   * Bound to the id logoImage.
   */
  public final ImageView image;

  /**
   * The root itself, the same object as rootView.
   */
  public final ConstraintLayout contentLayout;

  public final AnalyticsToggleView analyticsToggle;

  public final DetailBarBinding toolbar;

  public final ViewPager2 pager;

  private PagerScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout leftFrame, @NonNull FrameLayout rightFrame, @NonNull ImageView image,
      @NonNull ConstraintLayout contentLayout, @NonNull AnalyticsToggleView analyticsToggle,
      @NonNull DetailBarBinding toolbar, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.leftFrame = leftFrame;
    this.rightFrame = rightFrame;
    this.image = image;
    this.contentLayout = contentLayout;
    this.analyticsToggle = analyticsToggle;
    this.toolbar = toolbar;
    this.pager = pager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout's own root for bind. attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.pager_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerScreenBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.leftFrame;
      FrameLayout leftFrame = ViewFinder.findChildViewById(rootView, id);
      if (leftFrame != null) {
        id = R.id.rightFrame;
        FrameLayout rightFrame = ViewFinder.findChildViewById(rootView, id);
        if (rightFrame != null) {
          id = R.id.logoImage;
          ImageView image = ViewFinder.findChildViewById(rootView, id);
          if (image != null) {
            // Cast mid-chain, so a root of another type throws ClassCastException before the
            // toggle, toolbar and pager are checked.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            id = R.id.analyticsToggle;
            AnalyticsToggleView analyticsToggle = ViewFinder.findChildViewById(rootView, id);
            if (analyticsToggle != null) {
              View toolbar_v;
              id = R.id.toolbar;
              toolbar_v = ViewFinder.findChildViewById(rootView, id);
              if (toolbar_v != null) {
                // Only the toolbar view's presence is checked here; its inner views are handled by
                // DetailBarBinding.bind.
                DetailBarBinding toolbar = DetailBarBinding.bind(toolbar_v);
                id = R.id.pager;
                ViewPager2 pager = ViewFinder.findChildViewById(rootView, id);
                if (pager != null) {
                  return new PagerScreenBinding((ConstraintLayout) rootView, leftFrame, rightFrame,
                      image, contentLayout, analyticsToggle, toolbar, pager);
                }
              }
            }
          }
        }
      }
      break missingId;
    }
    // id still names the lookup that returned null; for example, a missing pager leaves id at
    // R.id.pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
