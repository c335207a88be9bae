/*
 * Inflates the benchmark_community_percentile_box layout and exposes its two icons and its list,
 * with the root held as a CardView. inflate builds the tree detached, attaches it only when asked,
 * and passes the root to bind. bind finds each required child by id, in the order first icon,
 * second icon, list, and throws naming the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class CardRecyclerBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final RecyclerView list;

  private CardRecyclerBinding(@NonNull CardView rootView, @NonNull ImageView firstIcon,
      @NonNull ImageView secondIcon, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.list = list;
  }

  @NonNull
  public static CardRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is added below only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.benchmark_community_percentile_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardRecyclerBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id set to the missing view.
    int id;
    missingId: {
      id = R.id.first_icon;
      ImageView firstIcon = ViewFinder.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.second_icon;
      ImageView secondIcon = ViewFinder.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewFinder.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root is cast to CardView only after all three children are found. A wrong root type
      // therefore shows up as ClassCastException, not as the missing-view message.
      return new CardRecyclerBinding((CardView) rootView, firstIcon, secondIcon, list);
    }
    // If only the list is missing, id holds R.id.list, because both icon lookups already passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
