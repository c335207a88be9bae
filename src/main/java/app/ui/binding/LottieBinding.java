/*
 * Holds the views of an animation-plus-caption layout whose root is a LinearLayout, built by bind
 * from an already-inflated view. bind casts the root first, then requires lottie_image and
 * lottie_text, and throws a NullPointerException naming the first one that is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class LottieBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LottieAnimationView lottieImage;

  @NonNull
  public final TextView lottieText;

  private LottieBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull LottieAnimationView lottieImage, @NonNull TextView lottieText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.lottieImage = lottieImage;
    this.lottieText = lottieText;
  }

  @NonNull
  public static LottieBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to report its resource name.
    int id;
    missingId: {
      // The root doubles as contentLayout; a root that is not a LinearLayout throws
      // ClassCastException here, before any child lookup.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.lottie_image;
      LottieAnimationView lottieImage = ViewFinder.findChildViewById(rootView, id);
      if (lottieImage == null) {
        break missingId;
      }

      id = R.id.lottie_text;
      TextView lottieText = ViewFinder.findChildViewById(rootView, id);
      if (lottieText == null) {
        break missingId;
      }

      // The same root object fills both rootView and contentLayout.
      return new LottieBinding((LinearLayout) rootView, contentLayout, lottieImage, lottieText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
