/*
 * Keeps pod data in one private SharedPreferences file: the auto-connect pod list and the
 * id-to-name map as Gson JSON strings, a last-connected time per pod, and a naming counter.
 * PodRepository builds the one shared instance through the static instance and lock fields and
 * reads the auto-connect list via cachedAutoConnectPods. Every write uses apply(), which updates
 * memory at once and saves to disk later.
 */
package com.lanvevio.blazepodcore.repositories;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PodPreferences {
    private static final String PREF_PACKAGE_NAME;
    /**
     * Must match the key literal PodRepository reads in getAutoConnectPods, or stored lists will
     * not be found.
     */
    private static final String KEY_CONNECT_AUTOMATICALLY_PODS;
    public static final Object lock;
    public static volatile PodPreferences instance;

    public final SharedPreferences preferences;
    public final Gson              gson;
    /**
     * In-memory copy of the auto-connect list; null until set here or loaded by PodRepository.
     */
    public List cachedAutoConnectPods;

    static {
        PREF_PACKAGE_NAME = "com.lanvevio.blazepodcore.PREFERENCE";
        KEY_CONNECT_AUTOMATICALLY_PODS = "key_connect_automatically_pods";
        lock = new Object();
    }

    public PodPreferences(Context context) {
        this.gson = (new GsonBuilder()).create();
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_PACKAGE_NAME, Context.MODE_PRIVATE);
        this.preferences = sharedPreferences;
    }

    public final Map getPodNames() {
        // Gson returns null for the empty default string, so a missing entry falls through to a
        // new empty map.
        Object storedNames = this.gson.fromJson(this.preferences.getString("key_pod_names", ""), (new PodNamesTypeToken()).getType());
        Object podNames;
        if (storedNames == null) {
            podNames = new HashMap();
        } else {
            podNames = storedNames;
        }

        return (Map) podNames;
    }

    public final void setPodLastConnected(int id, long timestamp) {
        SharedPreferences.Editor editor = this.preferences.edit();
        // One key per pod, so id 7 is stored under pod_last_connected_7.
        editor.putLong("pod_last_connected_" + id, timestamp);
        editor.apply();
    }


    public final void setAutoConnectPods(List pods) {
        // The cache is set before the write, so readers get the new list even before apply()
        // reaches disk.
        this.cachedAutoConnectPods = pods;
        SharedPreferences.Editor localEditor = this.preferences.edit();

        // A list holding 1 and 4 is stored as the string [1,4].
        String t = this.gson.toJsonTree(pods, (new AutoConnectPodsWriteType()).getType()).getAsJsonArray().toString();
        localEditor.putString(KEY_CONNECT_AUTOMATICALLY_PODS, t);
        localEditor.apply();
    }

    public final void setPodNames(Map map) {
        SharedPreferences.Editor editor = this.preferences.edit();
        // Gson writes Integer keys as JSON strings, so {3=Left} becomes {"3":"Left"}; getPodNames
        // reads them back as Integer keys.
        editor.putString("key_pod_names", this.gson.toJson(map));
        editor.apply();
    }

    public final int incrementPodNamesIndex() {
        // Starts from 0 when nothing is stored, so the first call returns 1 and the second returns
        // 2.
        int index = this.preferences.getInt("key_pod_names_index", 0);
        SharedPreferences.Editor editor = this.preferences.edit();
        ++index;
        editor.putInt("key_pod_names_index", index);
        editor.apply();
        return index;
    }

}
