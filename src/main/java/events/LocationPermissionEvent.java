/*
 * Carries one flag fixed at construction; true means the permission is given.
 */
package events;

/** The location permission was given or taken. */
public final class LocationPermissionEvent {
    public final boolean locationPermission;

    public LocationPermissionEvent(boolean locationPermission) {
        this.locationPermission = locationPermission;
    }
}
