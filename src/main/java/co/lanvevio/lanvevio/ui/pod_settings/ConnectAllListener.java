package co.lanvevio.lanvevio.ui.pod_settings;

import lighting.LightIntensity;

/**
 * Bulk actions of a pods section header: the connected section lights all its pods, sets their
 * intensity, disconnects them or toggles auto-connect; the available section connects all.
 */
public interface ConnectAllListener {
    void onConnectAll();
    void onDisconnectAll();
    void onAutoConnectOn();
    void onAutoConnectOff();
    void onLightsToggled(boolean on);
    void onLightIntensityChanged(LightIntensity lightIntensity);
}
