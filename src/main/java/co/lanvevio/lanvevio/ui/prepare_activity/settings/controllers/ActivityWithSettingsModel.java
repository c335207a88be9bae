/*
 * Binds an activity header row with a name, either a tag line or a top gradient, and a description
 * that collapses to four lines behind a read-more control. bindHolder fills the views, lifts the
 * description's line limit and posts adjustCollapsedDescription. That check runs after layout and
 * uses the measured line count to decide whether the controls show. Taps on the read-more text or
 * the white overlay call toggleDescription, which treats a max-lines value of 4 as its collapsed
 * flag; unbindHolder removes those two listeners.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.tracking.analytics.Analytics;
import co.lanvevio.lanvevio.utils.DimensionUtils;
import co.lanvevio.lanvevio.ui.base.BaseViewHolder;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;

import java.util.List;

public abstract class ActivityWithSettingsModel extends EpoxyModelWithHolder {

    String name;
    List<String> tags;
    String description;
    boolean showGradient;
    /**
     * Event name passed to Analytics each time the description is expanded; collapsing logs
     * nothing.
     */
    String analyticsEvent;

    /**
     * Both overloads of unbind and bind route to the same unbind and bind logic, so the holder is always
     * cast to HeaderHolder.
     */
    @Override
    public void unbind(EpoxyHolder holder) {
        unbindHolder((HeaderHolder) holder);
    }

    @Override
    public void unbind(Object holder) {
        unbindHolder((HeaderHolder) holder);
    }

    @Override
    public void bind(EpoxyHolder holder) {
        bindHolder((HeaderHolder) holder);
    }

    @Override
    public void bind(Object holder) {
        bindHolder((HeaderHolder) holder);
    }

    public void bindHolder(HeaderHolder holder) {
        holder.tvName.setText(name);
        holder.tvDescription.setText(DimensionUtils.formatText(description));
        // The gradient and the tag line exclude each other: with showGradient the tags are hidden
        // and their text is not rebuilt.
        if (showGradient){
            holder.tvActivityTags.setVisibility(View.GONE);
            holder.vGradient.setVisibility(View.VISIBLE);
        } else {
            holder.tvActivityTags.setVisibility(View.VISIBLE);
            holder.vGradient.setVisibility(View.GONE);
            if (tags != null) {
                // Joins the tags with a bar separator and no trailing one, so ["Run", "Easy"]
                // becomes "Run | Easy"; an empty list gives an empty string, and a null list
                // leaves the earlier text in place.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < tags.size(); ++i) {
                    sb.append(tags.get(i));
                    if (i < tags.size() - 1) {
                        sb.append(" | ");
                    }
                }
                holder.tvActivityTags.setText(sb.toString());
            }
        }
        // Lifting the limit before measuring lets the posted check see the full line count; a row
        // reused while collapsed would otherwise report at most four lines.
        holder.tvDescription.setMaxLines(Integer.MAX_VALUE);
        // Posted so it runs after the text view is laid out, when getLineCount reflects the new
        // text.
        holder.tvDescription.post(() -> adjustCollapsedDescription(holder));
        View.OnClickListener toggleDescription = v -> toggleDescription(holder, v);
        holder.tvReadMore.setOnClickListener(toggleDescription);
        holder.vOpacity.setOnClickListener(toggleDescription);
    }

    // Short descriptions hide the "read more" controls; longer ones start collapsed to four lines.
    private static void adjustCollapsedDescription(HeaderHolder holder) {
        if (holder.tvDescription.getLineCount() <= 4) {
            holder.vOpacity.setVisibility(View.GONE);
            holder.tvReadMore.setVisibility(View.GONE);
            RelativeLayout.LayoutParams tvLp = (RelativeLayout.LayoutParams) holder.tvDescription.getLayoutParams();
            // With the read-more controls gone, the description gets a 35 dp bottom margin instead
            // of 0.
            tvLp.bottomMargin = DimensionUtils.dpToPx(35.0F);
            holder.tvDescription.setLayoutParams(tvLp);
        } else {
            holder.tvDescription.setMaxLines(4);
            holder.vOpacity.setVisibility(View.VISIBLE);
            holder.tvReadMore.setVisibility(View.VISIBLE);
            holder.tvReadMore.setText("Read More");
            RelativeLayout.LayoutParams tvLp = (RelativeLayout.LayoutParams) holder.tvDescription.getLayoutParams();
            tvLp.bottomMargin = 0;
            holder.tvDescription.setLayoutParams(tvLp);
        }
    }

    private void toggleDescription(HeaderHolder holder, View v) {
        // A max-lines value of exactly 4 is the collapsed state; any other value counts as
        // expanded, so the next tap collapses it.
        if (holder.tvDescription.getMaxLines() == 4) {
            holder.tvDescription.setMaxLines(Integer.MAX_VALUE);
            holder.vOpacity.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) holder.tvDescription.getLayoutParams()).bottomMargin = DimensionUtils.dpToPx(8.0F);
            holder.tvReadMore.setText("Read Less");
            Analytics.logEvent(analyticsEvent);
        } else {
            holder.tvDescription.setMaxLines(4);
            holder.vOpacity.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) holder.tvDescription.getLayoutParams()).bottomMargin = 0;
            holder.tvReadMore.setText("Read More");
        }
    }

    /**
     * Clears the two listeners set in bindHolder so the views stop referring to this model and
     * holder.
     */
    public void unbindHolder(HeaderHolder holder) {
        holder.tvReadMore.setOnClickListener(null);
        holder.vOpacity.setOnClickListener(null);
    }


    static class HeaderHolder extends BaseViewHolder {
        @BindView(R.id.tv_activity_name) TextView tvName;
        @BindView(R.id.tv_activity_tags) TextView tvActivityTags;
        @BindView(R.id.tv_description_content) TextView tvDescription;
        @BindView(R.id.v_white_opacity) View vOpacity;
        @BindView(R.id.tv_read_more) TextView tvReadMore;
        @BindView(R.id.v_gradient_top) View vGradient;
    }
}
