/*
 * Calling getAvailableZoneIds forces the zone rules provider to load its data; the returned set is
 * discarded.
 */
package assets

import android.content.Context
import org.threeten.bp.zone.ZoneRulesProvider

/**
 * Loads the time-zone rules that org.threeten.bp dates use (the served threetenbp carries its
 * own TZDB), once at start, so no screen pays for it on its first date.
 */
object AssetsInitializer {
    fun setup(context: Context) {
        ZoneRulesProvider.getAvailableZoneIds()
    }
}
