/*
 * Three see-all modes with no SerializedName, so Gson writes each as its own lowercase name; for
 * example, feed is written as "feed".
 */
package com.lanvevio.blazepodnetwork.model;

@com.lanvevio.blazepodnetwork.utils.ModelMarker()
public enum BPSeeAllType implements java.io.Serializable {
    group(),
    list(),
    feed();
    /**
     * Built once from values(); getEntries returns this shared read-only list.
     */
    private static final kotlin.enums.EnumEntries<com.lanvevio.blazepodnetwork.model.BPSeeAllType> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    
    BPSeeAllType() {
    }
    
    public static kotlin.enums.EnumEntries<com.lanvevio.blazepodnetwork.model.BPSeeAllType> getEntries() {
        return $ENTRIES;
    }
}
