/*
 * Binds the detail bar layout to typed fields. inflate creates the layout and optionally attaches
 * it to a parent, then bind finds six required views by id. Each lookup stores its id before
 * searching. When a view is absent, the labelled block exits and that id's resource name is
 * reported in a NullPointerException. The root is kept as a plain View, so no particular root type
 * is needed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.analytics_charts.BlazeAvatarView;
import support.ViewFinder;

/**
 * View binding for R.layout.detail_bar, the screens' top bar: a back or close image, two action
 * images, the player avatar picker (an avatar view), and a title with a second line.
 */
public final class DetailBarBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final ImageView imageThird;

  @NonNull
  public final BlazeAvatarView ivPlayerAvatarPicker;

  @NonNull
  public final TextView textFirst;

  @NonNull
  public final TextView textSecond;

  private DetailBarBinding(@NonNull View rootView, @NonNull ImageView imageFirst,
      @NonNull ImageView imageSecond, @NonNull ImageView imageThird,
      @NonNull BlazeAvatarView ivPlayerAvatarPicker, @NonNull TextView textFirst,
      @NonNull TextView textSecond) {
    this.rootView = rootView;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.ivPlayerAvatarPicker = ivPlayerAvatarPicker;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that it takes its layout params from parent.
    // attachToParent true requires a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.detail_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attaching, so the same views are found either way.
    return bind(root);
  }

  @NonNull
  public static DetailBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order only matters for error reporting: the first absent view in this sequence is the
      // one named, even when several are missing.
      id = R.id.imageFirst;
      ImageView imageFirst = ViewFinder.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }
      id = R.id.imageSecond;
      ImageView imageSecond = ViewFinder.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }
      id = R.id.imageThird;
      ImageView imageThird = ViewFinder.findChildViewById(rootView, id);
      if (imageThird == null) {
        break missingId;
      }
      id = R.id.ivPlayerAvatarPicker;
      BlazeAvatarView ivPlayerAvatarPicker = ViewFinder.findChildViewById(rootView, id);
      if (ivPlayerAvatarPicker == null) {
        break missingId;
      }
      id = R.id.textFirst;
      TextView textFirst = ViewFinder.findChildViewById(rootView, id);
      if (textFirst == null) {
        break missingId;
      }
      id = R.id.textSecond;
      TextView textSecond = ViewFinder.findChildViewById(rootView, id);
      if (textSecond == null) {
        break missingId;
      }
      // All six views were found; the root is passed on uncast.
      return new DetailBarBinding(rootView, imageFirst, imageSecond, imageThird,
          ivPlayerAvatarPicker, textFirst, textSecond);
    }
    // The failing id is turned into its full resource name, in package:type/entry form, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
