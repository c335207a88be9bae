/*
 * Static helpers that put string and boolean parameters in an Android Bundle and pass it, with a
 * fixed event name, to the shared AppAnalytics instance. Events without parameters pass a null
 * Bundle. trackSettingChanged and both logSettingChange overloads send the same
 * activity_settings_changed event with the same two keys, so their events look the same. The class
 * keeps no state and cannot be instantiated.
 */
package co.lanvevio.lanvevio.tracking.analytics;

import android.os.Bundle;

import app.activity2.ActivityItem;
import app.analytics.AppAnalytics;
import co.lanvevio.lanvevio.models.activity_settings.SettingType;

/** The older discover screens' analytics events, logged through AppAnalytics. */
public final class Analytics {

  private Analytics() {
  }

  public static void logSearchOpened() {
    AppAnalytics.INSTANCE.logEvent("search_opened", (Bundle) null);
  }

  public static void logFilterSelection(String filter, String element) {
    Bundle params = new Bundle();
    params.putString("filter", filter);
    params.putString("element", element);
    AppAnalytics.INSTANCE.logEvent("filter_selection", params);
  }

  /** A numeric setting of the activity was changed from the legacy prepare screen's values dialog. */
  public static void trackSettingChanged(String activityKey, SettingType setting) {
    Bundle params = new Bundle();
    params.putString("activity_key", activityKey);
    params.putString("settings_name", setting.getStringType());
    AppAnalytics.INSTANCE.logEvent("activity_settings_changed", params);
  }

  /** A setting of the activity was changed on the legacy prepare screen's settings list. */
  public static void logSettingChange(String activityKey, String settingName) {
    Bundle params = new Bundle();
    params.putString("activity_key", activityKey);
    params.putString("settings_name", settingName);
    AppAnalytics.INSTANCE.logEvent("activity_settings_changed", params);
  }

  /**
   * Delegates to the String overload with the setting's string type, so both overloads build the
   * same parameters.
   */
  public static void logSettingChange(String activityKey, SettingType setting) {
    logSettingChange(activityKey, setting.getStringType());
  }

  /**
   * The event name is passed through as given, with no parameters.
   */
  public static void logEvent(String event) {
    AppAnalytics.INSTANCE.logEvent(event, (Bundle) null);
  }

  public static void trackActivityOpened(String activityKey) {
    Bundle params = new Bundle();
    params.putString("activity_key", activityKey);
    AppAnalytics.INSTANCE.logEvent("activity_opened", params);
  }

  /**
   * The item must have an engine type, because its key is read without a null check.
   */
  public static void trackActivitySelected(ActivityItem activity) {
    Bundle params = new Bundle();
    params.putString("activity_key", activity.getId());
    params.putString("engine", activity.getEngineType().getKey());
    AppAnalytics.INSTANCE.logEvent("activity_selected", params);
  }

  /** isCustom: the activity was built from an engine on the create screen. */
  public static void trackActivityStarted(ActivityItem activity, boolean isCustom) {
    Bundle params = new Bundle();
    params.putString("activity_key", activity.getId());
    params.putString("engine", activity.getEngineType().getKey());
    // Stored as a boolean parameter, while every other value here is a string.
    params.putBoolean("custom", isCustom);
    AppAnalytics.INSTANCE.logEvent("activity_started", params);
  }
}

