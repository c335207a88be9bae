/*
 * Binds the c_three_dot_circle_loading layout, whose root is a MotionLayout holding a card, a
 * content layout, a guideline, four images, a Lottie animation view, a second MotionLayout and
 * nine text views. One of those text views is a ThreeDotAnimationTextView. The inflate overloads
 * hand the root to bind. bind performs eighteen ID lookups in order, takes motionPrimary from the
 * root itself, and returns an instance only when all lookups succeed. The root MotionLayout is
 * stored twice, as the private root and as the public motionPrimary.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.ThreeDotAnimationTextView;

import com.airbnb.lottie.LottieAnimationView;

import support.ViewFinder;

public final class ThreeDotLoadingBinding {
    /**
     * Same object as motionPrimary; both come from the same cast in bind.
     */
    private final MotionLayout rootLayout;

    /**
     * Card container found under card_view.
     */
    public final CardView cardView;

    /**
     * Found by its own ID, so unlike in BlockedPodBinding this is a child, not the root.
     */
    public final ConstraintLayout contentLayout;

    public final Guideline guideline;

    public final ImageView imageOne;

    public final ImageView imageTwo;

    public final ImageView imageThree;

    public final ImageView imageFour;

    /**
     * Lottie view found under animation_view.
     */
    public final LottieAnimationView animationView;

    /**
     * Not looked up by ID; bind assigns the cast root here, giving callers a public handle to the
     * root MotionLayout.
     */
    public final MotionLayout motionPrimary;

    /**
     * A nested MotionLayout found under motion_secondary, distinct from the root.
     */
    public final MotionLayout motionSecondary;

    public final TextView textOne;

    public final TextView textTwo;

    public final TextView textThree;

    public final TextView textFour;

    public final TextView textFive;

    /**
     * Typed as ThreeDotAnimationTextView, so the view under loading_text must be that class or the
     * cast throws.
     */
    public final ThreeDotAnimationTextView loadingText;

    public final TextView textSix;

    public final TextView textSeven;

    public final TextView textEight;

    /**
     * Reached only from bind once all eighteen lookups are non-null; the root appears in both the
     * first and the tenth parameter.
     */
    private ThreeDotLoadingBinding(final MotionLayout rootView, final CardView cardView,
            final ConstraintLayout contentLayout, final Guideline guideline,
            final ImageView imageOne, final ImageView imageTwo, final ImageView imageThree,
            final ImageView imageFour, final LottieAnimationView animationView,
            final MotionLayout motionPrimary, final MotionLayout motionSecondary,
            final TextView textOne, final TextView textTwo, final TextView textThree,
            final TextView textFour, final TextView textFive,
            final ThreeDotAnimationTextView loadingText, final TextView textSix,
            final TextView textSeven, final TextView textEight) {
        this.rootLayout = rootView;
        this.cardView = cardView;
        this.contentLayout = contentLayout;
        this.guideline = guideline;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.animationView = animationView;
        this.motionPrimary = motionPrimary;
        this.motionSecondary = motionSecondary;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.loadingText = loadingText;
        this.textSix = textSix;
        this.textSeven = textSeven;
        this.textEight = textEight;
    }

    /**
     * Returns the MotionLayout root rather than a ConstraintLayout, unlike the other bindings
     * here.
     */
    public MotionLayout getRoot() {
        return rootLayout;
    }

    /**
     * Convenience overload: no parent, no attachment.
     */
    public static ThreeDotLoadingBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ThreeDotLoadingBinding inflate(final LayoutInflater inflater,
            final ViewGroup parent, final boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is this layout's root; it is added
        // to parent below only when asked, which then needs a non-null parent.
        final View root = inflater.inflate(R.layout.c_three_dot_circle_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks run in field order; the first null skips every later lookup and goes to the throw, so
     * a failure reports one ID even when several are missing.
     */
    public static ThreeDotLoadingBinding bind(final View rootView) {
        // Updated before every lookup; a missing card_image_three, for example, leaves that ID
        // here for the exception message.
        int id;
        id = R.id.card_view;
        final CardView cardView = (CardView) ViewFinder.findChildViewById(rootView, id);
        if (cardView != null) {
            id = R.id.content_layout;
            final ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = R.id.guideline;
                final Guideline guideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
                if (guideline != null) {
                    // The four card images are checked one after another, card_image_one through
                    // card_image_four.
                    id = R.id.card_image_one;
                    final ImageView imageOne = (ImageView) ViewFinder.findChildViewById(rootView, id);
                    if (imageOne != null) {
                        id = R.id.card_image_two;
                        final ImageView imageTwo = (ImageView) ViewFinder.findChildViewById(rootView, id);
                        if (imageTwo != null) {
                            id = R.id.card_image_three;
                            final ImageView imageThree = (ImageView) ViewFinder.findChildViewById(rootView, id);
                            if (imageThree != null) {
                                id = R.id.card_image_four;
                                final ImageView imageFour = (ImageView) ViewFinder.findChildViewById(rootView, id);
                                if (imageFour != null) {
                                    id = R.id.animation_view;
                                    final LottieAnimationView animationView = (LottieAnimationView) ViewFinder.findChildViewById(rootView, id);
                                    if (animationView != null) {
                                        // Taken from the root with a cast instead of a lookup; a
                                        // root that is not a MotionLayout throws
                                        // ClassCastException here, after the first eight lookups
                                        // have passed.
                                        final MotionLayout motionPrimary = (MotionLayout) rootView;
                                        // From here the order interleaves types: the nested
                                        // MotionLayout, five texts, the animated loading text,
                                        // then three more texts.
                                        id = R.id.motion_secondary;
                                        final MotionLayout motionSecondary = (MotionLayout) ViewFinder.findChildViewById(rootView, id);
                                        if (motionSecondary != null) {
                                            id = R.id.card_text_one;
                                            final TextView textOne = (TextView) ViewFinder.findChildViewById(rootView, id);
                                            if (textOne != null) {
                                                id = R.id.card_text_two;
                                                final TextView textTwo = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                if (textTwo != null) {
                                                    id = R.id.card_text_three;
                                                    final TextView textThree = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                    if (textThree != null) {
                                                        id = R.id.card_text_four;
                                                        final TextView textFour = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                        if (textFour != null) {
                                                            id = R.id.card_text_five;
                                                            final TextView textFive = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                            if (textFive != null) {
                                                                // The loading text sits between card_text_five and
                                                                // card_text_six in lookup order, so a missing
                                                                // loading_text hides the state of texts six to
                                                                // eight.
                                                                id = R.id.loading_text;
                                                                final ThreeDotAnimationTextView loadingText = (ThreeDotAnimationTextView) ViewFinder.findChildViewById(rootView, id);
                                                                if (loadingText != null) {
                                                                    id = R.id.card_text_six;
                                                                    final TextView textSix = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                    if (textSix != null) {
                                                                        id = R.id.card_text_seven;
                                                                        final TextView textSeven = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                        if (textSeven != null) {
                                                                            id = R.id.card_text_eight;
                                                                            final TextView textEight = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                            if (textEight != null) {
                                                                                // motionPrimary fills both the root and the
                                                                                // motionPrimary parameters, so getRoot() and
                                                                                // motionPrimary return the same view.
                                                                                return new ThreeDotLoadingBinding(motionPrimary, cardView, contentLayout, guideline, imageOne, imageTwo, imageThree, imageFour, animationView, motionPrimary, motionSecondary, textOne, textTwo, textThree, textFour, textFive, loadingText, textSix, textSeven, textEight);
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
            }
        }
        // Thrown as NullPointerException with the resource name of the first null lookup, resolved
        // from id through the root's Resources.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
