/*
 * Binds the pager_main_screen layout, whose CoordinatorLayout root holds a fragment container, a
 * Compose host, three nested panel bindings, a scroll view, a content layout and six text views.
 * Both inflate overloads end in bind. bind looks up each required child by id in a fixed order and
 * wraps the three included panels in their own binding classes. It then either returns the filled
 * object or throws NullPointerException naming the first id it could not find. The root is stored
 * twice, as the private rootView and as the public coordinator field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class MainScreenBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ComposeView composeView;

  /**
   * headerPanel, summaryPanel and footerPanel are not raw views: bind finds each by id and passes
   * it to IconRowBinding, ImageFrameBinding and TwoFieldFormBinding respectively.
   */
  @NonNull
  public final IconRowBinding headerPanel;

  @NonNull
  public final ImageFrameBinding summaryPanel;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final TwoFieldFormBinding footerPanel;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView noteText;

  private MainScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ComposeView composeView,
      @NonNull IconRowBinding headerPanel, @NonNull ImageFrameBinding summaryPanel,
      @NonNull LinearLayout actionsLayout, @NonNull TwoFieldFormBinding footerPanel,
      @NonNull ScrollView scrollView, @NonNull ConstraintLayout contentLayout,
      @NonNull CoordinatorLayout coordinator, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView priceText, @NonNull TextView dateText,
      @NonNull TextView statusText, @NonNull TextView noteText) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.composeView = composeView;
    this.headerPanel = headerPanel;
    this.summaryPanel = summaryPanel;
    this.actionsLayout = actionsLayout;
    this.footerPanel = footerPanel;
    this.scrollView = scrollView;
    this.contentLayout = contentLayout;
    this.coordinator = coordinator;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.dateText = dateText;
    this.statusText = statusText;
    this.noteText = noteText;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false returns the layout root rather than parent, which bind
    // needs; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pager_main_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // Each step stores id before searching, so a break carries the id that came back null; every
    // break follows such an assignment, which the compiler requires before id is read after the
    // block.
    missingId: {
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewFinder.findRequiredView(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewFinder.findRequiredView(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.header_panel;
      View headerPanelView = ViewFinder.findRequiredView(rootView, id);
      if (headerPanelView == null) {
        break missingId;
      }
      // Built right after the lookup, so anything thrown by IconRowBinding.bind surfaces before
      // summary_panel and later ids are checked; the same holds for the other two panels.
      IconRowBinding headerPanel = IconRowBinding.bind(headerPanelView);

      id = R.id.summary_panel;
      View summaryPanelView = ViewFinder.findRequiredView(rootView, id);
      if (summaryPanelView == null) {
        break missingId;
      }
      ImageFrameBinding summaryPanel = ImageFrameBinding.bind(summaryPanelView);

      id = R.id.actions_layout;
      LinearLayout actionsLayout = ViewFinder.findRequiredView(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = R.id.footer_panel;
      View footerPanelView = ViewFinder.findRequiredView(rootView, id);
      if (footerPanelView == null) {
        break missingId;
      }
      TwoFieldFormBinding footerPanel = TwoFieldFormBinding.bind(footerPanelView);

      id = R.id.scroll_view;
      ScrollView scrollView = ViewFinder.findRequiredView(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewFinder.findRequiredView(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Cast midway through the lookups: if the root is not a CoordinatorLayout,
      // ClassCastException is thrown before main_title_text and later ids are checked, even if
      // some of them are missing.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.main_title_text;
      TextView titleText = ViewFinder.findRequiredView(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.main_subtitle_text;
      TextView subtitleText = ViewFinder.findRequiredView(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewFinder.findRequiredView(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewFinder.findRequiredView(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView statusText = ViewFinder.findRequiredView(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.note_text;
      TextView noteText = ViewFinder.findRequiredView(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      return new MainScreenBinding((CoordinatorLayout) rootView, fragmentContainer, composeView,
          headerPanel, summaryPanel, actionsLayout, footerPanel, scrollView, contentLayout,
          coordinator, titleText, subtitleText, priceText, dateText, statusText, noteText);
    }
    // Reached only through a break; for instance, if price_text is the only missing id, the
    // message ends with a resource name ending in id/price_text, since every earlier lookup
    // succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
