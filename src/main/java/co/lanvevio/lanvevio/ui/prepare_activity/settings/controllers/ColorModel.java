/*
 * Binds a setting row that shows a name and the chosen pod color, and relays touches on that color
 * to a touch handler. On each touch the model records the time and asks the handler for a
 * selection, passing a callback. When a color arrives, notifyColorSelected drops it if it is null
 * or came too soon after the touch; otherwise it forwards the color with the setting to the color
 * listener. bindHolder also sizes the separator and swaps it for a bottom stroke on the last row
 * of a group.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import co.lanvevio.lanvevio.R;
import avatar.AvatarStrokeStyle;
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting;
import co.lanvevio.lanvevio.utils.DimensionUtils;
import co.lanvevio.lanvevio.ui.base.BaseViewHolder;
import co.lanvevio.lanvevio.ui.views.GradientRoundCornersStrokeView;
import co.lanvevio.lanvevio.ui.views.PodColorView;

import com.airbnb.epoxy.EpoxyModelWithHolder;

public abstract class ColorModel extends EpoxyModelWithHolder<ColorModel.EnumHolder> implements View.OnTouchListener {

    String name;
    AvatarStrokeStyle selectedColor;
    EnumSetting setting;
    AvatarStrokeStyle defaultColor;
    /**
     * True gives the separator the full row width; false uses the in-group separator width from
     * resources.
     */
    boolean fullWidthSeparator = true;
    boolean highlightOnTouch;
    boolean lastInGroup;
    ColorSelectionListener colorSelectedListener;
    PodColorTouchHandler touchHandler;

    /**
     * Set on every touch and read by notifyColorSelected to time the selection callback.
     */
    private long lastTouchTime = 0;

    @Override
    public void unbind(EnumHolder holder) {
        unbindHolder(holder);
    }

    @Override
    public void bind(EnumHolder holder) {
        bindHolder(holder);
    }

    public void bindHolder(EnumHolder holder) {
        holder.tvName.setText(name);
        holder.podColorView.setPodColor(getColor());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.separator.getLayoutParams();
        if (fullWidthSeparator) {
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = holder.separator.getResources().getDimensionPixelSize(R.dimen.activity_settings_in_group_separator_width);
        }
        holder.separator.setLayoutParams(lp);

        // The last row of a group replaces the separator with a stroke drawn without its top edge
        // and adds 12 dp of padding under the name.
        if (lastInGroup) {
            holder.separator.setVisibility(View.GONE);
            holder.strokeView.setVisibility(View.VISIBLE);
            holder.strokeView.setWithTop(false);
            holder.tvName.setPadding(0, 0, 0, DimensionUtils.dpToPx(12.0F));

        } else {
            holder.separator.setVisibility(View.VISIBLE);
            holder.strokeView.setVisibility(View.GONE);
        }
        holder.podColorView.setOnTouchListener(this);
    }

    public AvatarStrokeStyle getColor() {
        // A null selection falls back to defaultColor, so a row that was never selected shows the
        // default.
        return selectedColor != null ? selectedColor : defaultColor;
    }

    public void unbindHolder(EnumHolder holder) {
        holder.podColorView.setOnTouchListener(null);
    }

    static class EnumHolder extends BaseViewHolder {
        @BindView(R.id.tv_setting_name) TextView tvName;
        @BindView(R.id.selected_pod_color) PodColorView podColorView;
        @BindView(R.id.v_separator) View separator;
        @BindView(R.id.v_click) View clickArea;
        @BindView(R.id.layout_colors) LinearLayout layoutColors;
        @BindView(R.id.stroke) GradientRoundCornersStrokeView strokeView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (touchHandler != null) {
            touchHandler.onPodColorTouch((PodColorView) v, event, highlightOnTouch);
            lastTouchTime = System.currentTimeMillis();
            touchHandler.requestSelection(this::notifyColorSelected);
        }
        // Returning false leaves the event unconsumed, so the view still gets its own handling of
        // the touch.
        return false;
    }

    // Selections arriving within 400 ms of the touch are ignored.
    private void notifyColorSelected(AvatarStrokeStyle podColor) {
        // For example, with the touch recorded at 1000 ms, a color delivered at 1400 ms is dropped
        // and one delivered at 1401 ms is forwarded.
        boolean ignoreTouch = System.currentTimeMillis() - lastTouchTime <= 400;
        if (ignoreTouch || podColor == null) {
            return;
        }
        if (colorSelectedListener != null) {
            colorSelectedListener.onColorSelected(setting, podColor);
        }
    }


    public interface PodColorTouchHandler {
        interface PodColorSelectionCallback {
            void onPodColorSelected(AvatarStrokeStyle color);
        }

        void onPodColorTouch(PodColorView podColorView, MotionEvent event, boolean withHighlight);
        void requestSelection(PodColorSelectionCallback callback);
    }

    public interface ColorSelectionListener {
        void onColorSelected(EnumSetting setting, AvatarStrokeStyle color);
    }
}
