/*
 * Epoxy row model showing an enum setting's name with a large bold value and a stroke drawn
 * without top or bottom edges. A tap on the click area passes the whole EnumSetting to an
 * EnumModel.EnumSettingListener.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting;
import co.lanvevio.lanvevio.ui.base.BaseViewHolder;
import co.lanvevio.lanvevio.ui.views.GradientRoundCornersStrokeView;

import com.airbnb.epoxy.EpoxyModelWithHolder;

public abstract class PodSelectorModel extends EpoxyModelWithHolder<PodSelectorModel.EnumHolder> implements View.OnClickListener {

    String name;

    String largeValue;

    EnumSetting enumSettings;

    EnumModel.EnumSettingListener clickListener;

    @Override
    public void onClick(View v) {
        // With no listener set, taps do nothing.
        if (clickListener != null) {
            clickListener.onSettingClicked(enumSettings);
        }
    }

    @Override
    public void bind(EnumHolder h) {
        h.tvName.setText(name);
        h.tvLargeBold.setText(largeValue);
        // Both edges are set on every bind, so the stroke looks the same however the view was used
        // before.
        h.strokeView.setWithBottom(false);
        h.strokeView.setWithTop(false);
        h.clickArea.setOnClickListener(this);
    }

    @Override
    public void unbind(EnumHolder h) {
        // Cleared so a recycled click area stops reaching this model.
        h.clickArea.setOnClickListener(null);
    }

    static class EnumHolder extends BaseViewHolder {
        @BindView(R.id.v_click)
        View clickArea;
        @BindView(R.id.tv_setting_name)
        TextView tvName;
        @BindView(R.id.tv_enum_large_bold)
        TextView tvLargeBold;
        @BindView(R.id.stroke)
        GradientRoundCornersStrokeView strokeView;
    }
}
