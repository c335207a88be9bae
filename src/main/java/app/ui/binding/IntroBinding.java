/*
 * Binds the intro layout into one holder: a ConstraintLayout root holding a background view, a
 * fragment container, a guideline, the app's own intro view and tab layout, a ViewPager, a logo,
 * four text views and a footer view. The inflate overloads build the tree and pass its root to
 * bind. bind checks twelve ids in a fixed order and throws a NullPointerException naming the first
 * one it cannot find. On success the holder's fields are set once and never reassigned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager.widget.ViewPager;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.during_activity.IntroActivityView;
import co.lanvevio.lanvevio.ui.views.CenteringTabLayout;

import support.ViewFinder;

public final class IntroBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so no widget-specific methods are available without a cast.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Required like any other child: a layout without the guideline id fails in bind even though
   * nothing else here reads it.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final IntroActivityView introView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView nextText;

  /**
   * Typed as a plain View, like backgroundView.
   */
  @NonNull
  public final View footerView;

  @NonNull
  public final TextView skipText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final CenteringTabLayout tabLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ViewPager viewPager;

  private IntroBinding(@NonNull ConstraintLayout rootView, @NonNull View backgroundView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull Guideline guideline,
      @NonNull IntroActivityView introView, @NonNull ImageView logoImage,
      @NonNull ViewPager viewPager, @NonNull CenteringTabLayout tabLayout,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView skipText,
      @NonNull TextView nextText, @NonNull View footerView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.fragmentContainer = fragmentContainer;
    this.guideline = guideline;
    this.introView = introView;
    this.logoImage = logoImage;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.skipText = skipText;
    this.nextText = nextText;
    this.footerView = footerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only provides layout params for the root, and attaching is decided by the flag
    // below. With the flag true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported below.
    int id;
    // Lookups run from background_view to footer_view. If viewPager and skip_text are both absent,
    // only viewPager is named, because the first break skips the rest of the block.
    missingId: {
      id = R.id.background_view;
      View backgroundView = ViewFinder.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewFinder.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewFinder.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.introView;
      IntroActivityView introView = ViewFinder.findChildViewById(rootView, id);
      if (introView == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewFinder.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewFinder.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      CenteringTabLayout tabLayout = ViewFinder.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.skip_text;
      TextView skipText = ViewFinder.findChildViewById(rootView, id);
      if (skipText == null) {
        break missingId;
      }

      id = R.id.next_text;
      TextView nextText = ViewFinder.findChildViewById(rootView, id);
      if (nextText == null) {
        break missingId;
      }

      id = R.id.footer_view;
      View footerView = ViewFinder.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // The root cast happens only after all twelve lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new IntroBinding((ConstraintLayout) rootView, backgroundView, fragmentContainer,
          guideline, introView, logoImage, viewPager, tabLayout, titleText, subtitleText, skipText,
          nextText, footerView);
    }
    // id keeps the last value assigned. For example, if every view up to tab_layout is found but
    // title_text is not, the message ends with title_text's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
