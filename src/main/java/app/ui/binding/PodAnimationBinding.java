/*
 * Binds the pod_animation layout into a holder of fifteen child references plus the root. These
 * are three layout containers, a guideline, three icons, a Lottie animation view, a divider, five
 * text labels and a PodPanelBinding for the included panel. inflate builds the tree and hands its
 * root to bind. bind looks up each child in a fixed order, wraps the panel in its own binding and
 * constructs the holder only after every lookup has succeeded. Any missing ID ends binding with a
 * NullPointerException naming it.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.airbnb.lottie.LottieAnimationView;

import support.ViewFinder;

public final class PodAnimationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout buttonRow;

  /**
   * A Guideline only positions constraints and draws nothing, but it must still be present for
   * bind to succeed.
   */
  @NonNull
  public final Guideline splitGuideline;

  @NonNull
  public final ImageView iconStart;

  @NonNull
  public final ImageView iconMiddle;

  @NonNull
  public final ImageView iconEnd;

  @NonNull
  public final ConstraintLayout animationContainer;

  /**
   * Lottie view found by R.id.loading_animation; this binding only looks it up and starts nothing
   * itself.
   */
  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final View dividerView;

  /**
   * Nested binding over the view at R.id.panel, giving access to that panel's own children.
   */
  @NonNull
  public final PodPanelBinding detailsSection;

  /**
   * Looked up by R.id.label6.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView dateText;

  /**
   * Looked up by R.id.pod_animation_valueText; this is the last child checked before the holder is
   * built.
   */
  @NonNull
  public final TextView valueText;

  private PodAnimationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull LinearLayout buttonRow,
      @NonNull Guideline splitGuideline, @NonNull ImageView iconStart, @NonNull ImageView iconMiddle,
      @NonNull ImageView iconEnd, @NonNull ConstraintLayout animationContainer,
      @NonNull LottieAnimationView loadingAnimation, @NonNull View dividerView,
      @NonNull PodPanelBinding detailsSection, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView timeText, @NonNull TextView dateText,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.buttonRow = buttonRow;
    this.splitGuideline = splitGuideline;
    this.iconStart = iconStart;
    this.iconMiddle = iconMiddle;
    this.iconEnd = iconEnd;
    this.animationContainer = animationContainer;
    this.loadingAnimation = loadingAnimation;
    this.dividerView = dividerView;
    this.detailsSection = detailsSection;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.dateText = dateText;
    this.valueText = valueText;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static PodAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes cannot be resolved against a container and are
    // dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PodAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here, so root is the inflated view. Attaching happens
    // separately and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pod_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PodAnimationBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the ID of the current lookup, so a break names the first failure. If button_row and
    // date_text are both missing, the break at button_row fires first and the message names
    // button_row.
    missingId: {
      id = R.id.pod_animation_contentLayout;
      ConstraintLayout contentLayout = ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.button_row;
      LinearLayout buttonRow = ViewFinder.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }

      id = R.id.split_guideline;
      Guideline splitGuideline = ViewFinder.findChildViewById(rootView, id);
      if (splitGuideline == null) {
        break missingId;
      }

      id = R.id.icon_start;
      ImageView iconStart = ViewFinder.findChildViewById(rootView, id);
      if (iconStart == null) {
        break missingId;
      }

      id = R.id.icon_middle;
      ImageView iconMiddle = ViewFinder.findChildViewById(rootView, id);
      if (iconMiddle == null) {
        break missingId;
      }

      id = R.id.pod_animation_icon_end;
      ImageView iconEnd = ViewFinder.findChildViewById(rootView, id);
      if (iconEnd == null) {
        break missingId;
      }

      id = R.id.animation_container;
      ConstraintLayout animationContainer = ViewFinder.findChildViewById(rootView, id);
      if (animationContainer == null) {
        break missingId;
      }

      id = R.id.loading_animation;
      LottieAnimationView loadingAnimation = ViewFinder.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewFinder.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.panel;
      View detailsSection = ViewFinder.findChildViewById(rootView, id);
      if (detailsSection == null) {
        break missingId;
      }
      // PodPanelBinding.bind runs before the remaining label lookups, so anything it throws comes
      // ahead of the checks for the five text views below.
      PodPanelBinding binding_detailsSection = PodPanelBinding.bind(detailsSection);

      id = R.id.label6;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.pod_animation_subtitleText;
      TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewFinder.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewFinder.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.pod_animation_valueText;
      TextView valueText = ViewFinder.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout comes last, after all fifteen child lookups.
      return new PodAnimationBinding((ConstraintLayout) rootView, contentLayout, buttonRow,
          splitGuideline, iconStart, iconMiddle, iconEnd, animationContainer, loadingAnimation,
          dividerView, binding_detailsSection, titleText, subtitleText, timeText, dateText,
          valueText);
    }
    // The message carries the resource name of the ID that failed, not its numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
