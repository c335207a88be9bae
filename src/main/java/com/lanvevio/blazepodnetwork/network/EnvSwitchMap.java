/*
 * Maps each BPNetworkEnv ordinal to a fixed case number for switching on the environment: dev is
 * 1, prod is 2 and staging is 3. Any ordinal left unset reads as 0.
 */
package com.lanvevio.blazepodnetwork.network;

import com.lanvevio.blazepodnetwork.BPNetworkEnv;

/**
 * Environment switch maps
 */
public abstract class EnvSwitchMap {
    public static final int[] $SwitchMap$com$lanvevio$blazepodnetwork$BPNetworkEnv;
    
    static {
        int[] map = new int[BPNetworkEnv.values().length];
        // Each assignment is guarded on its own, so a constant absent at runtime throws
        // NoSuchFieldError, which is skipped and leaves the other entries intact.
        try {
            map[BPNetworkEnv.dev.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[BPNetworkEnv.prod.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[BPNetworkEnv.staging.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$lanvevio$blazepodnetwork$BPNetworkEnv = map;
    }
}
