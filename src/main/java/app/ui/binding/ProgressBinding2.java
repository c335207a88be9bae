/*
 * Binds a progress layout whose LinearLayout root holds a progress bar, an image and a text view.
 * Only bind exists, so the caller must supply an already inflated root. That root is exposed as
 * progress, and the three children are found by id, with the first missing one reported in a
 * NullPointerException.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ProgressBinding2 {

    @NonNull
    private final LinearLayout rootView;

    /**
     * The root itself, not a child: the only public route to it, since there is no getRoot.
     */
    @NonNull
    public final LinearLayout progress;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView text;

    private ProgressBinding2(@NonNull LinearLayout rootView, @NonNull LinearLayout progress,
            @NonNull ProgressBar progressBar, @NonNull ImageView image, @NonNull TextView text) {
        this.rootView = rootView;
        this.progress = progress;
        this.progressBar = progressBar;
        this.image = image;
        this.text = text;
    }

    @NonNull
    public static ProgressBinding2 bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error
        int id;
        missingId: {
            // The root is cast before any lookup, so a non-LinearLayout root throws
            // ClassCastException before any missing id is reported.
            LinearLayout progress = (LinearLayout) rootView;

            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.progressBar);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progress_2_image;
            ImageView image = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.progress_2_image);
            if (image == null) {
                break missingId;
            }

            id = R.id.progress_2_text;
            TextView text = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.progress_2_text);
            if (text == null) {
                break missingId;
            }

            // progress fills both rootView and the progress field, so they are one object.
            return new ProgressBinding2(progress, progress, progressBar, image, text);
        }
        // Only reached by a break. With a missing progress bar, for example, id is progressBar and
        // its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
