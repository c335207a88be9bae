/*
 * Captures the List<ActivitySettingsDisplay> type so Gson can parse the settings-display asset.
 */
package co.lanvevio.lanvevio.repositories

import co.lanvevio.lanvevio.models.activity_settings.ActivitySettingsDisplay
import com.google.gson.reflect.TypeToken

internal class ActivitySettingsListType : TypeToken<List<ActivitySettingsDisplay>>()
