/*
 * Builder-style Epoxy model for a single pod colour row of the older settings list, drawn by
 * ColorModel with EnumHolder and the same layout as PodColorGroupModel. Several setters store into
 * ColorModel fields with other names: offsetColor sets defaultColor, withRandom sets
 * highlightOnTouch, sequenceMode sets lastInGroup, and selectionListener sets
 * colorSelectedListener. The others store under their own names and return this for chaining.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.view.ViewParent;

import avatar.AvatarStrokeStyle;
import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting;

/** A pod colour row of the older prepare screen; touching the colour opens the colour picker. */
public class PodColorModel extends ColorModel {

    @Override
    public PodColorModel id(long id) {
        super.id(id);
        return this;
    }

    public PodColorModel name(String name) {
        this.name = name;
        return this;
    }

    public PodColorModel selectedColor(AvatarStrokeStyle selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }

    /**
     * Reads back the chosen colour this row was given.
     */
    public AvatarStrokeStyle selectedColor() {
        return selectedColor;
    }

    /** The automatic colour, shown while the user has chosen none. */
    public PodColorModel offsetColor(AvatarStrokeStyle offsetColor) {
        this.defaultColor = offsetColor;
        return this;
    }

    /** Whether the picker offers the random colour. */
    public PodColorModel withRandom(boolean withRandom) {
        this.highlightOnTouch = withRandom;
        return this;
    }

    /** The colour closes a sequence step's stroked block. */
    public PodColorModel sequenceMode(boolean sequenceMode) {
        this.lastInGroup = sequenceMode;
        return this;
    }

    public PodColorModel enumSetting(EnumSetting enumSetting) {
        this.setting = enumSetting;
        return this;
    }

    /**
     * Reads back the setting a selected colour is reported for.
     */
    public EnumSetting enumSetting() {
        return setting;
    }

    public PodColorModel touchHandler(PodColorTouchHandler touchHandler) {
        this.touchHandler = touchHandler;
        return this;
    }

    public PodColorModel selectionListener(ColorSelectionListener selectionListener) {
        this.colorSelectedListener = selectionListener;
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_legacy_pod_color_setting;
    }

    @Override
    protected EnumHolder createNewHolder(ViewParent parent) {
        return new EnumHolder();
    }
}
