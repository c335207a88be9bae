/*
 * Wraps the views of the analytics_chart layout so callers reach each one through a typed final
 * field instead of repeated lookups. inflate builds the view tree from that layout and hands its
 * root to bind, which looks up every required child by resource ID in a fixed order and stops at
 * the first one it cannot find. Instances come only from bind through the private constructor, so
 * a constructed binding holds a non-null reference in every field. The root must be a
 * ConstraintLayout, and the cast that checks this runs only after all child lookups have
 * succeeded.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.ui.analytics_charts.BlazeAvatarView;
import co.lanvevio.lanvevio.ui.analytics_charts.BlazePieChartView;
import co.lanvevio.lanvevio.ui.custom.mvvm.BlockedFrameLayout;

import support.ViewFinder;

public final class AnalyticsChartBinding {
    /**
     * Root of the inflated tree, obtained by casting the view passed to bind.
     */
    private final ConstraintLayout rootView;

    public final LinearLayout contentLayout;

    public final BlazeAvatarView avatarView;

    public final BlazePieChartView pieChart;

    public final BlockedFrameLayout blockedFrame;

    /**
     * Bound from R.id.text1, not from an ID named after the field, so search the layout for text1
     * when changing this view.
     */
    public final TextView captionText;

    public final TextView footerText;

    /**
     * statText1 through statText8 are fetched from stat_text1 through stat_text8 one to one, so
     * the field number always matches the ID number.
     */
    public final TextView statText1;

    public final TextView statText2;

    public final TextView statText3;

    public final TextView statText4;

    public final TextView statText5;

    public final TextView statText6;

    public final TextView statText7;

    public final TextView statText8;

    /**
     * The four row containers are declared here in the order four, one, three, two, but bind
     * fetches them and the constructor receives them in the order one to four.
     */
    public final LinearLayoutCompat rowFour;

    public final LinearLayoutCompat rowOne;

    public final LinearLayoutCompat rowThree;

    public final LinearLayoutCompat rowTwo;

    /**
     * Parameter order differs from field order, and bind's call must follow the parameter order
     * exactly; eleven parameters share the type TextView, so swapping two of them still compiles
     * but wires the wrong view to the field.
     */
    private AnalyticsChartBinding(ConstraintLayout rootView, BlazeAvatarView avatarView,
                                  LinearLayout contentLayout, BlockedFrameLayout blockedFrame,
                                  BlazePieChartView pieChart, TextView statText1, TextView statText2,
                                  TextView statText3, TextView statText4, TextView statText5,
                                  TextView statText6, TextView statText7, TextView statText8,
                                  LinearLayoutCompat rowOne, LinearLayoutCompat rowTwo,
                                  LinearLayoutCompat rowThree, LinearLayoutCompat rowFour,
                                  TextView footerText, TextView captionText) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.contentLayout = contentLayout;
        this.blockedFrame = blockedFrame;
        this.pieChart = pieChart;
        this.statText1 = statText1;
        this.statText2 = statText2;
        this.statText3 = statText3;
        this.statText4 = statText4;
        this.statText5 = statText5;
        this.statText6 = statText6;
        this.statText7 = statText7;
        this.statText8 = statText8;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.footerText = footerText;
        this.captionText = captionText;
    }

    @NonNull
    public static AnalyticsChartBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
        // params for the root; attachment happens on the next lines.
        View root = inflater.inflate(R.layout.analytics_chart, parent, false);
        // A true attachToParent needs a non-null parent because addView is called on it directly;
        // with false, parent may be null and the root comes back detached.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing child is reported only after the root has
        // already joined the parent.
        return bind(root);
    }

    @NonNull
    public static AnalyticsChartBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so after a break it still names the view that
        // was not found.
        int id;
        // A missing child view breaks out and is reported by its resource name.
        missingId: {
            // Lookups run in this fixed order and the first null ends the search; if both
            // stat_text3 and footerText are absent, only stat_text3 is reported.
            id = R.id.avatar_view;
            BlazeAvatarView avatarView = ViewFinder.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.analytics_chart_contentLayout;
            LinearLayout contentLayout = ViewFinder.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.analytics_chart_blocked_frame;
            BlockedFrameLayout blockedFrame = ViewFinder.findChildViewById(rootView, id);
            if (blockedFrame == null) {
                break missingId;
            }

            id = R.id.pie_chart;
            BlazePieChartView pieChart = ViewFinder.findChildViewById(rootView, id);
            if (pieChart == null) {
                break missingId;
            }

            id = R.id.stat_text1;
            TextView statText1 = ViewFinder.findChildViewById(rootView, id);
            if (statText1 == null) {
                break missingId;
            }

            id = R.id.stat_text2;
            TextView statText2 = ViewFinder.findChildViewById(rootView, id);
            if (statText2 == null) {
                break missingId;
            }

            id = R.id.stat_text3;
            TextView statText3 = ViewFinder.findChildViewById(rootView, id);
            if (statText3 == null) {
                break missingId;
            }

            id = R.id.stat_text4;
            TextView statText4 = ViewFinder.findChildViewById(rootView, id);
            if (statText4 == null) {
                break missingId;
            }

            id = R.id.stat_text5;
            TextView statText5 = ViewFinder.findChildViewById(rootView, id);
            if (statText5 == null) {
                break missingId;
            }

            id = R.id.stat_text6;
            TextView statText6 = ViewFinder.findChildViewById(rootView, id);
            if (statText6 == null) {
                break missingId;
            }

            id = R.id.stat_text7;
            TextView statText7 = ViewFinder.findChildViewById(rootView, id);
            if (statText7 == null) {
                break missingId;
            }

            id = R.id.stat_text8;
            TextView statText8 = ViewFinder.findChildViewById(rootView, id);
            if (statText8 == null) {
                break missingId;
            }

            id = R.id.rowOne;
            LinearLayoutCompat rowOne = ViewFinder.findChildViewById(rootView, id);
            if (rowOne == null) {
                break missingId;
            }

            id = R.id.rowTwo;
            LinearLayoutCompat rowTwo = ViewFinder.findChildViewById(rootView, id);
            if (rowTwo == null) {
                break missingId;
            }

            id = R.id.rowThree;
            LinearLayoutCompat rowThree = ViewFinder.findChildViewById(rootView, id);
            if (rowThree == null) {
                break missingId;
            }

            id = R.id.rowFour;
            LinearLayoutCompat rowFour = ViewFinder.findChildViewById(rootView, id);
            if (rowFour == null) {
                break missingId;
            }

            id = R.id.footerText;
            TextView footerText = ViewFinder.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Last of seventeen lookups; reaching the return below means every required child was
            // found.
            id = R.id.text1;
            TextView captionText = ViewFinder.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            // The root is cast only here, so a root that is not a ConstraintLayout throws
            // ClassCastException after all lookups succeed, not a missing-ID error.
            return new AnalyticsChartBinding((ConstraintLayout) rootView, avatarView, contentLayout,
                    blockedFrame, pieChart, statText1, statText2, statText3, statText4, statText5,
                    statText6, statText7, statText8, rowOne, rowTwo, rowThree, rowFour, footerText,
                    captionText);
        }
        // Reached only through a break; getResourceName turns the numeric ID into its full
        // package:type/entry form, so a missing pie_chart gives a message ending in id/pie_chart.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
