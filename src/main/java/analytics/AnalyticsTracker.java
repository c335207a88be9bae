/*
 * A static entry point over AppHolder.manager for pod state, scanning and connection LiveData,
 * plus logging through Logger. Every manager call reads AppHolder.manager at the moment it is
 * called, so the manager must already exist. The connection listener is a plain static that stays
 * null until setConnectionListener is called. The single tracker instance is made when the class
 * loads and only logs.
 */
package analytics;

import androidx.lifecycle.LiveData;

import java.util.List;

import logging.Logger;
import pod.bluetooth.AppHolder;
import pod.bluetooth.Pod;
import pods.PodListener;

/**
 * Tracks what the pods and the running workout do: the pods layer's log, the listener told of pod
 * connections, and finished stations.
 */
public final class AnalyticsTracker {
    /**
     * Shared by all callers; it holds no state of its own.
     */
    public static final AnalyticsLogger logger = new AnalyticsLogger();
    private static final AnalyticsTracker tracker = new AnalyticsTracker();
    /** Told of pod connections; the app sets its analytics listener at start. */
    private static PodListener connectionListener;

    public static AnalyticsTracker getInstance() {
        return tracker;
    }

    public static PodListener getConnectionListener() {
        return connectionListener;
    }

    public static void setConnectionListener(PodListener listener) {
        connectionListener = listener;
    }

    /** The pods seen, in name order. */
    public static LiveData<List<Pod>> getPodsLiveData() {
        return AppHolder.manager.podsLiveData;
    }

    /** Replaces the pods seen, as on sign-out, when they are cleared. */
    public static void setPods(List<Pod> pods) {
        // postValue hands the list to the main thread later, so getValue right after this call may
        // still return the old list.
        AppHolder.manager.podsLiveData.postValue(pods);
    }

    /** Asks for the scan for pods in bootloader mode (a firmware update that failed). */
    public static void requestDfuScan() {
        // Starting and stopping the bootloader scan both go through the same setScanning flag.
        AppHolder.manager.setScanning(true);
    }

    public static void stopBootloaderScan() {
        AppHolder.manager.setScanning(false);
    }

    /** Publishes the pods again after a change to one of them (its update state). */
    public static void notifyPodsChanged() {
        AppHolder.manager.refresh();
    }

    /** How many pods are connected. */
    public static LiveData<Integer> getReadyPodsCountLiveData() {
        return AppHolder.manager.readyCountLiveData;
    }

    /** The connected pods a session can use. */
    public static int sessionCount() {
        // Read at once from readyPods rather than from the LiveData, so it needs no observer.
        return AppHolder.manager.readyPods().size();
    }

    /** Bluetooth is on. */
    public static boolean isBluetoothEnabled() {
        return AppHolder.manager.isBluetoothOn();
    }

    /** The pods a user has, by id. */
    public static void trackPodIds(List<Integer> podIds) {
        Logger.info("pods found " + podIds);
    }

    /** A station finished after the given seconds. */
    public void track(String item, int seconds) {
        Logger.info("finished " + item + " after " + seconds + " s");
    }

    public void onPodDisconnected(Pod pod) {
        Logger.info("pod " + pod + " disconnected during an activity");
    }
}
