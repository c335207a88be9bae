/*
 * Binds the video_player_item layout, a ConstraintLayout root containing a player frame, a media3
 * PlayerView, a thumbnail image and four text views. Both inflate overloads end in bind. bind
 * casts the root, looks up seven children by id in order, and either returns the filled object or
 * throws NullPointerException naming the first id not found. The root is stored twice, as the
 * private rootView and as the public container field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class VideoPlayerItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout playerFrame;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * A media3 PlayerView; this class only holds the reference and attaches no player to it.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final AppCompatImageView thumbnailImage;

  private VideoPlayerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull FrameLayout playerFrame,
      @NonNull AppCompatTextView titleText, @NonNull PlayerView playerView,
      @NonNull AppCompatTextView subtitleText, @NonNull TextView durationText,
      @NonNull AppCompatTextView timeText, @NonNull AppCompatTextView statusText,
      @NonNull AppCompatImageView thumbnailImage) {
    this.rootView = rootView;
    this.container = container;
    this.playerFrame = playerFrame;
    this.titleText = titleText;
    this.playerView = playerView;
    this.subtitleText = subtitleText;
    this.durationText = durationText;
    this.timeText = timeText;
    this.statusText = statusText;
    this.thumbnailImage = thumbnailImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout root itself; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.video_player_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // id is set before each lookup, so a break carries the missing child's id; the compiler needs
    // every break to follow such an assignment before id is read after the block.
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // before any id is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.player_frame;
      FrameLayout playerFrame = ViewFinder.findRequiredView(rootView, id);
      if (playerFrame == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewFinder.findRequiredView(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewFinder.findRequiredView(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = ViewFinder.findRequiredView(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewFinder.findRequiredView(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.time_text;
      AppCompatTextView timeText = ViewFinder.findRequiredView(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.status_text;
      AppCompatTextView statusText = ViewFinder.findRequiredView(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.thumbnail_image;
      AppCompatImageView thumbnailImage = ViewFinder.findRequiredView(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      // The root is cast again for the private field; if player_view is missing, execution never
      // gets here and the message names player_view instead.
      return new VideoPlayerItemBinding((ConstraintLayout) rootView, container, playerFrame,
          titleText, playerView, subtitleText, durationText, timeText, statusText,
          thumbnailImage);
    }
    // getResourceName renders the id as package:id/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
