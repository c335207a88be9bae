/*
 * Binds the bar's title and message text views by id under the given root, throwing a
 * NullPointerException that names the first missing id. The root needs no lookup of its own, since
 * container and getRoot both return it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

/**
 * Holds the views of the bar included at the top of list dialogs: a title line and a message line.
 */
public final class IncludedBarBinding {
  @NonNull
  private final View rootView;

  /** The bar itself (the root, id container), so callers can hide the whole bar. */
  @NonNull
  public final View container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  private IncludedBarBinding(@NonNull View rootView, @NonNull TextView titleText,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.container = rootView;
    this.titleText = titleText;
    this.messageText = messageText;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The title is looked up before the message, so when both are absent the error names
      // title_text.
      id = R.id.title_text;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.message_text;
      TextView messageText = ViewFinder.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }
      // Both texts were found; no cast is needed because the root is kept as a plain View.
      return new IncludedBarBinding(rootView, titleText, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
