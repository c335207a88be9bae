/*
 * Holds typed references into the performance_card layout, whose root is a ConstraintLayout. The
 * inflate overloads create the tree and pass it to bind, which resolves 32 child views by id, one
 * after another. It wraps the view found under R.id.panel in a nested PodPanelBinding, stored as
 * scoreRow. A lookup that comes back null stops bind with a NullPointerException naming that id,
 * and the private constructor runs only when all lookups succeed. Several fields have ids that
 * differ from their names, so bind is the place to check which layout id backs which field.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import support.ViewFinder;

/**
 * Every field is final and set once in the constructor. Each bind call yields a new instance over
 * the views it was given.
 */
public final class PerformanceCardBinding {
    @NonNull
    public final TextView title;

    /**
     * Backed by R.id.performance_card_contentLayout and distinct from rootView, even though both
     * are ConstraintLayouts.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final CardView card1;

    @NonNull
    public final CardView card2;

    @NonNull
    public final CardView card3;

    @NonNull
    public final CardView card4;

    /**
     * Backed by R.id.split_guideline, not by an id named guideline.
     */
    @NonNull
    public final Guideline guideline;

    /**
     * group1 to group3 are ConstraintLayout Group helpers, which apply visibility to their
     * referenced views as a set. They are found by id like any other child.
     */
    @NonNull
    public final Group group1;

    @NonNull
    public final Group group2;

    @NonNull
    public final Group group3;

    /**
     * icon1 comes from R.id.icon_start, and icon2 and icon3 from ids with the performance_card_
     * prefix. icon4 to icon9 use the bare ids icon4 to icon9.
     */
    @NonNull
    public final ImageView icon1;

    @NonNull
    public final ImageView icon2;

    @NonNull
    public final ImageView icon3;

    @NonNull
    public final ImageView icon4;

    @NonNull
    public final ImageView icon5;

    @NonNull
    public final ImageView icon6;

    @NonNull
    public final ImageView icon7;

    @NonNull
    public final ImageView icon8;

    @NonNull
    public final ImageView icon9;

    /**
     * layout1 uses R.id.performance_card_layout1, while layout2 uses the bare R.id.layout2.
     */
    @NonNull
    public final LinearLayout layout1;

    @NonNull
    public final LinearLayout layout2;

    /**
     * Backed by R.id.performance_card_progressBar.
     */
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Typed only as View and found by R.id.divider_view, so any view class in the layout satisfies
     * this lookup.
     */
    @NonNull
    public final View divider;

    /**
     * Named scoreRow but backed by the view with id panel, which is wrapped in a PodPanelBinding
     * rather than stored as a View.
     */
    @NonNull
    public final PodPanelBinding scoreRow;

    /**
     * label1 to label8 map to the ids label1 to label8 and are the last lookups in bind.
     */
    @NonNull
    public final TextView label1;

    @NonNull
    public final TextView label2;

    @NonNull
    public final TextView label3;

    @NonNull
    public final TextView label4;

    @NonNull
    public final TextView label5;

    @NonNull
    public final TextView label6;

    @NonNull
    public final TextView label7;

    @NonNull
    public final TextView label8;

    /**
     * The view bind was given, cast to ConstraintLayout and returned by getRoot.
     */
    private final ConstraintLayout rootView;

