/*
 * Error categories attached to a general API failure. GeneralErrorFactory picks one per exception
 * class, using UNKNOWN for anything unmatched, including null.
 */
package com.lanvevio.blazepodnetwork.model;

@com.lanvevio.blazepodnetwork.utils.ModelMarker()
public enum Type {
    NETWORK_ERROR(),
    PARSE_ERROR(),
    UNKNOWN(),
    SERVER_ERROR(),
    TIMEOUT();
    /**
     * Read-only list of the five constants in declaration order, exposed through getEntries.
     */
    private static final kotlin.enums.EnumEntries<com.lanvevio.blazepodnetwork.model.Type> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    
    Type() {
    }
    
    public static kotlin.enums.EnumEntries<com.lanvevio.blazepodnetwork.model.Type> getEntries() {
        return $ENTRIES;
    }
}
