/*
 * Satisfies NotificationTracker with empty bodies, so each call returns at once and keeps no
 * state.
 */
package app.notification.tracking

import app.notification.NotificationTracker

// Tracker that records no events.
class NoOpNotificationTracker: NotificationTracker {

	override fun trackReceivedEvent(
		notificationId: String,
		campaign: String
	) {
	}

	override fun trackOpenedEvent(
		notificationId: String,
		campaign: String
	) {
	}

	override fun trackInfluenceOpenEvent() {
	}
}
