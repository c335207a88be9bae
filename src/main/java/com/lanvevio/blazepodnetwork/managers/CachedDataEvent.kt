/*
 * Events sent through CacheManager's activity flow. ActivityUpdated carries the changed activity.
 */
package com.lanvevio.blazepodnetwork.managers

import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
interface CachedDataEvent {
    @ModelMarker
    data class ActivityUpdated(
        val activity: BPActivity
    ): CachedDataEvent
}
