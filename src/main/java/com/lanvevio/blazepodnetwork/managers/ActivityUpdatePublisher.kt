/*
 * Wraps one activity in an ActivityUpdated event and sends it through CacheManager's shared
 * activity flow.
 */
package com.lanvevio.blazepodnetwork.managers

import com.lanvevio.blazepodnetwork.model.BPActivity

internal class ActivityUpdatePublisher(
    private val manager: CacheManager,
    private val activity: BPActivity
) {
    /**
     *  Publish the Activity using CacheManager
     * */
    suspend fun publish() {
        // This suspends until every current collector of activityFlow has taken the event; with no
        // collectors it returns at once and the event is lost.
        manager.activityChannel.emit(
            CachedDataEvent.ActivityUpdated(
                activity
            )
        )
    }
}
