/*
 * Gives callers the auto-connect pod id list, backed by one PodPreferences instance shared by
 * every repository. The constructor creates that instance on first use, and getAutoConnectPods
 * loads the list from storage at most once.
 */
package com.lanvevio.blazepodcore.repositories;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class PodRepository {
    public static PodRepository sharedInstance;

    public final PodPreferences podPreferences;
    public       List           cachedPods;

    public PodRepository(Context context) {
        // Lazily creates the shared preferences wrapper (double-checked locking)
        if (PodPreferences.instance == null) {
            synchronized (PodPreferences.lock) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited; once it exists, later contexts are ignored.
                if (PodPreferences.instance == null) {
                    PodPreferences.instance = new PodPreferences(context);
                }
            }
        }
        this.podPreferences = PodPreferences.instance;
    }

    public final List getAutoConnectPods() {
        if (this.cachedPods == null) {
            PodPreferences preferences = this.podPreferences;
            // Load the stored list once; fall back to an empty list when nothing is stored
            if (preferences.cachedAutoConnectPods == null
                    && (preferences.cachedAutoConnectPods = (List) preferences.gson.fromJson(
                            preferences.preferences.getString("key_connect_automatically_pods", ""),
                            (new AutoConnectPodsReadType()).getType())) == null) {
                preferences.cachedAutoConnectPods = new ArrayList<>();
            }

            // Both caches now point at the same list object, and cachedPods is never reset here,
            // so later calls return that object without rereading storage.
            this.cachedPods = preferences.cachedAutoConnectPods;
        }

        return this.cachedPods;
    }
}
