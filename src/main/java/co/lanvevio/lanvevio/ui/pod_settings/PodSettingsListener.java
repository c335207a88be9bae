package co.lanvevio.lanvevio.ui.pod_settings;

import device.PodId;

import java.util.List;

import pod.bluetooth.Pod;

public interface PodSettingsListener {

    void onAutoConnectChanged(Pod pod);

    void onConnectClicked(Pod pod);

    void onLightsChanged(Pod pod);

    void onDfuClicked(Pod pod);

    /**
     * Raw List types, so this interface does not enforce an element type.
     */
    List getPods();

    void setPods(List connectedPods);

    void setPodsWithFlag(List connectedPods, boolean isConnected);

    void clearPods();

    void setConnectedPods(List connectedPods);

    void onPodRemoved(Pod pod);

    void showConnectionState(PodId podId);

    void setAllConnecting(boolean isConnected);

    void setAllAutoConnected(boolean isAutoConnect);

}
