/*
 * Builder-style Epoxy model for a sequence step's pod selector row in the older settings list. Its
 * setters fill PodSelectorModel's fields under other names: value sets largeValue, enumSetting
 * sets enumSettings, and listener sets clickListener. PodSelectorModel and EnumHolder draw the row
 * with the selector layout chosen below.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.view.ViewParent;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting;

/** The row of a sequence step that shows and opens its pod choice. */
public class PodSelectorModel2 extends PodSelectorModel {

    @Override
    public PodSelectorModel2 id(long id) {
        super.id(id);
        return this;
    }

    public PodSelectorModel2 name(String name) {
        this.name = name;
        return this;
    }

    public PodSelectorModel2 value(String value) {
        this.largeValue = value;
        return this;
    }

    public PodSelectorModel2 enumSetting(EnumSetting enumSetting) {
        this.enumSettings = enumSetting;
        return this;
    }

    /**
     * Reads back the one setting this row shows and opens.
     */
    public EnumSetting enumSetting() {
        return enumSettings;
    }

    public PodSelectorModel2 listener(EnumModel.EnumSettingListener listener) {
        this.clickListener = listener;
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_legacy_pod_selector_setting;
    }

    @Override
    protected EnumHolder createNewHolder(ViewParent parent) {
        return new EnumHolder();
    }
}
