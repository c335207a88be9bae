/*
 * HTTP header names used by the network layer, each constant carrying its exact wire name in key.
 * A constant's name() differs from its header, for example SESSION_ID versus
 * "lanvevio-session-id".
 */
package com.lanvevio.blazepodnetwork.network;

public enum BPHeaderType {
    ACCEPT("Accept"),
    AUTHORIZATION("Authorization"),
    CONTENT_TYPE("content-type"),
    SESSION_ID("lanvevio-session-id"),
    CONTENT_VERSION("content-version"),
    APP_VARIANT("app_variant"),
    SHARE_VERSION("share-version"),
    CLIENT_VERSION("X-LanveVio-Client-Version"),
    CLIENT_PLATFORM("X-LanveVio-Client-Platform");
    private static final kotlin.enums.EnumEntries<com.lanvevio.blazepodnetwork.network.BPHeaderType> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    /**
     * Wire header name passed in at construction and returned unchanged by getKey.
     */
    private final java.lang.String key;
    
    BPHeaderType(java.lang.String key) {
        this.key = key;
    }
    
    public final java.lang.String getKey() {
        return key;
    }
    
    public static kotlin.enums.EnumEntries<com.lanvevio.blazepodnetwork.network.BPHeaderType> getEntries() {
        return $ENTRIES;
    }
}
