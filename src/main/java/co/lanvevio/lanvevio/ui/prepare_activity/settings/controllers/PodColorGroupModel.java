/*
 * An Epoxy model that shows several pod colours side by side in one row, one per EnumSetting of a
 * repeated group. Its setters fill parallel lists of settings, chosen colours and automatic
 * colours, and bind reads them by index up to count. On each bind it reuses the layout's own
 * PodColorView for index 0, after removing the views an earlier bind appended, and appends a new
 * view for each further index. Every colour view gets a touch listener that passes the touch to
 * the PodColorTouchHandler and asks it for a selection; a chosen colour goes to the
 * ColorSelectionListener together with that view's setting.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyModelWithHolder;

import java.util.List;

import avatar.AvatarStrokeStyle;
import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting;
import co.lanvevio.lanvevio.ui.views.PodColorView;

/**
 * One row holding the pod colours of several repeated settings, e.g. every player's colour: the
 * first colour in the row's own colour view, the others added beside it. Touching a colour opens
 * the colour picker for that setting.
 */
public class PodColorGroupModel extends EpoxyModelWithHolder<ColorModel.EnumHolder> {

    private String title;
    private List<EnumSetting> enumSettings;
    private List<AvatarStrokeStyle> selectedColors;
    /**
     * The automatic colours, shown at any index where selectedColors holds null.
     */
    private List<AvatarStrokeStyle> offsetColors;
    /**
     * The number of colour views to show. enumSettings, selectedColors and offsetColors must each
     * hold at least count entries, or bind throws IndexOutOfBoundsException. With count 0 no
     * colour is set, and the row's own view is left as it was.
     */
    private int count;
    /**
     * Passed to the touch handler with every touch.
     */
    private boolean withRandom;
    private ColorModel.PodColorTouchHandler touchHandler;
    private ColorModel.ColorSelectionListener selectionListener;

    @Override
    public PodColorGroupModel id(long id) {
        super.id(id);
        return this;
    }

    public PodColorGroupModel title(String title) {
        this.title = title;
        return this;
    }

    public PodColorGroupModel enumSettings(List<EnumSetting> enumSettings) {
        this.enumSettings = enumSettings;
        return this;
    }

    public List<EnumSetting> enumSettings() {
        return enumSettings;
    }

    public PodColorGroupModel selectedColors(List<AvatarStrokeStyle> selectedColors) {
        this.selectedColors = selectedColors;
        return this;
    }

    public PodColorGroupModel offsetColors(List<AvatarStrokeStyle> offsetColors) {
        this.offsetColors = offsetColors;
        return this;
    }

    public PodColorGroupModel count(int count) {
        this.count = count;
        return this;
    }

    public int count() {
        return count;
    }

    public PodColorGroupModel withRandom(boolean withRandom) {
        this.withRandom = withRandom;
        return this;
    }

    public PodColorGroupModel touchHandler(ColorModel.PodColorTouchHandler touchHandler) {
        this.touchHandler = touchHandler;
        return this;
    }

    public PodColorGroupModel selectionListener(ColorModel.ColorSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
        return this;
    }

    @Override
    public void bind(ColorModel.EnumHolder holder) {
        holder.tvName.setText(title);
        holder.strokeView.setVisibility(View.GONE);
        // Colour views added by an earlier bind are dropped; the row's own view stays first.
        holder.layoutColors.removeViews(1, holder.layoutColors.getChildCount() - 1);
        for (int i = 0; i < count; i++) {
            // Index 0 reuses the view from the layout. Each later index gets a new view with that
            // view's layout params, so all the colour views share one size.
            PodColorView colorView = i == 0 ? holder.podColorView : new PodColorView(holder.layoutColors.getContext());
            if (i > 0) {
                holder.layoutColors.addView(colorView, holder.podColorView.getLayoutParams());
            }
            // A null chosen colour falls back to the automatic colour at the same index. For
            // example, selectedColors [null, a] with offsetColors [b, c] shows b, then a.
            colorView.setPodColor(selectedColors.get(i) != null ? selectedColors.get(i) : offsetColors.get(i));
            // Each view captures its own setting, so a colour picked there is reported for the
            // setting at that index.
            setTouch(colorView, enumSettings.get(i));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setTouch(PodColorView colorView, EnumSetting setting) {
        // Runs for every motion event of a touch, including down, move and up, and requests a
        // selection each time. Returning false leaves the event unconsumed, so the view's own
        // touch handling still runs.
        colorView.setOnTouchListener((v, event) -> {
            // With no touch handler set, touching a colour does nothing here.
            if (touchHandler != null) {
                touchHandler.onPodColorTouch((PodColorView) v, event, withRandom);
                touchHandler.requestSelection(color -> {
                    // A null colour never reaches the listener, and no listener means the
                    // selection is dropped.
                    if (color != null && selectionListener != null) {
                        selectionListener.onColorSelected(setting, color);
                    }
                });
            }
            return false;
        });
    }

    @Override
    public void unbind(ColorModel.EnumHolder holder) {
        // Clears the touch listener of every child, including the layout's own view, so a recycled
        // holder no longer reports to this model's settings. Appended views stay until the next
        // bind removes them.
        for (int i = 0; i < holder.layoutColors.getChildCount(); i++) {
            holder.layoutColors.getChildAt(i).setOnTouchListener(null);
        }
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_legacy_pod_color_setting;
    }

    @Override
    protected ColorModel.EnumHolder createNewHolder(ViewParent parent) {
        return new ColorModel.EnumHolder();
    }
}
