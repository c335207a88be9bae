package co.lanvevio.lanvevio.ui.pod_settings;

import java.util.List;

import lighting.LightIntensity;
import pod.bluetooth.Pod;

/**
 * What the pods list asks of the screen: the auto-connect list (pod hash codes), lighting pods,
 * the light intensity, the sections' empty states, the firmware update and a pod's details.
 */
public interface PodSettingsListener {

    List<Integer> getAutoConnectPodsList();

    void addAutoConnectPod(Pod pod);

    void removeAutoConnectPod(Pod pod);

    void addToAutoConnectPods(List<Pod> pods);

    void removeFromAutoConnectPods(List<Pod> pods);

    void connectPod(Pod pod);

    void turnOffPod(Pod pod);

    void connectPods(List<Pod> pods, boolean connect);

    void onLightIntensitySelected(LightIntensity lightIntensity);

    /** The available section is empty. */
    void onStartConnectAllChanged(boolean checked);

    /** The connected section is empty. */
    void onAutoConnectAllChanged(boolean checked);

    /** A connected pod's update icon was tapped. */
    void onRefreshRequested();

    /** A connected pod was held down: its details open. */
    void onPodClicked(Pod pod);
}
