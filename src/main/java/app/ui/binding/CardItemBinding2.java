/*
 * Binds the create_process_card layout, whose root is itself a CardView. bind finds the image and
 * title children, reuses the root as rootCard, and throws with the resource name of the first
 * missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class CardItemBinding2 {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final CardView rootCard;

  private CardItemBinding2(@NonNull CardView rootView, @NonNull ImageView image,
      @NonNull TextView title, @NonNull CardView rootCard) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
    this.rootCard = rootCard;
  }

  @NonNull
  public static CardItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.create_process_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.process_image;
      ImageView image = ViewFinder.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.process_title;
      TextView title = ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // No lookup happens here, so id keeps its last value. A root that is not a CardView fails
      // with ClassCastException rather than the missing-view error.
      CardView rootCard = (CardView) rootView;

      return new CardItemBinding2((CardView) rootView, image, title, rootCard);
    }
    // Reached only through a break. For example, if the image is found but the title is not, id
    // holds process_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
