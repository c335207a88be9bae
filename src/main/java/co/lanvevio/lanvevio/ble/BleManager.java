/*
 * One instance, created when the class loads, merges the pod list and ready count from
 * AppHolder.manager into a single BlePod summary LiveData. A change to either source rebuilds the
 * whole summary from both current values. getPodsCount bypasses the LiveData and counts ready pods
 * directly.
 */
package co.lanvevio.lanvevio.ble;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import pod.bluetooth.AppHolder;
import pod.bluetooth.AppServices;

/**
 * The pods summary the older screens show in their top bar: whether the pods can be used, and how
 * many are found and connected.
 */
public final class BleManager {

    /** One summary of the pods. */
    public static final class BlePod {
        private final boolean available;
        private final int podCount;
        private final int readyCount;
        private final boolean skipAnimation;

        BlePod(boolean available, int podCount, int readyCount, boolean skipAnimation) {
            this.available = available;
            this.podCount = podCount;
            this.readyCount = readyCount;
            this.skipAnimation = skipAnimation;
        }

        /** Bluetooth is on and the app may use it. */
        public boolean isAvailable() {
            return available;
        }

        public int getPodCount() {
            return podCount;
        }

        public int getReadyCount() {
            return readyCount;
        }

        /** The connected count did not change since the last summary. */
        public boolean shouldSkipAnimation() {
            return skipAnimation;
        }
    }

    /**
     * Eager creation registers the sources at class load, so AppHolder.manager must be set before
     * anything touches BleManager.
     */
    private static final BleManager instance = new BleManager();

    private final MediatorLiveData<BlePod> podsLiveData = new MediatorLiveData<>();

    private BleManager() {
        AppServices services = AppHolder.manager;
        // MediatorLiveData passes source updates only while it has an active observer, so the
        // summary stays current only while something observes it.
        podsLiveData.addSource(services.podsLiveData, pods -> update());
        podsLiveData.addSource(services.readyCountLiveData, count -> update());
    }

    public static BleManager getInstance() {
        return instance;
    }

    private void update() {
        AppServices services = AppHolder.manager;
        int found = services.podsLiveData.getValue() != null ? services.podsLiveData.getValue().size() : 0;
        // A source with no value yet counts as 0.
        int ready = services.readyCountLiveData.getValue() != null ? services.readyCountLiveData.getValue() : 0;
        BlePod last = podsLiveData.getValue();
        // skipAnimation is false for the first summary and true when the ready count matches the
        // last one. Ready 3 then 3 gives true; 3 then 4 gives false.
        podsLiveData.setValue(new BlePod(services.hasPermissions(services.context), found, ready,
                last != null && last.readyCount == ready));
    }

    public LiveData<BlePod> getPodsLiveData() {
        return podsLiveData;
    }

    /** The connected pods. */
    public int getPodsCount() {
        return AppHolder.manager.readyPods().size();
    }
}