    /**
     * Private, so bind is the only caller. Its 33 parameters must stay in the same order as the
     * argument list at the end of bind.
     */
    private PerformanceCardBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView title,
            @NonNull ConstraintLayout contentLayout,
            @NonNull CardView card1,
            @NonNull CardView card2,
            @NonNull CardView card3,
            @NonNull CardView card4,
            @NonNull Guideline guideline,
            @NonNull Group group1,
            @NonNull Group group2,
            @NonNull Group group3,
            @NonNull ImageView icon1,
            @NonNull ImageView icon2,
            @NonNull ImageView icon3,
            @NonNull ImageView icon4,
            @NonNull ImageView icon5,
            @NonNull ImageView icon6,
            @NonNull ImageView icon7,
            @NonNull ImageView icon8,
            @NonNull ImageView icon9,
            @NonNull LinearLayout layout1,
            @NonNull LinearLayout layout2,
            @NonNull ProgressBar progressBar,
            @NonNull View divider,
            @NonNull PodPanelBinding scoreRow,
            @NonNull TextView label1,
            @NonNull TextView label2,
            @NonNull TextView label3,
            @NonNull TextView label4,
            @NonNull TextView label5,
            @NonNull TextView label6,
            @NonNull TextView label7,
            @NonNull TextView label8
    ) {
        this.rootView = rootView;
        this.title = title;
        this.contentLayout = contentLayout;
        this.card1 = card1;
        this.card2 = card2;
        this.card3 = card3;
        this.card4 = card4;
        this.guideline = guideline;
        this.group1 = group1;
        this.group2 = group2;
        this.group3 = group3;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.icon5 = icon5;
        this.icon6 = icon6;
        this.icon7 = icon7;
        this.icon8 = icon8;
        this.icon9 = icon9;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.progressBar = progressBar;
        this.divider = divider;
        this.scoreRow = scoreRow;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.label8 = label8;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, giving a tree that is neither attached nor sized by a
     * parent's layout params.
     */
    @NonNull
    public static PerformanceCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PerformanceCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflates without attaching so the returned view is the card's own root, which bind
        // casts. parent, if given, still supplies layout params.
        View root = inflater.inflate(R.layout.performance_card, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the ids in the order written below; the first null result ends the labelled block and
     * reaches the throw. With several views missing, only the earliest in this sequence is named.
     */
    @NonNull
    public static PerformanceCardBinding bind(@NonNull View rootView) {
        // id of the view being looked up, reported by name if it is missing
        int id;
        missingId:
        {
            // title is looked up first, so a layout that lacks several views including title
            // reports title.
            id = R.id.title;
            TextView title = ViewFinder.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.performance_card_contentLayout;
            ConstraintLayout contentLayout = ViewFinder.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.card1;
            CardView card1 = ViewFinder.findChildViewById(rootView, id);
            if (card1 == null) {
                break missingId;
            }

            id = R.id.card2;
            CardView card2 = ViewFinder.findChildViewById(rootView, id);
            if (card2 == null) {
                break missingId;
            }

            id = R.id.card3;
            CardView card3 = ViewFinder.findChildViewById(rootView, id);
            if (card3 == null) {
                break missingId;
            }

            id = R.id.card4;
            CardView card4 = ViewFinder.findChildViewById(rootView, id);
            if (card4 == null) {
                break missingId;
            }

            id = R.id.split_guideline;
            Guideline guideline = ViewFinder.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.group1;
            Group group1 = ViewFinder.findChildViewById(rootView, id);
            if (group1 == null) {
                break missingId;
            }

            id = R.id.group2;
            Group group2 = ViewFinder.findChildViewById(rootView, id);
            if (group2 == null) {
                break missingId;
            }

            id = R.id.group3;
            Group group3 = ViewFinder.findChildViewById(rootView, id);
            if (group3 == null) {
                break missingId;
            }

            id = R.id.icon_start;
            ImageView icon1 = ViewFinder.findChildViewById(rootView, id);
            if (icon1 == null) {
                break missingId;
            }

            id = R.id.performance_card_icon2;
            ImageView icon2 = ViewFinder.findChildViewById(rootView, id);
            if (icon2 == null) {
                break missingId;
            }

            id = R.id.performance_card_icon3;
            ImageView icon3 = ViewFinder.findChildViewById(rootView, id);
            if (icon3 == null) {
                break missingId;
            }

            id = R.id.icon4;
            ImageView icon4 = ViewFinder.findChildViewById(rootView, id);
            if (icon4 == null) {
                break missingId;
            }

            id = R.id.icon5;
            ImageView icon5 = ViewFinder.findChildViewById(rootView, id);
            if (icon5 == null) {
                break missingId;
            }

            id = R.id.icon6;
            ImageView icon6 = ViewFinder.findChildViewById(rootView, id);
            if (icon6 == null) {
                break missingId;
            }

            id = R.id.icon7;
            ImageView icon7 = ViewFinder.findChildViewById(rootView, id);
            if (icon7 == null) {
                break missingId;
            }

            id = R.id.icon8;
            ImageView icon8 = ViewFinder.findChildViewById(rootView, id);
            if (icon8 == null) {
                break missingId;
            }

            id = R.id.icon9;
            ImageView icon9 = ViewFinder.findChildViewById(rootView, id);
            if (icon9 == null) {
                break missingId;
            }

            id = R.id.performance_card_layout1;
            LinearLayout layout1 = ViewFinder.findChildViewById(rootView, id);
            if (layout1 == null) {
                break missingId;
            }

            id = R.id.layout2;
            LinearLayout layout2 = ViewFinder.findChildViewById(rootView, id);
            if (layout2 == null) {
                break missingId;
            }

            id = R.id.performance_card_progressBar;
            ProgressBar progressBar = ViewFinder.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.divider_view;
            View divider = ViewFinder.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.panel;
            // panel is found as a plain View so that the same null check applies before it is
            // wrapped.
            View scoreRowView = ViewFinder.findChildViewById(rootView, id);
            if (scoreRowView == null) {
                break missingId;
            }
            // The nested binding is built here, before the label lookups. It therefore runs even
            // when a label later turns out to be missing.
            PodPanelBinding scoreRow = PodPanelBinding.bind(scoreRowView);

            id = R.id.label1;
            TextView label1 = ViewFinder.findChildViewById(rootView, id);
            if (label1 == null) {
                break missingId;
            }

            id = R.id.label2;
            TextView label2 = ViewFinder.findChildViewById(rootView, id);
            if (label2 == null) {
                break missingId;
            }

            id = R.id.label3;
            TextView label3 = ViewFinder.findChildViewById(rootView, id);
            if (label3 == null) {
                break missingId;
            }

            id = R.id.label4;
            TextView label4 = ViewFinder.findChildViewById(rootView, id);
            if (label4 == null) {
                break missingId;
            }

            id = R.id.label5;
            TextView label5 = ViewFinder.findChildViewById(rootView, id);
            if (label5 == null) {
                break missingId;
            }

            id = R.id.label6;
            TextView label6 = ViewFinder.findChildViewById(rootView, id);
            if (label6 == null) {
                break missingId;
            }

            id = R.id.label7;
            TextView label7 = ViewFinder.findChildViewById(rootView, id);
            if (label7 == null) {
                break missingId;
            }

            // Last lookup. Reaching the return below means all 32 ids resolved.
            id = R.id.label8;
            TextView label8 = ViewFinder.findChildViewById(rootView, id);
            if (label8 == null) {
                break missingId;
            }

            // The cast requires the card's root to be a ConstraintLayout; any other root type
            // throws ClassCastException here.
            return new PerformanceCardBinding((ConstraintLayout) rootView, title, contentLayout, card1,
                    card2, card3, card4, guideline, group1, group2, group3, icon1, icon2, icon3, icon4,
                    icon5, icon6, icon7, icon8, icon9, layout1, layout2, progressBar, divider, scoreRow,
                    label1, label2, label3, label4, label5, label6, label7, label8);
        }
        // If label5 were the first missing view, id would still hold R.id.label5 here and the
        // message would end with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null means callers can use every field without a null
        // check.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
