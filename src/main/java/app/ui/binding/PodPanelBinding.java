package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import co.lanvevio.lanvevio.ui.custom.mvvm.BlockedFrameLayout;
import co.lanvevio.lanvevio.ui.custom.mvvm.podview.TopPodView;

import support.ViewFinder;

/**
 * Binds the required children of a panel layout whose root is a ConstraintLayout. This class
 * offers only bind, no inflate, so the view must be inflated elsewhere.
 */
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
     * contentLayout and rootView receive the same object from bind, so changes made through either
     * field affect the same view.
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
        // i tracks the id being looked up, so the throw at the end can name the first missing
        // view. Each new lookup must set i first.
        int i = 2131361933;
        BlockedFrameLayout blockedFrame = ViewFinder.findView(rootView, 2131361933);
        if (blockedFrame != null) {
            i = 2131362529;
            Guideline startGuideline = ViewFinder.findView(rootView, 2131362529);
            if (startGuideline != null) {
                i = 2131362535;
                Guideline endGuideline = ViewFinder.findView(rootView, 2131362535);
                if (endGuideline != null) {
                    i = 2131362698;
                    ImageView iconOne = ViewFinder.findView(rootView, 2131362698);
                    if (iconOne != null) {
                        i = 2131362730;
                        ImageView iconTwo = ViewFinder.findView(rootView, 2131362730);
                        if (iconTwo != null) {
                            i = 2131362735;
                            ImageView iconThree = ViewFinder.findView(rootView, 2131362735);
                            if (iconThree != null) {
                                i = 2131362795;
                                ImageView iconFour = ViewFinder.findView(rootView, 2131362795);
                                if (iconFour != null) {
                                    // the root view doubles as the content layout
                                    ConstraintLayout contentLayout = (ConstraintLayout) rootView;
                                    i = 2131363543;
                                    TopPodView topPodView = ViewFinder.findView(rootView, 2131363543);
                                    if (topPodView != null) {
                                        i = 2131363906;
                                        TextView titleText = ViewFinder.findView(rootView, 2131363906);
                                        if (titleText != null) {
                                            i = 2131364025;
                                            TextView subtitleText = ViewFinder.findView(rootView, 2131364025);
                                            if (subtitleText != null) {
                                                // The same root is passed twice, once as rootView
                                                // and once as contentLayout.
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
        // Reached only on the first null lookup. i still holds that view's id, which
        // getResourceName turns into a readable name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
