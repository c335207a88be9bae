/*
 * Gives typed access to the lottie_progress layout: a container, a guideline, three images, two
 * linear layouts, a Lottie animation view, a progress bar, an included header and six text views.
 * bind looks up 16 ids in a fixed order, stopping at the first one that yields null and throwing a
 * NullPointerException naming it; the header include is wrapped by PodPanelBinding as soon as it
 * is found. Only then is the root cast and passed with the results to the private constructor.
 * inflate builds the tree, optionally attaches it, and calls bind.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.airbnb.lottie.LottieAnimationView;

import support.ViewFinder;

public final class LottieProgressBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Unlike rootView, found by looking up R.id.container; it is the first lookup, so a layout
     * without it reports container as missing.
     */
    @NonNull
    public final ConstraintLayout container;

    /**
     * Filled from the view with id split_guideline.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView imageOne;

    @NonNull
    public final ImageView imageTwo;

    @NonNull
    public final ImageView imageThree;

    @NonNull
    public final LinearLayout layoutOne;

    @NonNull
    public final LinearLayout layoutTwo;

    /**
     * A LottieAnimationView found under loading_animation; bind only locates it and does not start
     * or configure the animation.
     */
    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * The binding built by PodPanelBinding.bind from the view with id panel, stored instead of
     * that view.
     */
    @NonNull
    public final PodPanelBinding includedHeader;

    /**
     * textOne through textSix come from lottie_progress_text_one through lottie_progress_text_six
     * and are the last six lookups, checked in that order.
     */
    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final TextView textFour;

    @NonNull
    public final TextView textFive;

    @NonNull
    public final TextView textSix;

    /**
     * Private: instances come only from bind, which calls this after every view lookup returned
     * non-null.
     */
    private LottieProgressBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull Guideline guideline,
            @NonNull ImageView imageOne, @NonNull ImageView imageTwo, @NonNull ImageView imageThree,
            @NonNull LinearLayout layoutOne, @NonNull LinearLayout layoutTwo,
            @NonNull LottieAnimationView animationView, @NonNull ProgressBar progressBar,
            @NonNull PodPanelBinding includedHeader, @NonNull TextView textOne,
            @NonNull TextView textTwo, @NonNull TextView textThree, @NonNull TextView textFour,
            @NonNull TextView textFive, @NonNull TextView textSix) {
        // Each argument is stored as given; nothing is validated here, since bind has already
        // checked each view.
        this.rootView = rootView;
        this.container = container;
        this.guideline = guideline;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.animationView = animationView;
        this.progressBar = progressBar;
        this.includedHeader = includedHeader;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
    }

    /**
     * Returns the cast root, the same view inflate created when the binding came from inflate.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups are nested so that each runs only after the one before succeeded; the first null
     * stops the chain and falls through to the throw, so the order below fixes which missing id is
     * reported.
     */
    @NonNull
    public static LottieProgressBinding bind(@NonNull View rootView) {
        // viewId holds the id being looked up, reported if that view is missing.
        int viewId;
        viewId = R.id.container;
        ConstraintLayout container = ViewFinder.find(rootView, R.id.container);
        if (container != null) {
            viewId = R.id.split_guideline;
            Guideline guideline = ViewFinder.find(rootView, R.id.split_guideline);
            if (guideline != null) {
                viewId = R.id.imageOne;
                ImageView imageOne = ViewFinder.find(rootView, R.id.imageOne);
                if (imageOne != null) {
                    viewId = R.id.imageTwo;
                    ImageView imageTwo = ViewFinder.find(rootView, R.id.imageTwo);
                    if (imageTwo != null) {
                        viewId = R.id.imageThree;
                        ImageView imageThree = ViewFinder.find(rootView, R.id.imageThree);
                        if (imageThree != null) {
                            viewId = R.id.layout_one;
                            LinearLayout layoutOne = ViewFinder.find(rootView, R.id.layout_one);
                            if (layoutOne != null) {
                                viewId = R.id.layout_two;
                                LinearLayout layoutTwo = ViewFinder.find(rootView, R.id.layout_two);
                                if (layoutTwo != null) {
                                    viewId = R.id.loading_animation;
                                    LottieAnimationView animationView = ViewFinder.find(rootView, R.id.loading_animation);
                                    if (animationView != null) {
                                        viewId = R.id.lottie_progress_progressBar;
                                        ProgressBar progressBar = ViewFinder.find(rootView, R.id.lottie_progress_progressBar);
                                        if (progressBar != null) {
                                            viewId = R.id.panel;
                                            // The include is found as a plain View since only
                                            // PodPanelBinding needs its concrete children.
                                            View includedHeader = ViewFinder.find(rootView, R.id.panel);
                                            if (includedHeader != null) {
                                                // Bound right away, before the text views are
                                                // searched, so an exception from the nested bind
                                                // surfaces ahead of any missing text view.
                                                PodPanelBinding binding_includedHeader = PodPanelBinding.bind(includedHeader);
                                                viewId = R.id.lottie_progress_text_one;
                                                TextView textOne = ViewFinder.find(rootView, R.id.lottie_progress_text_one);
                                                if (textOne != null) {
                                                    viewId = R.id.lottie_progress_text_two;
                                                    TextView textTwo = ViewFinder.find(rootView, R.id.lottie_progress_text_two);
                                                    if (textTwo != null) {
                                                        viewId = R.id.lottie_progress_text_three;
                                                        TextView textThree = ViewFinder.find(rootView, R.id.lottie_progress_text_three);
                                                        if (textThree != null) {
                                                            viewId = R.id.lottie_progress_text_four;
                                                            TextView textFour = ViewFinder.find(rootView, R.id.lottie_progress_text_four);
                                                            if (textFour != null) {
                                                                viewId = R.id.lottie_progress_text_five;
                                                                TextView textFive = ViewFinder.find(rootView, R.id.lottie_progress_text_five);
                                                                if (textFive != null) {
                                                                    viewId = R.id.lottie_progress_text_six;
                                                                    TextView textSix = ViewFinder.find(rootView, R.id.lottie_progress_text_six);
                                                                    if (textSix != null) {
                                                                        // Parameter order must match the constructor; the
                                                                        // six TextViews and three ImageViews share types, so
                                                                        // swapping any two compiles but mislabels the
                                                                        // fields. The cast to ConstraintLayout happens here,
                                                                        // after all lookups.
                                                                        return new LottieProgressBinding((ConstraintLayout) rootView, container, guideline, imageOne, imageTwo, imageThree, layoutOne, layoutTwo, animationView, progressBar, binding_includedHeader, textOne, textTwo, textThree, textFour, textFive, textSix);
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
                            }
                        }
                    }
                }
            }
        }
        // Example: if everything through loading_animation is found but
        // lottie_progress_progressBar is not, viewId holds that id and its resource name completes
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static LottieProgressBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment; the root is returned detached, with no layout
        // params taken from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LottieProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but attach false gives the root layout params for parent while
        // keeping it separate, so bind is handed the layout's own root.
        View root = inflater.inflate(R.layout.lottie_progress, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true; the view is added before
            // bind runs, so it stays attached even if bind then throws.
            parent.addView(root);
        }
        return bind(root);
    }
}
