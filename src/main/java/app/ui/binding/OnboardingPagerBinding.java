/*
 * Binds the pager_onboarding layout: a ConstraintLayout root with a nested container, a Compose
 * host, a dot indicator, constraint helpers, an image, a recycler view, an included panel and
 * several text views. inflate produces the root and passes it to bind. bind checks fourteen ids in
 * a fixed order and wraps the included panel in a GuidelineImageBinding. It either returns the
 * filled object or throws NullPointerException naming the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.insta_dots.InstaDotView;

import support.ViewFinder;

public final class OnboardingPagerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final InstaDotView dotIndicator;

  @NonNull
  public final TextView titleText;

  /**
   * contentGroup and emptyGroup are ConstraintLayout Group helpers, which apply visibility changes
   * to the views they reference; both must be present for bind to succeed.
   */
  @NonNull
  public final Group contentGroup;

  @NonNull
  public final Group emptyGroup;

  /**
   * A ConstraintLayout Guideline, a layout-only anchor that other views can constrain to; it is
   * still a required lookup here.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final RecyclerView itemList;

  /**
   * Wraps the view found by included_panel; bind converts it with GuidelineImageBinding.bind.
   */
  @NonNull
  public final GuidelineImageBinding includedPanel;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView actionText;

  private OnboardingPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ComposeView composeView,
      @NonNull InstaDotView dotIndicator, @NonNull TextView titleText, @NonNull Group contentGroup,
      @NonNull Group emptyGroup, @NonNull Guideline guideline, @NonNull ImageView coverImage,
      @NonNull TextView labelText, @NonNull TextView counterText, @NonNull RecyclerView itemList,
      @NonNull GuidelineImageBinding includedPanel, @NonNull TextView footerText,
      @NonNull TextView actionText) {
    this.rootView = rootView;
    this.container = container;
    this.composeView = composeView;
    this.dotIndicator = dotIndicator;
    this.titleText = titleText;
    this.contentGroup = contentGroup;
    this.emptyGroup = emptyGroup;
    this.guideline = guideline;
    this.coverImage = coverImage;
    this.labelText = labelText;
    this.counterText = counterText;
    this.itemList = itemList;
    this.includedPanel = includedPanel;
    this.footerText = footerText;
    this.actionText = actionText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays unattached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false returns the layout root; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.pager_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingPagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // Assigning id before each lookup means a break leaves id at the view that was missing; the
    // lookups run in field order, so if both cover_image and action_text are missing the message
    // names cover_image.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewFinder.findRequiredView(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewFinder.findRequiredView(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.onboarding_dot_indicator;
      InstaDotView dotIndicator = ViewFinder.findRequiredView(rootView, id);
      if (dotIndicator == null) {
        break missingId;
      }

      id = R.id.onboarding_title_text;
      TextView titleText = ViewFinder.findRequiredView(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.content_group;
      Group contentGroup = ViewFinder.findRequiredView(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.empty_group;
      Group emptyGroup = ViewFinder.findRequiredView(rootView, id);
      if (emptyGroup == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewFinder.findRequiredView(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewFinder.findRequiredView(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.onboarding_label_text;
      TextView labelText = ViewFinder.findRequiredView(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.counter_text;
      TextView counterText = ViewFinder.findRequiredView(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = R.id.item_list;
      RecyclerView itemList = ViewFinder.findRequiredView(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.included_panel;
      View panelView = ViewFinder.findRequiredView(rootView, id);
      if (panelView == null) {
        break missingId;
      }
      // Created right after the lookup, so anything thrown by GuidelineImageBinding.bind appears
      // before onboarding_footer_text and action_text are checked.
      GuidelineImageBinding includedPanel = GuidelineImageBinding.bind(panelView);

      id = R.id.onboarding_footer_text;
      TextView footerText = ViewFinder.findRequiredView(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.action_text;
      TextView actionText = ViewFinder.findRequiredView(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // The root is cast only here, after all fourteen lookups; a root that is not a
      // ConstraintLayout throws ClassCastException.
      return new OnboardingPagerBinding((ConstraintLayout) rootView, container, composeView,
          dotIndicator, titleText, contentGroup, emptyGroup, guideline, coverImage, labelText,
          counterText, itemList, includedPanel, footerText, actionText);
    }
    // getResourceName gives the name in the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
