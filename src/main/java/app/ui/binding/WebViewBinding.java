/*
 * Binds the web_view layout under a ConstraintLayout root. The layout holds a FrameLayout
 * container, an included panel wrapped in its own TopPodBinding, a WebView and a
 * ContentLoadingProgressBar. inflate creates the layout detached, optionally adds it to parent,
 * and calls bind. bind checks each id in order and throws a NullPointerException naming the first
 * one missing. The loadingIndicator field holds the nested binding, not the panel view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class WebViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Here container is a FrameLayout child found by id, not the root view.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TopPodBinding loadingIndicator;

  @NonNull
  public final WebView webView;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  private WebViewBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout container,
      @NonNull TopPodBinding loadingIndicator, @NonNull WebView webView,
      @NonNull ContentLoadingProgressBar progressBar) {
    this.rootView = rootView;
    this.container = container;
    this.loadingIndicator = loadingIndicator;
    this.webView = webView;
    this.progressBar = progressBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With false, inflate returns this layout's root. parent must be non-null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = (FrameLayout) ViewFinder.findChildViewById(rootView, R.id.container);
      if (container == null) {
        break missingId;
      }

      // Raw numeric id for an included layout; a view missing inside it fails in
      // TopPodBinding.bind instead.
      id = R.id.panel;
      View loadingIndicator = ViewFinder.findChildViewById(rootView, R.id.panel);
      if (loadingIndicator == null) {
        break missingId;
      }
      // This nested bind runs before webView is looked up, so anything it throws comes before a
      // missing webView is reported.
      TopPodBinding binding_loadingIndicator = TopPodBinding.bind(loadingIndicator);

      id = R.id.webView;
      WebView webView = (WebView) ViewFinder.findChildViewById(rootView, R.id.webView);
      if (webView == null) {
        break missingId;
      }

      // The progress bar uses the prefixed id web_view_progressBar, and that is the name an error
      // reports.
      id = R.id.web_view_progressBar;
      ContentLoadingProgressBar progressBar =
          (ContentLoadingProgressBar) ViewFinder.findChildViewById(rootView, R.id.web_view_progressBar);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast only here, after the container, panel, webView and progress bar were all
      // found.
      return new WebViewBinding((ConstraintLayout) rootView, container, binding_loadingIndicator,
          webView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
