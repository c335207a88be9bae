/*
 * Epoxy model for one selectable filter value row. It shows the label, sends taps on the whole row
 * to the click listener, and tints the label and dot according to the selected flag. Epoxy calls
 * bind and unbind, which forward to bindHolder and unbindHolder, and the holder's views are filled
 * through its ButterKnife binding.
 */
package co.lanvevio.lanvevio.ui.discover_activities.filters;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.base.BaseViewHolder;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;

@EpoxyModelClass(layout = R.layout.item_filter_item)
public abstract class ElementModel extends EpoxyModelWithHolder<ElementModel.ElementHolder> {

    @EpoxyAttribute String text;
    /**
     * DoNotHash keeps the listener out of the model's change check, so a new listener instance
     * alone does not cause a rebind.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash) View.OnClickListener clickListener;
    @EpoxyAttribute boolean selected;

    // Holder callbacks forwarded to the typed bind/unbind methods below
    @Override
    public void unbind(ElementHolder holder) {
        unbindHolder(holder);
    }

    @Override
    public void bind(ElementHolder holder) {
        bindHolder(holder);
    }

    public void bindHolder(ElementHolder holder) {
        holder.tvElementName.setText(text);

        holder.layout.setOnClickListener(clickListener);

        // Both branches set the text color and the dot background, since a recycled holder keeps
        // whatever the previous row left there.
        if (selected) {
            holder.tvElementName.setTextColor(holder.tvElementName.getResources().getColor(R.color.colorAccent));
            holder.dot.setBackgroundResource(R.drawable.oval_color_accent);
        } else {
            holder.tvElementName.setTextColor(holder.tvElementName.getResources().getColor(R.color.greyish_brown));
            holder.dot.setBackgroundResource(R.drawable.oval_disabled);
        }
    }

    public void unbindHolder(ElementHolder holder) {
        // Clearing the listener stops a recycled row from calling back into the controller that
        // built it.
        holder.layout.setOnClickListener(null);
    }

    static class ElementHolder extends BaseViewHolder {
        @BindView(R.id.tv_element) TextView tvElementName;
        @BindView(R.id.v_dot) View dot;
        @BindView(R.id.layout_element) View layout;
    }
}
