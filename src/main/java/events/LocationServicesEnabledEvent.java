/*
 * Carries one flag fixed at construction; true means the location setting is on.
 */
package events;

/** The location setting was turned on or off. */
public final class LocationServicesEnabledEvent {
    public final boolean locationServicesEnabled;

    public LocationServicesEnabledEvent(boolean locationServicesEnabled) {
        this.locationServicesEnabled = locationServicesEnabled;
    }
}
