package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import co.lanvevio.lanvevio.models.activity_settings.EnumSetting;

/**
 * Callbacks for dialog actions on an EnumSetting. Only onCancel carries no setting.
 */
public interface DialogsListener {
    void onAdd(EnumSetting enumSetting);
    void onChange(EnumSetting enumSetting);
    void onRemove(EnumSetting enumSetting);
    void onSelected(EnumSetting enumSetting);
    void onCancel();
}
