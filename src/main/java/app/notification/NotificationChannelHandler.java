/*
 * Contract that builds a channel from a NotificationPayload and processes a JSONArray of channels.
 */
package app.notification;

import model.NotificationPayload;

import org.json.JSONArray;

public interface NotificationChannelHandler {
    String createNotificationChannel(NotificationPayload payload);

    void processChannelList(JSONArray channels);
}
