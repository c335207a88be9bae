package co.lanvevio.lanvevio.ui.pod_settings;

import device.PodId;

public interface ConnectAllListener {
    void onConnectAll();
    void onDisconnectAll();
    void onAutoConnectAll(boolean isChecked);
    void onLightsAll();
    void onRemoveAll();
    /**
     * Carries a single PodId, unlike the bulk callbacks above it.
     */
    void onPodToggled(PodId podId);

}
