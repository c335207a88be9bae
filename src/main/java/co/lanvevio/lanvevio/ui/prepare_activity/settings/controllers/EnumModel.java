/*
 * Binds a tappable enum setting row and helps build and change its displayed value. bindHolder
 * writes the name and three value texts, sizes the separator and makes this model the click area's
 * listener, which passes the setting to listener on a tap. buildValueParts turns the setting's
 * current selection and its numeric dependents into three strings. disableOption and enableOption
 * change which options the setting allows and move the selection when needed.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting;
import co.lanvevio.lanvevio.models.activity_settings.NumericSetting;
import co.lanvevio.lanvevio.ui.base.BaseViewHolder;

import com.airbnb.epoxy.EpoxyModelWithHolder;

public abstract class EnumModel extends EpoxyModelWithHolder<EnumModel.EnumHolder> implements View.OnClickListener {
    public interface EnumSettingListener {
        void onSettingClicked(EnumSetting setting);
    }

    String name;
    public String largeBoldText;
    public String smallBoldText;
    public String smallRegularText;
    public EnumSetting setting;
    boolean fullWidthSeparator = true;
    /**
     * May be null, in which case taps on the row do nothing.
     */
    EnumSettingListener listener;

    @Override
    public void unbind(EnumHolder holder) {
        unbindHolder(holder);
    }

    @Override
    public void bind(EnumHolder holder) {
        bindHolder(holder);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onSettingClicked(setting);
        }
    }

    public void bindHolder(EnumHolder holder) {
        holder.tvName.setText(name);
        holder.tvLargeBold.setText(largeBoldText);
        holder.tvSmallBold.setText(smallBoldText);
        holder.tvSmallRegular.setText(smallRegularText);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.separator.getLayoutParams();
        if (fullWidthSeparator) {
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = holder.separator.getResources().getDimensionPixelSize(R.dimen.activity_settings_in_group_separator_width);
        }
        holder.separator.setLayoutParams(lp);
        // The model itself is the listener, so unbindHolder clears it to drop the view's reference
        // to this model.
        holder.clickArea.setOnClickListener(this);
    }

    public void unbindHolder(EnumHolder holder) {
        holder.clickArea.setOnClickListener(null);
    }

    static class EnumHolder extends BaseViewHolder {
        @BindView(R.id.tv_setting_name) TextView tvName;
        @BindView(R.id.tv_enum_large_bold) TextView tvLargeBold;
        @BindView(R.id.tv_enum_small_bold) TextView tvSmallBold;
        @BindView(R.id.tv_enum_small_regular) TextView tvSmallRegular;
        @BindView(R.id.v_separator) View separator;
        @BindView(R.id.v_click) View clickArea;
    }

    /**
     * Returns three strings, chosen by the dependent count. With one dependent, selection "Fast",
     * display value "10" and descriptor "km" give ["Fast / ", "10", " km"]. With two, the middle
     * part is empty and the last joins each dependent's name format filled with its display value.
     * With none or more than two, only the selection name is set.
     */
    static String[] buildValueParts(EnumSetting setting) {
        String[] parts = new String[3];
        if (setting.getCurrentNumericDependents().size() == 1) {
            NumericSetting numericDependent = setting.getCurrentNumericDependents().get(0);
            parts[0] = String.format("%s / ", setting.getCurrentSelectionName());
            parts[1] = numericDependent.getDisplayValue();
            parts[2] = " " + numericDependent.getDescriptor();
        } else if (setting.getCurrentNumericDependents().size() == 2) {
            parts[0] = String.format("%s / ", setting.getCurrentSelectionName());
            parts[1] = "";
            NumericSetting numericDependentL = setting.getCurrentNumericDependents().get(0);
            NumericSetting numericDependentR = setting.getCurrentNumericDependents().get(1);
            parts[2] = String.format(numericDependentL.getNameFormat(), numericDependentL.getDisplayValue()) + " " + String.format(numericDependentR.getNameFormat(), numericDependentR.getDisplayValue());
        } else {
            parts[0] = setting.getCurrentSelectionName();
            parts[1] = "";
            parts[2] = "";
        }
        return parts;
    }

    // When the disabled option is the current one, the selection moves on to the next value.
    boolean disableOption(String name, String cause){
        if (setting.disable(name, cause)){
            if (setting.getCurrentSelectionKey().equals(name)){
                // Wraps around: with three values and current index 2, the new index is (2 + 1) %
                // 3 = 0.
                int validSelectionIndex = (setting.getCurrent() + 1) % setting.getValues().size();
                setting.setSelection(validSelectionIndex, true);
                return true;
            }
        }
        // Returns true only when the disabled option was the current one and the selection moved;
        // disabling any other option still returns false.
        return false;
    }

    boolean enableOption(String name){
        if (setting.enable(name)){
            // After re-enabling, the selection goes back to the last user choice, which may differ
            // from the current one.
            setting.setSelection(setting.getLastUserSelection(), false);
            return true;
        }
        return false;
    }
}
