/*
 * Carries the pod that lost its connection, fixed at construction.
 */
package events;

import pod.bluetooth.Pod;

/** A pod that was ready has lost its connection. */
public final class PodDisconnectedEvent {
    public final Pod device;

    public PodDisconnectedEvent(Pod device) {
        this.device = device;
    }
}
