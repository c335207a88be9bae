/*
 * Chained setter contract for a text settings row, covering its several text fields and a
 * multi-part id; every method returns the builder.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

public interface SettingsTextBuilder {

  SettingsTextBuilder setTitleText(String titleText);

  SettingsTextBuilder setSubtitle(String subtitle);

  SettingsTextBuilder setHint(String hint);

  SettingsTextBuilder setSummary(String summary);

  SettingsTextBuilder setIds(Number... ids);

  SettingsTextBuilder setDescription(String description);
}
