/*
 * Epoxy row model for a numeric setting with the same view ids as NumericDependentModel: name,
 * value, units, and minus and plus buttons, with taps passed to a NumericChangeListener along with
 * the setting. It differs in that bind also hides the separator for the "steps" setting type, and
 * its fields carry no Epoxy attribute annotations.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.models.activity_settings.NumericSetting;
import co.lanvevio.lanvevio.ui.base.BaseViewHolder;

import com.airbnb.epoxy.EpoxyModelWithHolder;

public abstract class NumericModel extends EpoxyModelWithHolder<NumericModel.NumericHolder> implements View.OnClickListener {

    String name;

    String value;

    String units;

    /**
     * Must be non-null when the row is bound, since bind reads its type.
     */
    NumericSetting dependent;

    boolean plusEnabled;

    boolean minusEnabled;

    NumericChangeListener listener;

    /**
     * Full width unless a caller sets it to false.
     */
    boolean separatorFullWidth = true;

    @Override
    public void onClick(View v) {
        // Dispatches by the tapped view's id; unknown ids and a missing listener are ignored.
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

        // Disabled buttons still get the click listener below and only their drawables change, so
        // a tap on a disabled button still reaches the listener.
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

        // The cast requires the separator's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) h.separator.getLayoutParams();
        if (separatorFullWidth) {
            // -1 is MATCH_PARENT
            params.width = -1;
        } else {
            params.width = h.separator.getResources().getDimensionPixelSize(R.dimen.activity_settings_in_group_separator_width);
        }
        h.separator.setLayoutParams(params);

        // Listeners are set on each bind and cleared in unbind, so a recycled row never calls a
        // model it no longer shows.
        h.layoutMinus.setOnClickListener(this);
        h.layoutPlus.setOnClickListener(this);
        // Visibility is set in both branches so a recycled row that showed a "steps" setting gets
        // its separator back.
        if (dependent.getType().getStringType().equals("steps")) {
            h.separator.setVisibility(View.GONE);
        } else {
            h.separator.setVisibility(View.VISIBLE);
        }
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
