/*
 * Holds typed references to the views of the analytics_charts layout, so callers can reach them
 * without doing their own lookups. inflate builds the layout from R.layout.analytics_charts and
 * hands its root to bind. bind finds each required child by id in a fixed order and passes them
 * all to the private constructor. Since the constructor is called only from bind, every public
 * field is assigned once from a lookup already checked against null. If a child is absent, bind
 * stops at the first such id and throws a NullPointerException naming it; getRoot returns the view
 * bind was given, typed as ConstraintLayout.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import support.ViewFinder;
import co.lanvevio.lanvevio.ui.analytics_charts.BlazeChartActivityTopGoalsView;
import co.lanvevio.lanvevio.ui.analytics_charts.BlazeChartPerformanceTestsView;
import co.lanvevio.lanvevio.ui.custom.mvvm.BlockedFrameLayout;

/**
 * Each bind call creates a new instance. Binding the same root twice gives two objects that point
 * at the same views, and nothing in an instance changes after construction.
 */
public final class AnalyticsChartsBinding {
    /**
     * Backed by R.id.analytics_charts_blocked_frame. Field names here do not always match their
     * ids, so check bind before renaming either one.
     */
    @NonNull
    public final BlockedFrameLayout blockedFrame;

    @NonNull
    public final BlazeChartActivityTopGoalsView topGoalsChart;

    @NonNull
    public final BlazeChartPerformanceTestsView performanceChart;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Comes from R.id.analytics_charts_icon, not from an id named image.
     */
    @NonNull
    public final ImageView image;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final LinearLayout row1;

    @NonNull
    public final LinearLayout row2;

    @NonNull
    public final LinearLayout row3;

    @NonNull
    public final LinearLayout row4;

    /**
     * text2, text3 and text5 use ids with the analytics_charts_ prefix, while text1, text4, text6,
     * text7 and text8 use bare ids. The layout's ids must stay in step with the lookups in bind.
     */
    @NonNull
    public final TextView text1;

    @NonNull
    public final TextView text2;

    @NonNull
    public final TextView text3;

    @NonNull
    public final TextView text4;

    @NonNull
    public final TextView text5;

    @NonNull
    public final TextView text6;

    @NonNull
    public final TextView text7;

    @NonNull
    public final TextView text8;

    /**
     * The view passed to bind, cast to ConstraintLayout. It is not one of the ids looked up, and
     * callers reach it only through getRoot.
     */
    private final ConstraintLayout rootView;

