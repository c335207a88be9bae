/*
 * Pairs the sending pod with its text; both are fixed at construction.
 */
package events;

import pod.bluetooth.Pod;

/** A text message a pod sent over its serial service. */
public final class DeviceMessageEvent {
    public final Pod pod;
    public final String message;

    public DeviceMessageEvent(Pod pod, String message) {
        this.pod = pod;
        this.message = message;
    }
}
