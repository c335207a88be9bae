/*
 * Binds one option row in an enum setting list. The row shows a dot and a name colored by
 * selection and a strike-through when disabled. For the selected option of a setting with exactly
 * one numeric dependent it also shows a value with units and minus and plus buttons. Row taps go
 * to clickListener, or to onDisabledLayoutClick when the row is disabled, while minus and plus
 * taps go to onClick, which passes the first numeric dependent to valueChangeListener. Attributes
 * marked DoNotHash are left out of Epoxy's change comparison, so swapping only a listener or the
 * setting does not by itself count as a model change.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting;
import co.lanvevio.lanvevio.ui.Events;
import co.lanvevio.lanvevio.ui.base.BaseViewHolder;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;

@EpoxyModelClass(layout = R.layout.item_enum_value)
public abstract class EnumValueModel extends EpoxyModelWithHolder<EnumValueModel.EnumValueHolder> implements View.OnClickListener {
    @EpoxyAttribute String name;
    @EpoxyAttribute String value;
    @EpoxyAttribute String units;
    @EpoxyAttribute boolean selected;
    @EpoxyAttribute boolean disabled;
    @EpoxyAttribute boolean plusEnabled;
    @EpoxyAttribute boolean minusEnabled;
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash) View.OnClickListener clickListener;
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash) NumericChangeListener valueChangeListener;
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash) EnumSetting setting;

    @Override
    public void unbind(EnumValueHolder holder) {
        unbindHolder(holder);
    }

    @Override
    public void bind(EnumValueHolder holder) {
        bindHolder(holder);
    }

    @Override
    public void onClick(View v) {
        // Only the two button containers are handled; other ids fall through. Both read dependent
        // 0, and the buttons are visible only when the setting has exactly one numeric dependent.
        switch (v.getId()) {
            case R.id.layout_minus:
                if (valueChangeListener != null) {
                    valueChangeListener.onMinusPressed(setting.getCurrentNumericDependents().get(0));
                }
                break;
            case R.id.layout_plus:
                if (valueChangeListener != null) {
                    valueChangeListener.onPlusPressed(setting.getCurrentNumericDependents().get(0));
                }
                break;
        }
    }

    public void bindHolder(EnumValueHolder holder) {
        holder.tvName.setText(name);
        // Selected rows get the accent text color and dot; unselected rows get grey text and the
        // disabled dot, and all numeric controls are hidden.
        if (selected) {
            holder.tvName.setTextColor(holder.tvName.getResources().getColor(R.color.colorAccent));
            holder.dot.setBackgroundResource(R.drawable.oval_color_accent);
            // Exactly one dependent shows the value, units and step buttons; each button's ring
            // and icon switch between on and off drawables by minusEnabled and plusEnabled.
            if (setting.getCurrentNumericDependents().size() == 1) {
                holder.layoutPlus.setVisibility(View.VISIBLE);
                holder.layoutMinus.setVisibility(View.VISIBLE);
                holder.tvValue.setVisibility(View.VISIBLE);
                holder.tvUnits.setVisibility(View.VISIBLE);
                holder.tvValue.setText(value);
                holder.tvUnits.setText(units);
                if (minusEnabled) {
                    holder.layoutMinus.setBackground(holder.layoutMinus.getContext().getDrawable(R.drawable.oval_accent_stroke));
                    holder.minus.setBackground(holder.minus.getContext().getDrawable(R.drawable.svg_icn_minus_on));
                } else {
                    holder.layoutMinus.setBackground(holder.layoutMinus.getContext().getDrawable(R.drawable.oval_disabled_stroke));
                    holder.minus.setBackground(holder.minus.getContext().getDrawable(R.drawable.svg_icn_minus_off));
                }
                if (plusEnabled) {
                    holder.layoutPlus.setBackground(holder.layoutPlus.getContext().getDrawable(R.drawable.oval_accent_stroke));
                    holder.plus.setBackground(holder.plus.getContext().getDrawable(R.drawable.svg_icn_plus_on));
                } else {
                    holder.layoutPlus.setBackground(holder.layoutPlus.getContext().getDrawable(R.drawable.oval_disabled_stroke));
                    holder.plus.setBackground(holder.plus.getContext().getDrawable(R.drawable.svg_icn_plus_off));
                }
            } else {
                holder.layoutPlus.setVisibility(View.GONE);
                holder.layoutMinus.setVisibility(View.GONE);
                holder.tvValue.setVisibility(View.GONE);
                holder.tvUnits.setVisibility(View.GONE);
                // With two or more dependents the separator is hidden but still takes up its
                // space.
                if (setting.getCurrentNumericDependents().size() > 1) {
                    holder.separator.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            holder.tvName.setTextColor(holder.tvName.getResources().getColor(R.color.greyish_brown));
            holder.dot.setBackgroundResource(R.drawable.oval_disabled);
            holder.layoutPlus.setVisibility(View.GONE);
            holder.layoutMinus.setVisibility(View.GONE);
            holder.tvValue.setVisibility(View.GONE);
            holder.tvUnits.setVisibility(View.GONE);
        }

        // Listeners are set before the disabled check, so on a disabled row the layout listener
        // set there replaces clickListener.
        holder.layout.setOnClickListener(clickListener);
        holder.layoutMinus.setOnClickListener(this);
        holder.layoutPlus.setOnClickListener(this);

        if (disabled) {
            // OR and AND-NOT change only the strike-through bit and keep the other paint flags;
            // both branches are needed because a reused view may still carry the flag from an
            // earlier bind.
            holder.tvName.setPaintFlags(holder.tvName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.layout.setOnClickListener(this::onDisabledLayoutClick);
        } else {
            holder.tvName.setPaintFlags(holder.tvName.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
    }

    private void onDisabledLayoutClick(View view) {
        // An empty or null message shows nothing; otherwise the message is posted as a ToastEvent
        // on the default EventBus.
        if (!TextUtils.isEmpty(setting.getDisabledMsg())){
            org.greenrobot.eventbus.EventBus.getDefault().post(new Events.ToastEvent(setting.getDisabledMsg()));
        }
    }

    /**
     * Removes the three listeners set in bindHolder, including the disabled-row one, so the views
     * no longer refer to this model.
     */
    public void unbindHolder(EnumValueHolder holder) {
        holder.layout.setOnClickListener(null);
        holder.layoutMinus.setOnClickListener(null);
        holder.layoutPlus.setOnClickListener(null);
    }


    static class EnumValueHolder extends BaseViewHolder {
        @BindView(R.id.tv_enum_name) TextView tvName;
        @BindView(R.id.layout_element) View layout;
        @BindView(R.id.tv_numeric_value) TextView tvValue;
        @BindView(R.id.tv_numeric_units) TextView tvUnits;
        @BindView(R.id.v_dot) View dot;
        @BindView(R.id.layout_minus) View layoutMinus;
        @BindView(R.id.layout_plus) View layoutPlus;
        @BindView(R.id.v_minus) View minus;
        @BindView(R.id.v_plus) View plus;
        @BindView(R.id.v_separator) View separator;

    }
}
