/*
 * Holds typed references to the views of an already inflated layout whose root is a
 * ConstraintLayout, collected once by the static bind method so callers can reach each child
 * without repeating lookups. bind looks up each required child by resource ID under the given root
 * and casts it to its expected type. If every lookup succeeds, it passes them all to the private
 * constructor. The first lookup that yields null ends binding with an exception naming that ID. No
 * inflate or getRoot is offered, so the root must be inflated elsewhere and the children are read
 * through the public fields.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import co.lanvevio.lanvevio.ui.custom.mvvm.BlockedFrameLayout;
import co.lanvevio.lanvevio.ui.custom.mvvm.podview.TopPodView;
import support.ViewFinder;

public final class BlockedTopPodBinding {
    /**
     * The root passed to bind. It is the same object as contentLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final BlockedFrameLayout blockedFrame;
    @NonNull
    public final Guideline guidelineStart;
    @NonNull
    public final Guideline guidelineEnd;
    /**
     * Bound from the left_icon ID. imageTwo, imageThree and imageFour come from iconTwo, top_icon
     * and image_end, so the field names do not follow the layout IDs.
     */
    @NonNull
    public final ImageView imageOne;
    @NonNull
    public final ImageView imageTwo;
    @NonNull
    public final ImageView imageThree;
    @NonNull
    public final ImageView imageFour;
    /**
     * Not found by a child lookup: bind fills it with the root view itself, so it and rootView
     * refer to one ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TopPodView topPodView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    private BlockedTopPodBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull BlockedFrameLayout blockedFrame,
                                 @NonNull Guideline guidelineStart, @NonNull Guideline guidelineEnd,
                                 @NonNull ImageView imageOne, @NonNull ImageView imageTwo,
                                 @NonNull ImageView imageThree, @NonNull ImageView imageFour,
                                 @NonNull ConstraintLayout contentLayout,
                                 @NonNull TopPodView topPodView, @NonNull TextView titleText,
                                 @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.blockedFrame = blockedFrame;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.contentLayout = contentLayout;
        this.topPodView = topPodView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static BlockedTopPodBinding bind(@NonNull View view) {
        int id;
        // Labelled block. Each failed lookup breaks out to the exception code below it, while a
        // run in which every lookup succeeds returns from inside, so the code after the block runs
        // only when a view is missing.
        missingId: {
            // id is set before every lookup so that, when a break happens, it still holds the ID
            // of the view that was not found.
            id = R.id.blocked_frame;
            BlockedFrameLayout blocked_frame = (BlockedFrameLayout) ViewFinder.findChildViewById(view, R.id.blocked_frame);
            if (blocked_frame == null) {
                break missingId;
            }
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
            id = R.id.left_icon;
            ImageView image_one = (ImageView) ViewFinder.findChildViewById(view, R.id.left_icon);
            if (image_one == null) {
                break missingId;
            }
            id = R.id.iconTwo;
            ImageView image_two = (ImageView) ViewFinder.findChildViewById(view, R.id.iconTwo);
            if (image_two == null) {
                break missingId;
            }
            id = R.id.top_icon;
            ImageView image_three = (ImageView) ViewFinder.findChildViewById(view, R.id.top_icon);
            if (image_three == null) {
                break missingId;
            }
            id = R.id.image_end;
            ImageView image_four = (ImageView) ViewFinder.findChildViewById(view, R.id.image_end);
            if (image_four == null) {
                break missingId;
            }
            // The root is cast rather than looked up, so it needs no null check. A root that is
            // not a ConstraintLayout fails here with a ClassCastException, and only after the
            // first five children were found.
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
            // content_layout is passed twice, filling both the rootView and contentLayout
            // parameters.
            return new BlockedTopPodBinding(content_layout, blocked_frame, guideline_start,
                    guideline_end, image_one, image_two, image_three, image_four,
                    content_layout, top_pod_view, title_text, subtitle_text);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its
        // package:type/entry name, so the message says which view is absent from the layout.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
