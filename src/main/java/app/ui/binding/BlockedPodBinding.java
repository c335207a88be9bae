/*
 * Wraps an already inflated layout with a blocked container, two guidelines, four images, a
 * TopPodView and two text views, all exposed as final fields. There is no inflate method, so the
 * caller supplies an existing root to bind. bind runs nine ID lookups in order and builds the
 * instance only when all of them are non-null. The root ConstraintLayout is stored twice: as the
 * private root returned by getRoot and as the public contentLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.custom.mvvm.BlockedFrameLayout;
import co.lanvevio.lanvevio.ui.custom.mvvm.podview.TopPodView;

import support.ViewFinder;

public final class BlockedPodBinding {
    /**
     * Same object as contentLayout, because bind passes the cast root for both parameters.
     */
    private final ConstraintLayout rootLayout;

    public final BlockedFrameLayout blockedContainer;

    public final Guideline guidelineStart;

    public final Guideline guidelineEnd;

    public final ImageView imageOne;

    public final ImageView imageTwo;

    public final ImageView imageThree;

    public final ImageView imageFour;

    /**
     * Not found by ID; it is rootView itself, cast to ConstraintLayout.
     */
    public final ConstraintLayout contentLayout;

    public final TopPodView topPod;

    public final TextView textOne;

    public final TextView textTwo;

    /**
     * Only bind calls this, after every lookup has succeeded, so no field ever holds null.
     */
    private BlockedPodBinding(final ConstraintLayout rootView,
            final BlockedFrameLayout blockedContainer, final Guideline guidelineStart,
            final Guideline guidelineEnd, final ImageView imageOne, final ImageView imageTwo,
            final ImageView imageThree, final ImageView imageFour,
            final ConstraintLayout contentLayout, final TopPodView topPod, final TextView textOne,
            final TextView textTwo) {
        this.rootLayout = rootView;
        this.blockedContainer = blockedContainer;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.contentLayout = contentLayout;
        this.topPod = topPod;
        this.textOne = textOne;
        this.textTwo = textTwo;
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * The checks run in field order and stop at the first null, so later IDs are never queried and
     * only the earliest missing view is reported.
     */
    public static BlockedPodBinding bind(final View rootView) {
        // Holds the ID of the latest lookup; if blocked_image_three returns null, the exception
        // names that resource and the remaining lookups are skipped.
        int id;
        id = R.id.blocked_container;
        final BlockedFrameLayout blockedContainer = (BlockedFrameLayout) ViewFinder.findChildViewById(rootView, id);
        if (blockedContainer != null) {
            id = R.id.guideline_start;
            final Guideline guidelineStart = (Guideline) ViewFinder.findChildViewById(rootView, id);
            if (guidelineStart != null) {
                id = R.id.guideline_end;
                final Guideline guidelineEnd = (Guideline) ViewFinder.findChildViewById(rootView, id);
                if (guidelineEnd != null) {
                    id = R.id.blocked_image_one;
                    final ImageView imageOne = (ImageView) ViewFinder.findChildViewById(rootView, id);
                    if (imageOne != null) {
                        id = R.id.blocked_image_two;
                        final ImageView imageTwo = (ImageView) ViewFinder.findChildViewById(rootView, id);
                        if (imageTwo != null) {
                            id = R.id.blocked_image_three;
                            final ImageView imageThree = (ImageView) ViewFinder.findChildViewById(rootView, id);
                            if (imageThree != null) {
                                id = R.id.blocked_image_four;
                                final ImageView imageFour = (ImageView) ViewFinder.findChildViewById(rootView, id);
                                if (imageFour != null) {
                                    // Taken from the root rather than looked up; if the root is
                                    // not a ConstraintLayout, the cast throws before top_pod is
                                    // checked.
                                    final ConstraintLayout contentLayout = (ConstraintLayout) rootView;
                                    id = R.id.top_pod;
                                    final TopPodView topPod = (TopPodView) ViewFinder.findChildViewById(rootView, id);
                                    if (topPod != null) {
                                        id = R.id.blocked_text_one;
                                        final TextView textOne = (TextView) ViewFinder.findChildViewById(rootView, id);
                                        if (textOne != null) {
                                            id = R.id.blocked_text_two;
                                            final TextView textTwo = (TextView) ViewFinder.findChildViewById(rootView, id);
                                            if (textTwo != null) {
                                                // contentLayout fills both the root slot and the
                                                // contentLayout slot of the constructor.
                                                return new BlockedPodBinding(contentLayout, blockedContainer, guidelineStart, guidelineEnd, imageOne, imageTwo, imageThree, imageFour, contentLayout, topPod, textOne, textTwo);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the stored numeric ID
        // into a readable resource name for the NullPointerException message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
