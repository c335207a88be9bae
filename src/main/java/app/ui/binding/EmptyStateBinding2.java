/*
 * Binds three required views of the empty state by id under the given root. It stops at the first
 * one absent and names it in a NullPointerException. It keeps no root reference and has no
 * getRoot, so callers must hold on to the root themselves.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.custom.mvvm.podview.TopPodView;

import support.ViewFinder;

/**
 * Holds the views of the empty state included in list screens (layout empty_state_2): a subtitle,
 * the top pod view and a left button.
 */
public final class EmptyStateBinding2 {
  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TopPodView topPodView;

  @NonNull
  public final ImageView ivLeftBtn;

  private EmptyStateBinding2(@NonNull TextView subtitleText, @NonNull TopPodView topPodView,
      @NonNull ImageView ivLeftBtn) {
    this.subtitleText = subtitleText;
    this.topPodView = topPodView;
    this.ivLeftBtn = ivLeftBtn;
  }

  @NonNull
  public static EmptyStateBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      // subtitle_text is looked up first, so a layout lacking several of these views reports this
      // one.
      id = R.id.subtitle_text;
      TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }
      id = R.id.top_pod_view;
      TopPodView topPodView = ViewFinder.findChildViewById(rootView, id);
      if (topPodView == null) {
        break missingId;
      }
      // iv_left_btn is checked last, so it is named only when the subtitle and the pod view were
      // both found.
      id = R.id.iv_left_btn;
      ImageView ivLeftBtn = ViewFinder.findChildViewById(rootView, id);
      if (ivLeftBtn == null) {
        break missingId;
      }
      return new EmptyStateBinding2(subtitleText, topPodView, ivLeftBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
