package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import co.lanvevio.lanvevio.models.activity_settings.EnumSetting;

/**
 * Clicks on the settings rows that open a dialog for their EnumSetting; only the dialog button row
 * carries no setting.
 */
public interface DialogsListener {
    void onDisplaySettingsClick(EnumSetting enumSetting);
    void onColorsClick(EnumSetting enumSetting);
    void onPodClick(EnumSetting enumSetting);
    void onPlayerDetailsClick(EnumSetting enumSetting);
    void onDialogButtonClick();
}
