/*
 * Callback pair for a numeric row's minus and plus buttons. Each passes the NumericSetting the row
 * edits, so one listener can serve every row.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import co.lanvevio.lanvevio.models.activity_settings.NumericSetting;

/** Told when a numeric row's minus or plus button is pressed. */
public interface NumericChangeListener {
    void onMinusPressed(NumericSetting dependent);

    void onPlusPressed(NumericSetting dependent);
}
