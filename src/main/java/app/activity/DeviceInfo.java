/*
 * Firestore-mappable record of a device's push token and build details, with a server-set update
 * time.
 */
package app.activity;

public class DeviceInfo {
    public String fcmToken;
    public String platform;
    public String model;
    public String osVersion;
    public String appVersion;
    public Object updatedAt = com.google.firebase.firestore.FieldValue.serverTimestamp();

    public DeviceInfo() {
    }
}
