/*
 * Wraps an already inflated layout with a ConstraintLayout root and exposes two guidelines, an
 * icon and a message text, each found by id. Only bind is offered, so the caller inflates the view
 * first. bind checks the children in order and throws, naming the first missing id, before any
 * binding is built.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class GuidelineImageBinding {
    /**
     * Filled from the view with id outerGuideline.
     */
    public final Guideline topGuideline;

    /**
     * Filled from the view with id innerGuideline.
     */
    public final Guideline bottomGuideline;

    public final ImageView iconImage;

    /**
     * The root itself, so it is the same object as rootView.
     */
    public final ConstraintLayout contentLayout;

    public final TextView messageText;

    private final ConstraintLayout rootView;

    private GuidelineImageBinding(ConstraintLayout rootView, Guideline topGuideline,
            Guideline bottomGuideline, ImageView iconImage, ConstraintLayout contentLayout,
            TextView messageText) {
        this.rootView = rootView;
        this.topGuideline = topGuideline;
        this.bottomGuideline = bottomGuideline;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.messageText = messageText;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    public static GuidelineImageBinding bind(View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        missingId: {
            id = R.id.outerGuideline;
            Guideline topGuideline = ViewFinder.findChildView(rootView, R.id.outerGuideline);
            if (topGuideline == null) {
                break missingId;
            }

            id = R.id.innerGuideline;
            Guideline bottomGuideline = ViewFinder.findChildView(rootView, R.id.innerGuideline);
            if (bottomGuideline == null) {
                break missingId;
            }

            id = R.id.messageIcon;
            ImageView iconImage = ViewFinder.findChildView(rootView, R.id.messageIcon);
            if (iconImage == null) {
                break missingId;
            }

            // This cast sits between lookups. A root that is not a ConstraintLayout throws
            // ClassCastException only if both guidelines and the icon were found first; otherwise
            // the missing-view error is thrown.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.messageText;
            TextView messageText = ViewFinder.findChildView(rootView, R.id.messageText);
            if (messageText == null) {
                break missingId;
            }

            return new GuidelineImageBinding((ConstraintLayout) rootView, topGuideline, bottomGuideline,
                    iconImage, contentLayout, messageText);
        }
        // Reached only through a break, with id still set to the failed lookup; for example, an
        // absent messageText makes the message name that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
