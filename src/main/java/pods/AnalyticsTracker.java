/*
 * Counts the manager's ready pods at the moment of the call.
 */
package pods;

import pod.bluetooth.AppHolder;

/**
 * Pod counts for the analytics events.
 */
public final class AnalyticsTracker {
    private AnalyticsTracker() {
    }

    public static int connectedPodsCount() {
        return AppHolder.manager.readyPods().size();
    }
}
