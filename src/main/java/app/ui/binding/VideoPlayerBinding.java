/*
 * Gives typed access to the video_player layout: a media3 PlayerView plus title, subtitle, time
 * and duration texts and an image, all under a ConstraintLayout root that doubles as the
 * container. inflate creates the tree and defers to bind. bind casts the root, then finds the six
 * child views in order and builds the instance once all are present. The first view not found is
 * reported by resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import co.lanvevio.lanvevio.R;
import support.ViewFinder;

public final class VideoPlayerBinding {
    /**
     * Same object as the private root, since bind passes the cast root in both places.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final AppCompatTextView durationText;

    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView timeText;

    /**
     * Parameter order follows bind's lookups (title, player, subtitle, time, duration, image), not
     * the field order. Several neighbours share the AppCompatTextView type, so a swap would still
     * compile.
     */
    private VideoPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container, @NonNull AppCompatTextView titleText, @NonNull PlayerView playerView, @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView timeText, @NonNull AppCompatTextView durationText, @NonNull AppCompatImageView imageView) {
        this.rootView = rootView;
        this.container = container;
        this.titleText = titleText;
        this.playerView = playerView;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.durationText = durationText;
        this.imageView = imageView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only gives layout params. attachToParent true then
        // requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.video_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static VideoPlayerBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported by name.
        int id;
        missingId: {
            // The cast comes before any lookup, so a root of another type throws
            // ClassCastException before the missing-view checks run.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.videoTitleText;
            AppCompatTextView titleText = ViewFinder.find(rootView, R.id.videoTitleText);
            if (titleText != null) {
                id = R.id.playerView;
                PlayerView playerView = ViewFinder.find(rootView, R.id.playerView);
                if (playerView != null) {
                    id = R.id.actionText;
                    // subtitleText is filled from the view with ID R.id.actionText.
                    AppCompatTextView subtitleText = ViewFinder.find(rootView, R.id.actionText);
                    if (subtitleText != null) {
                        id = R.id.timeText;
                        AppCompatTextView timeText = ViewFinder.find(rootView, R.id.timeText);
                        if (timeText != null) {
                            id = R.id.durationText;
                            AppCompatTextView durationText = ViewFinder.find(rootView, R.id.durationText);
                            if (durationText != null) {
                                id = R.id.videoImageView;
                                AppCompatImageView imageView = ViewFinder.find(rootView, R.id.videoImageView);
                                if (imageView != null) {
                                    // Reached only when all six lookups succeed.
                                    return new VideoPlayerBinding((ConstraintLayout) rootView, container, titleText, playerView, subtitleText, timeText, durationText, imageView);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example, if the duration text is absent, the chain stops after timeText and the
        // message carries the name of R.id.durationText.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
