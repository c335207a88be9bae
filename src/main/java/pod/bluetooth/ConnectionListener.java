package pod.bluetooth;

/**
 * Receives the connection states of a pod's GATT link.
 */
public interface ConnectionListener {
}
