/*
 * Binds the web_view_2 layout, a FrameLayout root with a single WebView child found under
 * web_view. inflate builds the tree and passes it to bind, which throws a NullPointerException
 * naming web_view when that child is absent and otherwise returns the binding, whose getRoot
 * yields the FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import co.lanvevio.lanvevio.R;

public final class WebViewBinding2 {
  @NonNull
  private final FrameLayout rootFrame;

  @NonNull
  public final WebView webView;

  private WebViewBinding2(@NonNull FrameLayout rootFrame, @NonNull WebView webView) {
    this.rootFrame = rootFrame;
    this.webView = webView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootFrame;
  }

  @NonNull
  public static WebViewBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the FrameLayout root; the parent, if given,
    // only supplies layout params, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.web_view_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.web_view;
      // Only children of rootView are searched, so a WebView that was itself the root would not be
      // found here and the lookup would break out to the exception.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a FrameLayout or a subclass, or this cast throws ClassCastException even
      // though the WebView was found.
      return new WebViewBinding2((FrameLayout) rootView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
