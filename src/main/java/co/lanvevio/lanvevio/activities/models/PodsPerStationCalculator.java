/*
 * Divides the connected pod count by the station count with integer division, so leftover pods go
 * to no station; stations must be non-zero.
 */
package co.lanvevio.lanvevio.activities.models;

import co.lanvevio.lanvevio.ble.BleManager;

/** How many of the connected pods each station of a sequence gets. */
public final class PodsPerStationCalculator {

    private PodsPerStationCalculator() {
    }

    /** The connected pods shared evenly; 8 pods and 3 stations give 2. */
    public static int calculate(int stations) {
        return BleManager.getInstance().getPodsCount() / stations;
    }
}
