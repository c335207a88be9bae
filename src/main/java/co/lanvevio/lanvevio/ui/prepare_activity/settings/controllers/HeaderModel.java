/*
 * Epoxy row model for a section header: it shows the header text, optionally with a stroke above
 * it, and forwards taps on the text to a click listener.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.base.BaseViewHolder;
import co.lanvevio.lanvevio.ui.views.GradientRoundCornersStrokeView;
import co.lanvevio.lanvevio.utils.DimensionUtils;

import com.airbnb.epoxy.EpoxyModelWithHolder;

public abstract class HeaderModel extends EpoxyModelWithHolder<HeaderModel.HeaderHolder> {

    String text;

    boolean showStroke;

    View.OnClickListener clickListener;

    @Override
    public void bind(HeaderHolder h) {
        h.name.setText(text);

        // The cast requires layout to be the row's root view inside a RecyclerView.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) h.layout.getLayoutParams();
        // Both branches set stroke visibility, margin and padding, so a recycled view never keeps
        // the other mode's spacing: a 10dp top margin with the stroke, or 25dp top padding on the
        // text without it.
        if (showStroke) {
            h.strokeView.setVisibility(View.VISIBLE);
            h.strokeView.setWithBottom(false);
            params.setMargins(0, DimensionUtils.dpToPx(10.0F), 0, 0);
            h.name.setPadding(0, 0, 0, 0);
        } else {
            h.strokeView.setVisibility(View.GONE);
            params.setMargins(0, 0, 0, 0);
            h.name.setPadding(0, DimensionUtils.dpToPx(25.0F), 0, 0);
        }
        h.layout.setLayoutParams(params);
        h.name.setOnClickListener(clickListener);
    }

    @Override
    public void unbind(HeaderHolder h) {
        // Cleared so a recycled view no longer calls this model's listener.
        h.name.setOnClickListener(null);
    }

    static class HeaderHolder extends BaseViewHolder {
        @BindView(R.id.layout)
        View layout;
        @BindView(R.id.tv_header_name)
        TextView name;
        @BindView(R.id.stroke)
        GradientRoundCornersStrokeView strokeView;
    }
}
