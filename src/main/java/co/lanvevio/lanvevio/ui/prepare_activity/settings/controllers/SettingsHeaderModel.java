/*
 * Builds a header row of the settings list: the setters store the text and stroke flag in fields
 * inherited from HeaderModel and return this so calls can be chained. The row inflates
 * item_legacy_settings_header and gets a fresh HeaderHolder.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.view.ViewParent;

import co.lanvevio.lanvevio.R;

/** A group or step title of the older prepare screen's settings list. */
public class SettingsHeaderModel extends HeaderModel {

    /**
     * Returns this subclass so the chain can go on to the title and sequence setters.
     */
    public SettingsHeaderModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    public SettingsHeaderModel title(String title) {
        this.text = title;
        return this;
    }

    /** A sequence step opens a stroked block that its last row closes. */
    public SettingsHeaderModel sequenceMode(boolean sequenceMode) {
        this.showStroke = sequenceMode;
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_legacy_settings_header;
    }

    @Override
    protected HeaderHolder createNewHolder(ViewParent parent) {
        return new HeaderHolder();
    }
}
