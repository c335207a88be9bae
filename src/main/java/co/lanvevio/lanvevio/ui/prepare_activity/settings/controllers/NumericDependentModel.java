/*
 * Epoxy row model for one numeric dependent setting: a name, a value with units, and minus and
 * plus buttons whose looks follow the enabled flags. Taps on the buttons go to a
 * NumericChangeListener together with the NumericSetting. In EnumValuesController that listener
 * steps the setting and requests a rebuild, which produces new models with fresh value and flag
 * attributes.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.models.activity_settings.NumericSetting;
import co.lanvevio.lanvevio.ui.base.BaseViewHolder;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;

@EpoxyModelClass(layout = R.layout.item_numeric_dependent)
public abstract class NumericDependentModel extends EpoxyModelWithHolder<NumericDependentModel.NumericHolder> implements View.OnClickListener {

    @EpoxyAttribute String name;

    @EpoxyAttribute String value;

    @EpoxyAttribute String units;

    /**
     * Excluded from the model hash, so Epoxy does not rebind a row just because the setting object
     * differs; what is shown comes from the hashed value and flag attributes.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash) NumericSetting dependent;

    @EpoxyAttribute boolean plusEnabled;

    @EpoxyAttribute boolean minusEnabled;

    /**
     * Also not hashed, so swapping listeners alone does not count as a change.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash) NumericChangeListener listener;

    /**
     * Defaults to full width, and the dependent rows built under an enum value set it to false.
     */
    @EpoxyAttribute boolean separatorFullWidth = true;

    @Override
    public void onClick(View v) {
        // Only the two button areas have this model as click listener; any other id is ignored, as
        // is a tap with no listener set.
        switch (v.getId()) {
            case R.id.layout_minus:
                if (listener != null) {
                    listener.onMinusPressed(dependent);
                }
                break;
            case R.id.layout_plus:
                if (listener != null) {
                    listener.onPlusPressed(dependent);
                }
                break;
        }
    }

    @Override
    public void bind(NumericHolder h) {
        h.tvName.setText(name);
        h.tvValue.setText(value);
        h.tvUnits.setText(units);

        // Disabled buttons keep their click listener and only look different, so a tap on them
        // still reaches the listener.
        if (minusEnabled) {
            h.layoutMinus.setBackground(h.layoutMinus.getContext().getDrawable(R.drawable.oval_accent_stroke));
            h.minus.setBackground(h.minus.getContext().getDrawable(R.drawable.svg_icn_minus_on));
        } else {
            h.layoutMinus.setBackground(h.layoutMinus.getContext().getDrawable(R.drawable.oval_disabled_stroke));
            h.minus.setBackground(h.minus.getContext().getDrawable(R.drawable.svg_icn_minus_off));
        }

        if (plusEnabled) {
            h.layoutPlus.setBackground(h.layoutPlus.getContext().getDrawable(R.drawable.oval_accent_stroke));
            h.plus.setBackground(h.plus.getContext().getDrawable(R.drawable.svg_icn_plus_on));
        } else {
            h.layoutPlus.setBackground(h.layoutPlus.getContext().getDrawable(R.drawable.oval_disabled_stroke));
            h.plus.setBackground(h.plus.getContext().getDrawable(R.drawable.svg_icn_plus_off));
        }

        // The cast requires the separator to sit in a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) h.separator.getLayoutParams();
        if (separatorFullWidth) {
            // -1 is MATCH_PARENT
            params.width = -1;
        } else {
            // The narrower in-group width comes from a dimension resource, in pixels.
            params.width = h.separator.getResources().getDimensionPixelSize(R.dimen.activity_settings_in_group_separator_width);
        }
        h.separator.setLayoutParams(params);

        // Set on every bind so a recycled view points at the current model and its dependent.
        h.layoutMinus.setOnClickListener(this);
        h.layoutPlus.setOnClickListener(this);
    }

    @Override
    public void unbind(NumericHolder h) {
        h.layoutMinus.setOnClickListener(null);
        h.layoutPlus.setOnClickListener(null);
    }

    static class NumericHolder extends BaseViewHolder {
        @BindView(R.id.layout_minus)
        View layoutMinus;
        @BindView(R.id.layout_plus)
        View layoutPlus;
        @BindView(R.id.tv_setting_name)
        TextView tvName;
        @BindView(R.id.tv_numeric_value)
        TextView tvValue;
        @BindView(R.id.tv_numeric_units)
        TextView tvUnits;
        @BindView(R.id.v_minus)
        View minus;
        @BindView(R.id.v_plus)
        View plus;
        @BindView(R.id.v_separator)
        View separator;
    }
}
