/*
 * Two test kinds with no SerializedName, so each serializes under its lowercase constant name.
 * Renaming a constant changes the JSON value.
 */
package com.lanvevio.blazepodnetwork.model;

@com.lanvevio.blazepodnetwork.utils.ModelMarker()
public enum BPTestType {
    level(),
    agility();
    private static final kotlin.enums.EnumEntries<com.lanvevio.blazepodnetwork.model.BPTestType> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    
    BPTestType() {
    }
    
    public static kotlin.enums.EnumEntries<com.lanvevio.blazepodnetwork.model.BPTestType> getEntries() {
        return $ENTRIES;
    }
}
