/*
 * Binds the r_result_panel layout: three frame layouts, a text view and three included sub-layouts
 * under a ConstraintLayout root. Each sub-layout is wrapped by its own binding:
 * TwoFieldFormBinding, ImageFrameBinding and TopPodBinding. The inflate overloads produce a root
 * and pass it to bind. bind finds each ID in turn and returns an instance only if all seven are
 * present, otherwise it throws naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class ResultPanelBinding {
    private final ConstraintLayout rootLayout;

    public final FrameLayout frameOne;

    public final FrameLayout frameTwo;

    public final FrameLayout frameThree;

    /**
     * Holds the TwoFieldFormBinding built from the view under panel_view, not the view itself.
     */
    public final TwoFieldFormBinding panelView;

    public final ImageFrameBinding summaryView;

    /**
     * Built from the view under detail_item, the same ID that ProfileScreenBinding uses for its
     * TopPodBinding child.
     */
    public final TopPodBinding detailView;

    public final TextView textView;

    private ResultPanelBinding(final ConstraintLayout rootView, final FrameLayout frameOne,
            final FrameLayout frameTwo, final FrameLayout frameThree,
            final TwoFieldFormBinding panelView, final ImageFrameBinding summaryView,
            final TopPodBinding detailView, final TextView textView) {
        this.rootLayout = rootView;
        this.frameOne = frameOne;
        this.frameTwo = frameTwo;
        this.frameThree = frameThree;
        this.panelView = panelView;
        this.summaryView = summaryView;
        this.detailView = detailView;
        this.textView = textView;
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Parentless inflate: no layout params from a parent and no attachment.
     */
    public static ResultPanelBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ResultPanelBinding inflate(final LayoutInflater inflater,
            final ViewGroup parent, final boolean attachToParent) {
        // Inflated unattached so bind always gets this layout's root; the manual addView needs a
        // non-null parent.
        final View root = inflater.inflate(R.layout.r_result_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order; nested bindings are created as soon as their views appear, so
     * their own failures surface before later outer IDs are checked.
     */
    public static ResultPanelBinding bind(final View rootView) {
        // Tracks the ID being checked; a null text view, for example, leaves R.id.text_view here
        // for the message.
        int id;
        id = R.id.frame_one;
        final FrameLayout frameOne = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
        if (frameOne != null) {
            id = R.id.frame_two;
            final FrameLayout frameTwo = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
            if (frameTwo != null) {
                id = R.id.frame_three;
                final FrameLayout frameThree = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
                if (frameThree != null) {
                    id = R.id.panel_view;
                    final View panelView = ViewFinder.findChildViewById(rootView, id);
                    if (panelView != null) {
                        final TwoFieldFormBinding bindingPanelView = TwoFieldFormBinding.bind(panelView);
                        id = R.id.summary_view;
                        final View summaryView = ViewFinder.findChildViewById(rootView, id);
                        if (summaryView != null) {
                            final ImageFrameBinding bindingSummaryView = ImageFrameBinding.bind(summaryView);
                            // The ID differs from the field name: detailView is looked up by
                            // detail_item.
                            id = R.id.detail_item;
                            final View detailView = ViewFinder.findChildViewById(rootView, id);
                            if (detailView != null) {
                                final TopPodBinding bindingDetailView = TopPodBinding.bind(detailView);
                                id = R.id.text_view;
                                final TextView textView = (TextView) ViewFinder.findChildViewById(rootView, id);
                                if (textView != null) {
                                    return new ResultPanelBinding((ConstraintLayout) rootView, frameOne, frameTwo, frameThree, bindingPanelView, bindingSummaryView, bindingDetailView, textView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Thrown when any outer lookup returns null, naming the ID that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
