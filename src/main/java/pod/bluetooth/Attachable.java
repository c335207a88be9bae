/*
 * Callback for listeners that receive two integer arguments per update.
 */
package pod.bluetooth;

public interface Attachable {
    void onUpdate(int argA, int argB);
}
