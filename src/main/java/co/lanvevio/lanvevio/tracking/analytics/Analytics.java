package co.lanvevio.lanvevio.tracking.analytics;

import android.os.Bundle;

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
}