    /**
     * Private, so instances come only from bind after every argument has passed its null check.
     * The argument order must match the call at the end of bind.
     */
    private AnalyticsChartsBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull BlockedFrameLayout blockedFrame,
            @NonNull BlazeChartActivityTopGoalsView topGoalsChart,
            @NonNull BlazeChartPerformanceTestsView performanceChart,
            @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull ImageView image,
            @NonNull NestedScrollView scrollView,
            @NonNull LinearLayout row1,
            @NonNull LinearLayout row2,
            @NonNull LinearLayout row3,
            @NonNull LinearLayout row4,
            @NonNull TextView text1,
            @NonNull TextView text2,
            @NonNull TextView text3,
            @NonNull TextView text4,
            @NonNull TextView text5,
            @NonNull TextView text6,
            @NonNull TextView text7,
            @NonNull TextView text8
    ) {
        this.rootView = rootView;
        this.blockedFrame = blockedFrame;
        this.topGoalsChart = topGoalsChart;
        this.performanceChart = performanceChart;
        this.swipeRefresh = swipeRefresh;
        this.image = image;
        this.scrollView = scrollView;
        this.row1 = row1;
        this.row2 = row2;
        this.row3 = row3;
        this.row4 = row4;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
    }

    /**
     * Returns the same object bind received, for use wherever the whole layout is needed rather
     * than one child.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Builds a fresh view tree on each call and returns a binding over it, attaching the tree to
     * parent only when asked.
     */
    @NonNull
    public static AnalyticsChartsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflates with attachToRoot false even when attaching, because LayoutInflater returns the
        // parent instead of the layout root when it attaches the tree itself. Passing parent still
        // lets it supply layout params for the root.
        View root = inflater.inflate(R.layout.analytics_charts, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, since addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on an already inflated tree. Each lookup searches below rootView for one id, and the
     * first null result jumps out of the labelled block to the throw. When two views are missing,
     * the one earlier in this sequence is the one reported, and later ids are not checked.
     */
    @NonNull
    public static AnalyticsChartsBinding bind(@NonNull View rootView) {
        // id of the view being looked up, reported by name if it is missing
        int id;
        // The labelled block gives every failed lookup a single exit. Control never falls off its
        // end, because its last statement returns.
        missingId:
        {
            id = R.id.analytics_charts_blocked_frame;
            BlockedFrameLayout blockedFrame = ViewFinder.findChildViewById(rootView, id);
            if (blockedFrame == null) {
                break missingId;
            }

            id = R.id.top_goals_chart;
            BlazeChartActivityTopGoalsView topGoalsChart = ViewFinder.findChildViewById(rootView, id);
            if (topGoalsChart == null) {
                break missingId;
            }

            id = R.id.performance_chart;
            BlazeChartPerformanceTestsView performanceChart = ViewFinder.findChildViewById(rootView, id);
            if (performanceChart == null) {
                break missingId;
            }

            // swipeRefresh and scrollView use bare ids, unlike the prefixed ids for the frame and
            // icon above.
            id = R.id.swipeRefresh;
            SwipeRefreshLayout swipeRefresh = ViewFinder.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.analytics_charts_icon;
            ImageView image = ViewFinder.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = ViewFinder.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.row1;
            LinearLayout row1 = ViewFinder.findChildViewById(rootView, id);
            if (row1 == null) {
                break missingId;
            }

            id = R.id.row2;
            LinearLayout row2 = ViewFinder.findChildViewById(rootView, id);
            if (row2 == null) {
                break missingId;
            }

            id = R.id.row3;
            LinearLayout row3 = ViewFinder.findChildViewById(rootView, id);
            if (row3 == null) {
                break missingId;
            }

            id = R.id.row4;
            LinearLayout row4 = ViewFinder.findChildViewById(rootView, id);
            if (row4 == null) {
                break missingId;
            }

            id = R.id.text1;
            TextView text1 = ViewFinder.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = R.id.analytics_charts_text2;
            TextView text2 = ViewFinder.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            id = R.id.analytics_charts_text3;
            TextView text3 = ViewFinder.findChildViewById(rootView, id);
            if (text3 == null) {
                break missingId;
            }

            id = R.id.text4;
            TextView text4 = ViewFinder.findChildViewById(rootView, id);
            if (text4 == null) {
                break missingId;
            }

            id = R.id.analytics_charts_text5;
            TextView text5 = ViewFinder.findChildViewById(rootView, id);
            if (text5 == null) {
                break missingId;
            }

            id = R.id.text6;
            TextView text6 = ViewFinder.findChildViewById(rootView, id);
            if (text6 == null) {
                break missingId;
            }

            id = R.id.text7;
            TextView text7 = ViewFinder.findChildViewById(rootView, id);
            if (text7 == null) {
                break missingId;
            }

            id = R.id.text8;
            TextView text8 = ViewFinder.findChildViewById(rootView, id);
            if (text8 == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout. A root of any other type
            // makes this throw ClassCastException even though every child was found.
            return new AnalyticsChartsBinding((ConstraintLayout) rootView, blockedFrame, topGoalsChart,
                    performanceChart, swipeRefresh, image, scrollView, row1, row2, row3, row4, text1, text2,
                    text3, text4, text5, text6, text7, text8);
        }
        // id still holds the value from the lookup that failed. getResourceName turns it into the
        // package:type/entry name, so a missing text7 is reported by its resource name rather than
        // by its integer.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception means callers of inflate and bind need no try block. A layout
        // that lacks a view fails here, when the binding is created, not later at first use of a
        // field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
