/*
 * Gives card code typed references to the card layout's views so callers use fields instead of
 * repeated id lookups. inflate creates the layout and passes its root to bind. bind looks up the
 * guideline, image, close button and three labels in a fixed order, and builds an instance only
 * when all six are found. The first missing view ends the chain and is reported as a
 * NullPointerException naming that view's resource. Every field is final and set once in the
 * private constructor, so bind is the only way to obtain an instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class CardBinding {
  private final FrameLayout rootView;

  public final Guideline guideline;

  /**
   * Looked up under the id cardImage, not image.
   */
  public final ImageView image;

  public final ImageButton closeButton;

  public final TextView labelTitle;

  public final TextView labelSubtitle;

  public final TextView labelValue;

  private CardBinding(@NonNull FrameLayout rootView, @NonNull Guideline guideline,
      @NonNull ImageView image, @NonNull ImageButton closeButton, @NonNull TextView labelTitle,
      @NonNull TextView labelSubtitle, @NonNull TextView labelValue) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.image = image;
    this.closeButton = closeButton;
    this.labelTitle = labelTitle;
    this.labelSubtitle = labelSubtitle;
    this.labelValue = labelValue;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching makes the call return the layout's own root rather than parent,
    // which is what bind needs; attaching is then done by hand. Passing attachToParent as true
    // needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewFinder.findChildViewById(rootView, id);
      if (guideline != null) {
        id = R.id.cardImage;
        ImageView image = ViewFinder.findChildViewById(rootView, id);
        if (image != null) {
          id = R.id.closeButton;
          ImageButton closeButton = ViewFinder.findChildViewById(rootView, id);
          if (closeButton != null) {
            id = R.id.labelTitle;
            TextView labelTitle = ViewFinder.findChildViewById(rootView, id);
            if (labelTitle != null) {
              id = R.id.labelSubtitle;
              TextView labelSubtitle = ViewFinder.findChildViewById(rootView, id);
              if (labelSubtitle != null) {
                id = R.id.labelValue;
                TextView labelValue = ViewFinder.findChildViewById(rootView, id);
                if (labelValue != null) {
                  // The cast runs only after all six lookups succeed, so a root that is not a
                  // FrameLayout fails here with ClassCastException rather than with the
                  // missing-view message.
                  return new CardBinding((FrameLayout) rootView, guideline, image, closeButton,
                      labelTitle, labelSubtitle, labelValue);
                }
              }
            }
          }
        }
      }
      break missingId;
    }
    // Reached only when a lookup returned null. id still holds the value assigned just before that
    // lookup, so a missing labelTitle leaves id at R.id.labelTitle and the message carries its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
