/*
 * Immutable event that carries whether the network is now available (true) or not (false).
 */
package com.lanvevio.blazepodnetwork.events;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

@ModelMarker
public final class NetworkStatusChangeEvent {
    public final boolean available;

    public NetworkStatusChangeEvent(boolean available) {
        this.available = available;
    }

    public final boolean isAvailable() {
        return this.available;
    }
}
