/*
 * Implementations get each notification's id and campaign for received and opened events, while
 * influence opens carry no data.
 */
package app.notification

/** Records what happens to the app's push notifications: received, opened, and app opens they led to. */
interface NotificationTracker {
    fun trackReceivedEvent(notificationId: String, campaign: String)

    fun trackOpenedEvent(notificationId: String, campaign: String)

    fun trackInfluenceOpenEvent()
}
