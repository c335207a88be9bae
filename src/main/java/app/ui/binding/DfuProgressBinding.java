/*
 * Resolves the dfu_progress layout into typed fields, including the app's own progress view and an
 * animated-dots text view. The inflate overloads build the tree, and bind checks the required ids
 * in a fixed order. It passes the status_bar include to TopPodBinding.bind as soon as that include
 * is found. The first id that finds nothing is turned into its resource name and thrown in a
 * NullPointerException. A successful bind yields a holder whose fields are set once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.DfuProgressView;
import co.lanvevio.lanvevio.ui.views.ThreeDotAnimationTextView;

import support.ViewFinder;

/**
 * Holds the ten views of dfu_progress, wrapping the status_bar include in a TopPodBinding.
 */
public final class DfuProgressBinding {
  /**
   * Returned by getRoot. bind fills it by casting the given view after every lookup succeeds, so a
   * root that is not a LinearLayout throws ClassCastException only at that point.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final ThreeDotAnimationTextView loadingText;

  @NonNull
  public final DfuProgressView progressView;

  @NonNull
  public final TextView subtitleText;

  /**
   * Wraps the included status_bar view rather than exposing it as a plain view, so its children
   * are reached through this binding.
   */
  @NonNull
  public final TopPodBinding statusBar;

  @NonNull
  public final TextView titleText;

  private DfuProgressBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImage,
      @NonNull ConstraintLayout contentLayout, @NonNull DfuProgressView progressView,
      @NonNull TopPodBinding statusBar, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull ThreeDotAnimationTextView loadingText,
      @NonNull AppCompatTextView messageText, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.progressView = progressView;
    this.statusBar = statusBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.loadingText = loadingText;
    this.messageText = messageText;
    this.footerText = footerText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DfuProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DfuProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the root, and attaching happens below when asked.
    // With attachToParent true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.dfu_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DfuProgressBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported below.
    int id;
    // Ids are checked from icon_image through dfu_footer_text. If both progress_view and
    // message_text are absent, only progress_view is reported, since the first break ends the
    // block.
    missingId: {
      id = R.id.icon_image;
      ImageView iconImage = ViewFinder.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.dfu_content_layout;
      ConstraintLayout contentLayout = ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.progress_view;
      DfuProgressView progressView = ViewFinder.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewFinder.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }
      // A missing view inside the include throws from TopPodBinding.bind before the title and text
      // lookups run.
      TopPodBinding binding_statusBar = TopPodBinding.bind(statusBar);

      id = R.id.dfu_title_text;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.dfu_subtitle_text;
      TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.loading_text;
      ThreeDotAnimationTextView loadingText = ViewFinder.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.message_text;
      AppCompatTextView messageText = ViewFinder.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.dfu_footer_text;
      TextView footerText = ViewFinder.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view, so no constructor argument is null.
      return new DfuProgressBinding((LinearLayout) rootView, iconImage, contentLayout, progressView,
          binding_statusBar, titleText, subtitleText, loadingText, messageText, footerText);
    }
    // Holds the id whose check failed. For example, a layout lacking loading_text gets past the
    // title and subtitle checks and then throws with loading_text's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
