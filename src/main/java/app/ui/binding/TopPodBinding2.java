/*
 * Binds the views of a ConstraintLayout-rooted pod layout into typed fields from a root that must
 * already exist, since only bind is offered. bind looks up the two guidelines, two images, the
 * TopPodView and two texts by ID in that order. It throws naming the first ID it cannot find. The
 * root itself fills both rootView and contentLayout.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import co.lanvevio.lanvevio.ui.custom.mvvm.podview.TopPodView;
import support.ViewFinder;

public final class TopPodBinding2 {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Guideline guidelineStart;
    @NonNull
    public final Guideline guidelineEnd;
    /**
     * Bound from the iconTwo ID, while endImage comes from image_end.
     */
    @NonNull
    public final ImageView startImage;
    @NonNull
    public final ImageView endImage;
    /**
     * Filled with the root view by bind, not by a child lookup, so it is the same object as
     * rootView.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TopPodView topPodView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    private TopPodBinding2(@NonNull ConstraintLayout rootView,
                           @NonNull Guideline guidelineStart, @NonNull Guideline guidelineEnd,
                           @NonNull ImageView startImage, @NonNull ImageView endImage,
                           @NonNull ConstraintLayout contentLayout,
                           @NonNull TopPodView topPodView, @NonNull TextView titleText,
                           @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.startImage = startImage;
        this.endImage = endImage;
        this.contentLayout = contentLayout;
        this.topPodView = topPodView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static TopPodBinding2 bind(@NonNull View view) {
        int id;
        // A break from this labelled block carries the last assigned id to the exception code. A
        // full run returns from inside.
        missingId: {
            // Setting id before each lookup makes the error message name exactly the child that
            // was not found.
            id = R.id.start_guideline;
            Guideline guideline_start = (Guideline) ViewFinder.findChildViewById(view, R.id.start_guideline);
            if (guideline_start == null) {
                break missingId;
            }
            id = R.id.end_guideline;
            Guideline guideline_end = (Guideline) ViewFinder.findChildViewById(view, R.id.end_guideline);
            if (guideline_end == null) {
                break missingId;
            }
            id = R.id.iconTwo;
            ImageView image_start = (ImageView) ViewFinder.findChildViewById(view, R.id.iconTwo);
            if (image_start == null) {
                break missingId;
            }
            id = R.id.image_end;
            ImageView image_end = (ImageView) ViewFinder.findChildViewById(view, R.id.image_end);
            if (image_end == null) {
                break missingId;
            }
            // The root is cast rather than looked up, so it needs no null check. A root that is
            // not a ConstraintLayout fails here with ClassCastException, after both guidelines and
            // both images were found.
            ConstraintLayout content_layout = (ConstraintLayout) view;
            id = R.id.podView;
            TopPodView top_pod_view = (TopPodView) ViewFinder.findChildViewById(view, R.id.podView);
            if (top_pod_view == null) {
                break missingId;
            }
            id = R.id.title_text;
            TextView title_text = (TextView) ViewFinder.findChildViewById(view, R.id.title_text);
            if (title_text == null) {
                break missingId;
            }
            id = R.id.subtitle_text;
            TextView subtitle_text = (TextView) ViewFinder.findChildViewById(view, R.id.subtitle_text);
            if (subtitle_text == null) {
                break missingId;
            }
            // content_layout fills both the rootView and contentLayout parameters.
            return new TopPodBinding2(content_layout, guideline_start, guideline_end,
                    image_start, image_end, content_layout, top_pod_view, title_text,
                    subtitle_text);
        }
        // Only reached through a break. getResourceName gives the readable name of the missing ID
        // for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
