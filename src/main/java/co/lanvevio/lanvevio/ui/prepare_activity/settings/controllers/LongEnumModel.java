/*
 * Builder-style Epoxy model for an enum setting row of the older settings list. Its setters fill
 * EnumModel's fields: the name, the value split into small bold, large bold and small regular
 * text, the setting and the listener. EnumModel and EnumHolder render the row with the long layout
 * chosen below.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.view.ViewParent;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting;

/** An enum setting row of the older prepare screen, its value under its name, for texts too long for one line. */
public class LongEnumModel extends EnumModel {

    @Override
    public LongEnumModel id(long id) {
        super.id(id);
        return this;
    }

    public LongEnumModel name(String name) {
        this.name = name;
        return this;
    }

    /** The selection, e.g. "Mode / ". */
    public LongEnumModel valueStart(String valueStart) {
        this.smallBoldText = valueStart;
        return this;
    }

    /** The dependent value, e.g. "30". */
    public LongEnumModel valueMiddle(String valueMiddle) {
        this.largeBoldText = valueMiddle;
        return this;
    }

    /** The dependent's unit, e.g. " sec". */
    public LongEnumModel valueEnd(String valueEnd) {
        this.smallRegularText = valueEnd;
        return this;
    }

    public LongEnumModel enumSetting(EnumSetting enumSetting) {
        this.setting = enumSetting;
        return this;
    }

    /**
     * Reads back the setting the row edits, without changing anything.
     */
    public EnumSetting enumSetting() {
        return setting;
    }

    public LongEnumModel listener(EnumSettingListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_legacy_enum_setting_long;
    }

    @Override
    protected EnumHolder createNewHolder(ViewParent parent) {
        return new EnumHolder();
    }
}
