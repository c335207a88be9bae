/*
 * Turns the detail_screen layout into one holder: a CoordinatorLayout root with a compose view, a
 * fragment container, four frames, a content layout, a scroll view, a details constraint layout,
 * five text views and an included summary panel wrapped in its own SummaryBinding. The inflate
 * overloads build the tree and hand its root to bind. bind looks each child up by id in a fixed
 * order and stops at the first one it cannot find, reporting it by resource name in a
 * NullPointerException. On success every field is set once and never changes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class DetailScreenBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final FrameLayout footerFrame;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Not looked up by id: bind sets it to the root view itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final CoordinatorLayout innerCoordinator;

  @NonNull
  public final FrameLayout middleFrame;

  @NonNull
  public final FrameLayout topFrame;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ConstraintLayout detailsLayout;

  @NonNull
  public final TextView valueText;

  /**
   * Wraps the included summary_panel view, so the panel's own children are reached through this
   * nested binding.
   */
  @NonNull
  public final SummaryBinding summaryPanel;

  @NonNull
  public final ScrollView scrollView;

  private DetailScreenBinding(@NonNull CoordinatorLayout rootView, @NonNull ComposeView composeView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull FrameLayout topFrame,
      @NonNull FrameLayout middleFrame, @NonNull FrameLayout bottomFrame,
      @NonNull FrameLayout footerFrame, @NonNull LinearLayout contentLayout,
      @NonNull SummaryBinding summaryPanel, @NonNull ScrollView scrollView,
      @NonNull ConstraintLayout detailsLayout, @NonNull CoordinatorLayout innerCoordinator,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView valueText,
      @NonNull TextView captionText, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.bottomFrame = bottomFrame;
    this.composeView = composeView;
    this.contentLayout = contentLayout;
    this.captionText = captionText;
    this.footerFrame = footerFrame;
    this.fragmentContainer = fragmentContainer;
    this.innerCoordinator = innerCoordinator;
    this.middleFrame = middleFrame;
    this.topFrame = topFrame;
    this.footerText = footerText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailsLayout = detailsLayout;
    this.valueText = valueText;
    this.summaryPanel = summaryPanel;
    this.scrollView = scrollView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching follows attachToParent below. A
    // true flag with a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.detail_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailScreenBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported below.
    int id;
    // The lookup order, not the field order, decides which id is reported when several are absent.
    // If both compose_view and value_text are missing, only compose_view is named, because the
    // first break skips every later check.
    missingId: {
      id = R.id.compose_view;
      ComposeView composeView = ViewFinder.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.detail_fragment_container;
      FragmentContainerView fragmentContainer = ViewFinder.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.frame_top;
      FrameLayout topFrame = ViewFinder.findChildViewById(rootView, id);
      if (topFrame == null) {
        break missingId;
      }

      id = R.id.frame_middle;
      FrameLayout middleFrame = ViewFinder.findChildViewById(rootView, id);
      if (middleFrame == null) {
        break missingId;
      }

      id = R.id.frame_bottom;
      FrameLayout bottomFrame = ViewFinder.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      id = R.id.frame_footer;
      FrameLayout footerFrame = ViewFinder.findChildViewById(rootView, id);
      if (footerFrame == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.summary_panel;
      View summaryPanel = ViewFinder.findChildViewById(rootView, id);
      if (summaryPanel == null) {
        break missingId;
      }
      // Wrapped only after its null check, so SummaryBinding.bind always receives a real view
      // here.
      SummaryBinding binding_summaryPanel = SummaryBinding.bind(summaryPanel);

      id = R.id.scroll_view;
      ScrollView scrollView = ViewFinder.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.details_layout;
      ConstraintLayout detailsLayout = ViewFinder.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      // This cast sits between the lookups, so a root that is not a CoordinatorLayout throws
      // ClassCastException only once every id up to details_layout has been found.
      CoordinatorLayout innerCoordinator = (CoordinatorLayout) rootView;

      id = R.id.detail_title_text;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.detail_subtitle_text;
      TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = ViewFinder.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView captionText = ViewFinder.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.detail_footer_text;
      TextView footerText = ViewFinder.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast again here, so rootView and innerCoordinator end up as the same
      // reference.
      return new DetailScreenBinding((CoordinatorLayout) rootView, composeView, fragmentContainer,
          topFrame, middleFrame, bottomFrame, footerFrame, contentLayout, binding_summaryPanel,
          scrollView, detailsLayout, innerCoordinator, titleText, subtitleText, valueText,
          captionText, footerText);
    }
    // id is the value assigned just before the failed check. For example, if detail_title_text
    // resolves but detail_subtitle_text does not, the message ends with the full resource name of
    // detail_subtitle_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
