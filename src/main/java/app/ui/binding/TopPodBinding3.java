/*
 * Wraps an already inflated pod layout whose ConstraintLayout root holds a guideline, an icon, a
 * TopPodView and two text views. Only bind is offered. It looks up each child by id in order and
 * stops at the first one not found, throwing a NullPointerException that names that resource.
 * Otherwise it returns a binding whose fields never change.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.custom.mvvm.podview.TopPodView;

import support.ViewFinder;

public final class TopPodBinding3 {
    /**
     * Filled from the view with id innerGuideline.
     */
    public final Guideline topGuideline;

    public final ImageView iconImage;

    /**
     * Same object as rootLayout, because both come from the cast root.
     */
    public final ConstraintLayout contentLayout;

    public final TopPodView podView;

    public final TextView titleText;

    /**
     * Filled from the view with id detailText.
     */
    public final TextView subtitleText;

    /**
     * Root returned by getRootView; bind also passes the same view as contentLayout.
     */
    private final ConstraintLayout rootLayout;

    private TopPodBinding3(ConstraintLayout rootLayout, Guideline topGuideline, ImageView iconImage,
            ConstraintLayout contentLayout, TopPodView podView, TextView titleText,
            TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.topGuideline = topGuideline;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.podView = podView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public ConstraintLayout getRootView() {
        return rootLayout;
    }

    public static TopPodBinding3 bind(View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        missingId: {
            id = R.id.innerGuideline;
            Guideline topGuideline = ViewFinder.findChildView(rootView, R.id.innerGuideline);
            if (topGuideline == null) {
                break missingId;
            }

            id = R.id.iconImage;
            ImageView iconImage = ViewFinder.findChildView(rootView, R.id.iconImage);
            if (iconImage == null) {
                break missingId;
            }

            // This cast sits between lookups. A root that is not a ConstraintLayout, but has the
            // guideline and icon, throws ClassCastException here rather than the missing-view
            // error.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.podView;
            // TopPodView is a custom type, so the view under podView must be that class or a
            // subclass, or the assignment throws ClassCastException.
            TopPodView podView = ViewFinder.findChildView(rootView, R.id.podView);
            if (podView == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewFinder.findChildView(rootView, R.id.titleText);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.detailText;
            TextView subtitleText = ViewFinder.findChildView(rootView, R.id.detailText);
            if (subtitleText == null) {
                break missingId;
            }

            // The root is passed twice, once as rootLayout and once as contentLayout.
            return new TopPodBinding3((ConstraintLayout) rootView, topGuideline, iconImage,
                    contentLayout, podView, titleText, subtitleText);
        }
        // Reached only through a break. For example, an absent detailText view reports detailText,
        // although the field is named subtitleText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
