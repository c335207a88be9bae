/*
 * Builder-style Epoxy model for a numeric row with minus and plus buttons in the older settings
 * list. Its setters fill NumericModel's fields: the displayed value, units, which buttons are
 * enabled, the setting and the NumericChangeListener. Each returns this for chaining, and
 * NumericModel and NumericHolder draw the row.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.view.ViewParent;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.models.activity_settings.NumericSetting;

/** A numeric setting row with minus and plus of the older prepare screen's settings list. */
public class NumericSettingModel extends NumericModel {

    @Override
    public NumericSettingModel id(long id) {
        super.id(id);
        return this;
    }

    public NumericSettingModel name(String name) {
        this.name = name;
        return this;
    }

    public NumericSettingModel displayValue(String displayValue) {
        this.value = displayValue;
        return this;
    }

    public NumericSettingModel units(String units) {
        this.units = units;
        return this;
    }

    /**
     * The model does not check bounds itself; the caller decides whether each button may be
     * pressed.
     */
    public NumericSettingModel plusPossible(boolean plusPossible) {
        this.plusEnabled = plusPossible;
        return this;
    }

    public NumericSettingModel minusPossible(boolean minusPossible) {
        this.minusEnabled = minusPossible;
        return this;
    }

    public NumericSettingModel numericSetting(NumericSetting numericSetting) {
        this.dependent = numericSetting;
        return this;
    }

    /**
     * Reads back the setting the listener is given when minus or plus is pressed.
     */
    public NumericSetting numericSetting() {
        return dependent;
    }

    public NumericSettingModel listener(NumericChangeListener listener) {
        this.listener = listener;
        return this;
    }

    /** A row followed by more rows of its group draws the shorter, in-group separator. */
    public NumericSettingModel lastInGroup(boolean lastInGroup) {
        // Stored directly: lastInGroup(true) sets a full-width separator, and false sets the
        // shorter in-group one.
        this.separatorFullWidth = lastInGroup;
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_numeric_dependent;
    }

    @Override
    protected NumericHolder createNewHolder(ViewParent parent) {
        return new NumericHolder();
    }
}
