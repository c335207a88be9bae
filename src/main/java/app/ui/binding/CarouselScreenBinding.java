/*
 * Binds the carousel_view layout, which has a ConstraintLayout root, to typed fields. The
 * one-argument inflate delegates to the three-argument one, which inflates unattached, optionally
 * adds the root to the parent, then calls bind. bind checks children in a fixed order, wraps the
 * included pager_controls view in its own IncludedFooterBinding, and throws naming the first ID it
 * could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.custom.mvvm.BlockedFrameLayout;
import co.lanvevio.lanvevio.ui.views.carousel_recycler_view.CarouselRecyclerview;
import co.lanvevio.lanvevio.ui.views.insta_dots.InstaDotView;

import support.ViewFinder;

public final class CarouselScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InstaDotView dotsView;

  @NonNull
  public final BlockedFrameLayout blockedLayout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CarouselRecyclerview carousel;

  @NonNull
  public final View separator;

  @NonNull
  public final IncludedFooterBinding controls;

  @NonNull
  public final TextView caption;

  private CarouselScreenBinding(@NonNull ConstraintLayout rootView, @NonNull InstaDotView dotsView,
      @NonNull BlockedFrameLayout blockedLayout, @NonNull ConstraintLayout container,
      @NonNull CarouselRecyclerview carousel, @NonNull View separator,
      @NonNull IncludedFooterBinding controls, @NonNull TextView caption) {
    this.rootView = rootView;
    this.dotsView = dotsView;
    this.blockedLayout = blockedLayout;
    this.container = container;
    this.carousel = carousel;
    this.separator = separator;
    this.controls = controls;
    this.caption = caption;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent type to generate layout params from, so layout
    // params declared on the XML root element are not created for the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarouselScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.carousel_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dots_view;
      InstaDotView dotsView = ViewFinder.findChildViewById(rootView, id);
      if (dotsView == null) {
        break missingId;
      }

      id = R.id.planLockLayout;
      BlockedFrameLayout blockedLayout = ViewFinder.findChildViewById(rootView, id);
      if (blockedLayout == null) {
        break missingId;
      }

      // The root view itself fills the container field, so container and getRoot() return the same
      // object.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.processCarousel;
      CarouselRecyclerview carousel = ViewFinder.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewFinder.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.pager_controls;
      View controls = ViewFinder.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }
      // The included layout's children are bound by IncludedFooterBinding.bind, which is called
      // only after pager_controls itself was found. Any error raised inside that call does not go
      // through this method's missingId path.
      IncludedFooterBinding binding_controls = IncludedFooterBinding.bind(controls);

      id = R.id.textView28;
      TextView caption = ViewFinder.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      return new CarouselScreenBinding((ConstraintLayout) rootView, dotsView, blockedLayout,
          container, carousel, separator, binding_controls, caption);
    }
    // getResourceName gives the full package:type/entry name, so the message ends with the
    // complete resource name of whichever ID failed, for example separator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
