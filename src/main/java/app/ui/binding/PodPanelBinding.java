/*
 * Collects the views of a pod panel layout rooted at a ConstraintLayout: a BlockedFrameLayout, two
 * Guidelines, four ImageViews, a TopPodView and two TextViews. bind takes an already inflated root
 * and looks the views up one by one in a fixed order. It records each ID in i before the lookup
 * and, on the first null result, throws a NullPointerException naming that ID.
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

public final class PodPanelBinding {
    public final BlockedFrameLayout blockedFrame;
    public final ConstraintLayout contentLayout;
    public final Guideline endGuideline;
    public final ImageView iconFour;
    public final ImageView iconOne;
    public final ImageView iconThree;
    public final ImageView iconTwo;
    public final Guideline startGuideline;
    public final TextView subtitleText;
    public final TextView titleText;
    public final TopPodView topPodView;
    private final ConstraintLayout rootView;

    /**
     * Private, so bind is the only way to build an instance. The constructor stores its arguments
     * with no checks and relies on bind having rejected every null.
     */
    private PodPanelBinding(final ConstraintLayout rootView, final BlockedFrameLayout blockedFrame, final Guideline startGuideline, final Guideline endGuideline, final ImageView iconOne, final ImageView iconTwo, final ImageView iconThree, final ImageView iconFour, final ConstraintLayout contentLayout, final TopPodView topPodView, final TextView titleText, final TextView subtitleText) {
        this.rootView = rootView;
        this.blockedFrame = blockedFrame;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.contentLayout = contentLayout;
        this.topPodView = topPodView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static PodPanelBinding bind(@NonNull final View rootView) {
        // i holds the ID of the lookup in progress. It starts at the first ID, so the final throw
        // names blocked_frame if that is the view missing.
        int i = R.id.blocked_frame;
        BlockedFrameLayout blockedFrame = ViewFinder.findView(rootView, R.id.blocked_frame);
        if (blockedFrame != null) {
            i = R.id.start_guideline;
            Guideline startGuideline = ViewFinder.findView(rootView, R.id.start_guideline);
            if (startGuideline != null) {
                i = R.id.end_guideline;
                Guideline endGuideline = ViewFinder.findView(rootView, R.id.end_guideline);
                if (endGuideline != null) {
                    // Field names and IDs differ here: iconOne comes from left_icon, iconThree
                    // from top_icon and iconFour from image_end, while iconTwo uses iconTwo.
                    // Renaming either side means editing this mapping.
                    i = R.id.left_icon;
                    ImageView iconOne = ViewFinder.findView(rootView, R.id.left_icon);
                    if (iconOne != null) {
                        i = R.id.iconTwo;
                        ImageView iconTwo = ViewFinder.findView(rootView, R.id.iconTwo);
                        if (iconTwo != null) {
                            i = R.id.top_icon;
                            ImageView iconThree = ViewFinder.findView(rootView, R.id.top_icon);
                            if (iconThree != null) {
                                i = R.id.image_end;
                                ImageView iconFour = ViewFinder.findView(rootView, R.id.image_end);
                                if (iconFour != null) {
                                    // the root view doubles as the content layout
                                    ConstraintLayout contentLayout = (ConstraintLayout) rootView;
                                    // The cast just above throws ClassCastException if the root is
                                    // not a ConstraintLayout. It runs only once the first seven
                                    // views are found, so an earlier missing view still produces
                                    // the NullPointerException.
                                    i = R.id.podView;
                                    TopPodView topPodView = ViewFinder.findView(rootView, R.id.podView);
                                    if (topPodView != null) {
                                        i = R.id.title_text;
                                        TextView titleText = ViewFinder.findView(rootView, R.id.title_text);
                                        if (titleText != null) {
                                            i = R.id.subtitle_text;
                                            TextView subtitleText = ViewFinder.findView(rootView, R.id.subtitle_text);
                                            if (subtitleText != null) {
                                                // contentLayout is passed twice, so the private root
                                                // field and the public contentLayout field hold the
                                                // same object.
                                                return new PodPanelBinding(contentLayout, blockedFrame, startGuideline, endGuideline, iconOne, iconTwo, iconThree, iconFour, contentLayout, topPodView, titleText, subtitleText);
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
        // Reached by falling out of the nested ifs when any lookup returns null. For example, if
        // titleText is missing, i was last set to R.id.title_text, so the message ends with that
        // ID's resource name, and subtitle_text is never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
