/*
 * Static entry from the screens to the pods that holds no state of its own. Each method reads
 * AppHolder.manager when it is called and forwards to it, to PodRepository for the ids of pods
 * that connect by themselves, or to the Android permission check.
 */
package pods;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import com.lanvevio.blazepodcore.repositories.PodRepository;

import java.util.List;

import lighting.LightIntensity;
import logging.Logger;
import pod.bluetooth.AppHolder;
import pod.bluetooth.AppServices;
import pod.bluetooth.Pod;

/**
 * What the screens ask of the pods: Bluetooth and its permissions, the pods seen and connected,
 * which pods connect by themselves, and how bright they light.
 */
public final class PodsLog {
    private PodsLog() {
    }

    private static AppServices manager() {
        return AppHolder.manager;
    }

    /** The permissions a pod scan needs are granted: Bluetooth scan and connect, or before Android 12 location. */
    public static boolean hasBluetoothPermission(Context context) {
        // API 31 is Android 12, where BLUETOOTH_SCAN and BLUETOOTH_CONNECT replace location for
        // scanning. Both must be granted, so one missing gives false.
        if (Build.VERSION.SDK_INT < 31) {
            return granted(context, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return granted(context, Manifest.permission.BLUETOOTH_SCAN)
                && granted(context, Manifest.permission.BLUETOOTH_CONNECT);
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Access was given: the pods are looked for now. */
    public static void requestAccess() {
        // Starts the manager's scan; this method checks no permission itself.
        manager().startScan();
    }

    public static boolean isBluetoothEnabled() {
        return manager().isBluetoothOn();
    }

    /** The pods seen, in name order. */
    public static LiveData<List<Pod>> getPodsLiveData() {
        return manager().podsLiveData;
    }

    /**
     * Returns the same LiveData as getPodsLiveData.
     */
    public static LiveData<List<Pod>> pods() {
        return manager().podsLiveData;
    }

    /** How many pods are connected. */
    public static LiveData<Integer> getReadyPodsCountLiveData() {
        return manager().readyCountLiveData;
    }

    public static void logPodIds(List<Integer> podIds) {
        Logger.info("pods found " + podIds);
    }

    /** The pods, by id, that connect by themselves when seen. */
    public static List<Integer> getAutoConnectPodsList() {
        return PodRepository.sharedInstance.getAutoConnectPods();
    }

    public static void saveAutoConnectPodsList(List<Integer> podIds) {
        // Writes both the stored preference and the repository's cachedPods field with the same
        // list.
        PodRepository.sharedInstance.podPreferences.setAutoConnectPods(podIds);
        PodRepository.sharedInstance.cachedPods = podIds;
    }

    public static void turnOffAllPods() {
        // Only ready pods are sent the off command; the others are left as they are.
        for (Pod pod : manager().readyPods()) {
            pod.turnOff();
        }
    }

    /** Sets how bright the pods light: the connected ones now, the others once they connect. */
    public static void setLightIntensity(LightIntensity intensity) {
        // The value is stored on the manager first, then sent to each pod that is ready now.
        manager().lightIntensity = intensity;
        for (Pod pod : manager().readyPods()) {
            pod.setIntensity(intensity);
        }
    }
}
