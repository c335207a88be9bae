/*
 * Gives typed access to the three child views of the r_animated_header layout: a Lottie animation
 * view, a guideline and a text view under a ConstraintLayout root. inflate builds the view tree
 * and passes its root to bind. bind looks up each child by ID in a fixed order and returns a
 * populated instance only when every lookup succeeds; otherwise it throws, naming the first ID
 * that came back null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import co.lanvevio.lanvevio.R;

import com.airbnb.lottie.LottieAnimationView;

import support.ViewFinder;

public final class AnimatedHeaderBinding {
    private final ConstraintLayout rootLayout;

    public final LottieAnimationView animationView;

    public final Guideline guideline;

    public final TextView textView;

    private AnimatedHeaderBinding(final ConstraintLayout rootView,
            final LottieAnimationView animationView, final Guideline guideline,
            final TextView textView) {
        this.rootLayout = rootView;
        this.animationView = animationView;
        this.guideline = guideline;
        this.textView = textView;
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static AnimatedHeaderBinding inflate(final LayoutInflater inflater,
            final ViewGroup parent, final boolean attachToParent) {
        // Passing parent with false lets the inflater use parent for layout params without
        // attaching, so the value handed to bind is always the inflated root itself; attaching is
        // done by hand below, which needs a non-null parent.
        final View root = inflater.inflate(R.layout.r_animated_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AnimatedHeaderBinding bind(final View rootView) {
        // id is overwritten before each lookup, so when a check fails it still holds the failing
        // ID; for example, a missing guideline leaves id at R.id.guide_end for the message below.
        int id;
        id = R.id.animationView;
        final LottieAnimationView animationView = (LottieAnimationView) ViewFinder.findChildViewById(rootView, id);
        if (animationView != null) {
            id = R.id.guide_end;
            final Guideline guideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
            if (guideline != null) {
                id = R.id.textView;
                final TextView textView = (TextView) ViewFinder.findChildViewById(rootView, id);
                if (textView != null) {
                    // The root is cast to ConstraintLayout here, so a root of another type ends in
                    // ClassCastException rather than a binding.
                    return new AnimatedHeaderBinding((ConstraintLayout) rootView, animationView, guideline, textView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
