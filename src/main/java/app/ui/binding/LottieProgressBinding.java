package app.ui.binding;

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

/**
 * Binding for a ConstraintLayout screen with a Lottie animation, a progress bar, an included
 * header and six text views.
 */
public final class LottieProgressBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Unlike the similar bindings, container is a separately looked-up child and not the root
     * itself.
     */
    @NonNull
    public final ConstraintLayout container;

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

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final PodPanelBinding includedHeader;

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

    private LottieProgressBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull Guideline guideline,
            @NonNull ImageView imageOne, @NonNull ImageView imageTwo, @NonNull ImageView imageThree,
            @NonNull LinearLayout layoutOne, @NonNull LinearLayout layoutTwo,
            @NonNull LottieAnimationView animationView, @NonNull ProgressBar progressBar,
            @NonNull PodPanelBinding includedHeader, @NonNull TextView textOne,
            @NonNull TextView textTwo, @NonNull TextView textThree, @NonNull TextView textFour,
            @NonNull TextView textFive, @NonNull TextView textSix) {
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

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups go in a fixed order and the first null stops the chain, so only one missing view is
     * ever reported.
     */
    @NonNull
    public static LottieProgressBinding bind(@NonNull View rootView) {
        // viewId holds the id being looked up, reported if that view is missing.
        int viewId;
        // viewId is set before each find, which keeps the failure message aligned with the lookup
        // that returned null.
        viewId = 2131362061;
        ConstraintLayout container = ViewFinder.find(rootView, 2131362061);
        if (container != null) {
            viewId = 2131362468;
            Guideline guideline = ViewFinder.find(rootView, 2131362468);
            if (guideline != null) {
                viewId = 2131362662;
                ImageView imageOne = ViewFinder.find(rootView, 2131362662);
                if (imageOne != null) {
                    viewId = 2131362682;
                    ImageView imageTwo = ViewFinder.find(rootView, 2131362682);
                    if (imageTwo != null) {
                        viewId = 2131362809;
                        ImageView imageThree = ViewFinder.find(rootView, 2131362809);
                        if (imageThree != null) {
                            viewId = 2131362960;
                            LinearLayout layoutOne = ViewFinder.find(rootView, 2131362960);
                            if (layoutOne != null) {
                                viewId = 2131362967;
                                LinearLayout layoutTwo = ViewFinder.find(rootView, 2131362967);
                                if (layoutTwo != null) {
                                    viewId = 2131362985;
                                    // The declared type must match the view's actual class;
                                    // otherwise the generic find throws ClassCastException and not
                                    // the missing-view message.
                                    LottieAnimationView animationView = ViewFinder.find(rootView, 2131362985);
                                    if (animationView != null) {
                                        viewId = 2131363160;
                                        ProgressBar progressBar = ViewFinder.find(rootView, 2131363160);
                                        if (progressBar != null) {
                                            viewId = 2131363533;
                                            // The header include is bound through PodPanelBinding
                                            // right away, so its own missing children are reported
                                            // before any later text view is checked.
                                            View includedHeader = ViewFinder.find(rootView, 2131363533);
                                            if (includedHeader != null) {
                                                PodPanelBinding binding_includedHeader = PodPanelBinding.bind(includedHeader);
                                                viewId = 2131363638;
                                                TextView textOne = ViewFinder.find(rootView, 2131363638);
                                                if (textOne != null) {
                                                    viewId = 2131363687;
                                                    TextView textTwo = ViewFinder.find(rootView, 2131363687);
                                                    if (textTwo != null) {
                                                        viewId = 2131363758;
                                                        TextView textThree = ViewFinder.find(rootView, 2131363758);
                                                        if (textThree != null) {
                                                            viewId = 2131363769;
                                                            TextView textFour = ViewFinder.find(rootView, 2131363769);
                                                            if (textFour != null) {
                                                                viewId = 2131363949;
                                                                TextView textFive = ViewFinder.find(rootView, 2131363949);
                                                                if (textFive != null) {
                                                                    viewId = 2131364069;
                                                                    TextView textSix = ViewFinder.find(rootView, 2131364069);
                                                                    if (textSix != null) {
                                                                        // The root is cast only at construction, so a wrong
                                                                        // root type shows up after every child lookup has
                                                                        // succeeded.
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
        // Reached from any failed branch, and the message carries the resource name of viewId.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    /**
     * Inflates with no parent and without attaching.
     */
    @NonNull
    public static LottieProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LottieProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached first; attachment then happens separately and needs parent to be
        // non-null.
        View root = inflater.inflate(2131558661, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
