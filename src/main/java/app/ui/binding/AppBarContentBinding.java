/*
 * View binding for the app bar layout. bind looks up three required child views by id under the
 * given root and wraps them together with that root. The lookups run in order inside a labelled
 * block, and the first missing view breaks out. Its id's resource name then goes into a
 * NullPointerException, so a layout that lacks one of these views fails at bind time.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.TopPodView;

import support.ViewFinder;

/**
 * Holds the views of the app_bar_content layout (the app bar inside coordinator screens): the
 * title value, the pod status view and the icon at the right end.
 */
public final class AppBarContentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TopPodView topPodView;

  @NonNull
  public final ImageView rightIcon;

  private AppBarContentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView valueText,
      @NonNull TopPodView topPodView, @NonNull ImageView rightIcon) {
    this.rootView = rootView;
    this.valueText = valueText;
    this.topPodView = topPodView;
    this.rightIcon = rightIcon;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.value_text;
      TextView valueText = ViewFinder.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }
      id = R.id.top_pod_view;
      TopPodView topPodView = ViewFinder.findChildViewById(rootView, id);
      if (topPodView == null) {
        break missingId;
      }
      id = R.id.right_icon;
      ImageView rightIcon = ViewFinder.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }
      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all three views were found.
      return new AppBarContentBinding((ConstraintLayout) rootView, valueText, topPodView, rightIcon);
    }
    // id still holds the lookup that failed, so the message names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
