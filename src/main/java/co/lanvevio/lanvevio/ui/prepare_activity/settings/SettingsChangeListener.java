package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import java.util.List;

import co.lanvevio.lanvevio.models.activity_settings.SettingType;

public interface SettingsChangeListener {

  /**
   * Receives every setting type that changed in one pass, duplicates included.
   */
  public void onSettingsChanged(List<SettingType> changedSettingTypes);
}
