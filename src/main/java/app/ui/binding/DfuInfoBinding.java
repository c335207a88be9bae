/*
 * Binds the dfu_info layout: it locates seven required children under a LinearLayout root and
 * builds a nested TopPodBinding for the included panel. inflate creates the view detached,
 * optionally attaches it, and calls bind. bind looks up ids one after another, records each id
 * before its lookup, and on the first null result throws a NullPointerException that names that
 * resource. getRoot returns the LinearLayout the layout was inflated or bound from.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import co.lanvevio.lanvevio.ui.views.DfuProgressView;

import support.ViewFinder;

public final class DfuInfoBinding {

    private final LinearLayout rootView;

    public final DfuProgressView dfuProgress;

    public final ImageView iconView;

    /**
     * Built by TopPodBinding.bind from the view with id panel, not from a view of its own type.
     */
    public final TopPodBinding footerInclude;

    public final TextView labelText;

    public final TextView percentText;

    public final TextView titleText;

    /**
     * Typed as AppCompatTextView, so the subtitleText view in the layout must be of that class for
     * the assignment in bind to hold.
     */
    public final AppCompatTextView subtitleText;

    /**
     * The footer parameter becomes footerInclude; the argument order here differs from the order
     * the fields are declared in.
     */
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

    /**
     * The root is cast to LinearLayout only when the object is built, so a root of the wrong type
     * fails only after every child lookup has succeeded.
     */
    public static DfuInfoBinding bind(View view) {
        int id;
        id = R.id.titleText;
        TextView titleText = ViewFinder.findChildViewById(view, R.id.titleText);
        if (titleText != null) {
            id = R.id.subtitleText;
            AppCompatTextView subtitleText = ViewFinder.findChildViewById(view, R.id.subtitleText);
            if (subtitleText != null) {
                id = R.id.dfu_info_icon_view;
                ImageView iconView = ViewFinder.findChildViewById(view, R.id.dfu_info_icon_view);
                if (iconView != null) {
                    id = R.id.labelText;
                    TextView labelText = ViewFinder.findChildViewById(view, R.id.labelText);
                    if (labelText != null) {
                        id = R.id.dfu_progress;
                        DfuProgressView dfuProgress = ViewFinder.findChildViewById(view, R.id.dfu_progress);
                        if (dfuProgress != null) {
                            id = R.id.panel;
                            // The included panel is found as a plain View first; a null result
                            // stops bind with id set to R.id.panel.
                            View footer = ViewFinder.findChildViewById(view, R.id.panel);
                            if (footer != null) {
                                // Any failure inside TopPodBinding.bind propagates from here,
                                // before dfu_info_detailText is checked.
                                TopPodBinding topPodBinding = TopPodBinding.bind(footer);
                                id = R.id.dfu_info_detailText;
                                // percentText is the view with id dfu_info_detailText.
                                TextView percentText = ViewFinder.findChildViewById(view, R.id.dfu_info_detailText);
                                if (percentText != null) {
                                    return new DfuInfoBinding((LinearLayout) view, titleText, subtitleText, iconView, labelText, dfuProgress, topPodBinding, percentText);
                                }
                            }
                        }
                    }
                }
            }
        }
        String nameResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(nameResourceName));
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the inflated root gets no layout params from a container, so its own
     * layout_ attributes are not applied until some parent adds it.
     */
    public static DfuInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DfuInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dfu_info, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
