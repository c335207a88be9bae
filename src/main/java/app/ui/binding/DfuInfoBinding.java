package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import co.lanvevio.lanvevio.ui.views.DfuProgressView;

import support.ViewFinder;

/**
 * Binds the progress view, icon, footer include and texts of a LinearLayout root.
 */
public final class DfuInfoBinding {

    private final LinearLayout rootView;

    public final DfuProgressView dfuProgress;

    public final ImageView iconView;

    public final TopPodBinding footerInclude;

    public final TextView labelText;

    public final TextView percentText;

    public final TextView titleText;

    /**
     * subtitleText is typed AppCompatTextView, so that view must be an AppCompatTextView or the
     * assignment fails with ClassCastException.
     */
    public final AppCompatTextView subtitleText;

    private DfuInfoBinding(LinearLayout rootView, TextView titleText, AppCompatTextView subtitleText, ImageView iconView, TextView labelText, DfuProgressView dfuProgress, TopPodBinding footer, TextView percentText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconView = iconView;
        this.labelText = labelText;
        this.dfuProgress = dfuProgress;
        footerInclude = footer;
        this.percentText = percentText;
    }

    public static DfuInfoBinding bind(View view) {
        int id;
        // id tracks the lookup in progress so the exception names the first absent view.
        id = 2131361919;
        TextView titleText = ViewFinder.findChildViewById(view, 2131361919);
        if (titleText != null) {
            id = 2131362152;
            AppCompatTextView subtitleText = ViewFinder.findChildViewById(view, 2131362152);
            if (subtitleText != null) {
                id = 2131362864;
                ImageView iconView = ViewFinder.findChildViewById(view, 2131362864);
                if (iconView != null) {
                    id = 2131363316;
                    TextView labelText = ViewFinder.findChildViewById(view, 2131363316);
                    if (labelText != null) {
                        id = 2131363523;
                        DfuProgressView dfuProgress = ViewFinder.findChildViewById(view, 2131363523);
                        if (dfuProgress != null) {
                            id = 2131363533;
                            View footer = ViewFinder.findChildViewById(view, 2131363533);
                            if (footer != null) {
                                // Binding the footer here means a missing view inside it is raised
                                // by TopPodBinding.bind before percentText is checked.
                                TopPodBinding topPodBinding = TopPodBinding.bind(footer);
                                id = 2131364040;
                                TextView percentText = ViewFinder.findChildViewById(view, 2131364040);
                                if (percentText != null) {
                                    // Casting the root to LinearLayout throws ClassCastException
                                    // for any other root type.
                                    return new DfuInfoBinding((LinearLayout) view, titleText, subtitleText, iconView, labelText, dfuProgress, topPodBinding, percentText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The resource name replaces the raw numeric id in the error message.
        String nameResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(nameResourceName));
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DfuInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached and adds to parent only when attachToParent is true; parent must then be
     * non-null.
     */
    public static DfuInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(2131558596, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
