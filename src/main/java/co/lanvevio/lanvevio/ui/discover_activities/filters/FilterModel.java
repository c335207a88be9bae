/*
 * Epoxy model for one filter chip in a run of chips. bindHolder draws the chip's parallelogram
 * outline and trims the outer diagonal on the first or last chip. It switches between an outlined
 * state with an arrow when nothing is selected and a filled state. The filled state shows either
 * the number of selections or, for a single numeric value, that value in the label.
 * FiltersController sets every attribute from one ActivityFilter.
 */
package co.lanvevio.lanvevio.ui.discover_activities.filters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.model.ActivityFilter;
import co.lanvevio.lanvevio.ui.base.BaseViewHolder;
import co.lanvevio.lanvevio.ui.views.ParallelogramView;
import co.lanvevio.lanvevio.utils.DimensionUtils;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;

import java.util.List;

@EpoxyModelClass(layout = R.layout.item_activity_filter_chip)
public abstract class FilterModel extends EpoxyModelWithHolder<FilterModel.FilterHolder> {

    @EpoxyAttribute String title;
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash) View.OnClickListener clickListener;
    /**
     * Hashed by Epoxy, so a changed selection list rebinds the chip. It must not be null, since
     * bindHolder calls isEmpty on it.
     */
    @EpoxyAttribute List<String> selectedElements;
    @EpoxyAttribute boolean rightDiagonalHidden;
    @EpoxyAttribute boolean leftDiagonalHidden;
    @EpoxyAttribute ActivityFilter filter;

    // Holder callbacks forwarded to the typed bind/unbind methods below
    @Override
    public void unbind(FilterHolder holder) {
        unbindHolder(holder);
    }

    @Override
    public void bind(FilterHolder holder) {
        bindHolder(holder);
    }

    public void bindHolder(FilterHolder holder) {
        holder.tvFilterName.setText(title);
        holder.layoutInner.setOnClickListener(clickListener);

        // Both diagonals are turned back on first because a recycled holder may still have one
        // turned off from another position.
        holder.parallelogramView.setDrawLeftDiagonal(true);
        holder.parallelogramView.setDrawRightDiagonal(true);

        // A lone chip has both flags set, and then only its left diagonal is dropped.
        if (leftDiagonalHidden) {
            holder.parallelogramView.setDrawLeftDiagonal(false);
        } else if (rightDiagonalHidden) {
            holder.parallelogramView.setDrawRightDiagonal(false);
        }

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.topLayout.getLayoutParams();
        // The negative end margin draws the next chip 12dp into this chip's space. The last chip
        // has no neighbour after it and keeps a zero margin.
        if (rightDiagonalHidden) {
            layoutParams.setMarginEnd(0);
        } else {
            layoutParams.setMarginEnd(DimensionUtils.dpToPx(-12f));
        }
        holder.topLayout.setLayoutParams(layoutParams);

        if (!selectedElements.isEmpty()) {
            holder.parallelogramView.setDrawFill(true);

            if ("numeric".equals(filter.getType()) && (selectedElements.size() == 1)) {
                holder.tvCount.setVisibility(View.GONE);
                holder.ivArrow.setVisibility(View.GONE);
                holder.tvFilterName.setTextColor(holder.tvFilterName.getResources().getColor(R.color.white));
                // The value is read from filter, which FiltersController fills from the same list
                // it passes as selectedElements. Value "3" with title "Hours" gives "3 Hours".
                String text = filter.getSelectedElements().get(0) + " " + title;
                // Singular form for a count of one
                if (filter.getSelectedElements().get(0).equals("1")) {
                    // With value "1", "1 Hours" loses its last character and becomes "1 Hour".
                    text = text.substring(0, text.length() - 1);
                }
                holder.tvFilterName.setText(text);
            } else {
                // Any other non-empty selection shows its size in the count badge; three chosen
                // categories show "3".
                holder.tvCount.setVisibility(View.VISIBLE);
                holder.ivArrow.setVisibility(View.GONE);
                holder.tvFilterName.setTextColor(holder.tvFilterName.getResources().getColor(R.color.white));
                holder.tvCount.setText(String.valueOf(selectedElements.size()));
            }
        } else {
            holder.tvCount.setVisibility(View.GONE);
            holder.ivArrow.setVisibility(View.VISIBLE);
            holder.tvFilterName.setTextColor(holder.tvFilterName.getResources().getColor(R.color.colorAccent));
            holder.parallelogramView.setDrawFill(false);
        }
    }

    public void unbindHolder(FilterHolder holder) {
        // Clearing the listener stops a recycled chip from calling back into FiltersController.
        holder.layoutInner.setOnClickListener(null);
    }

    static class FilterHolder extends BaseViewHolder {
        @BindView(R.id.tv_filter_name) TextView tvFilterName;
        @BindView(R.id.tv_count) TextView tvCount;
        @BindView(R.id.top_layout) View topLayout;
        @BindView(R.id.layout_inner) View layoutInner;
        @BindView(R.id.iv_arrow) View ivArrow;
        @BindView(R.id.parallelogram_view) ParallelogramView parallelogramView;
    }
}
