/*
 * Score metrics that a result can report. Gson reads and writes each constant as the JSON string
 * in its SerializedName, so HITS maps to "hits" and TIMEOUT_MISS to "timeoutMisses". Renaming a
 * constant leaves the JSON unchanged, but editing the annotation does not. Gson reads an unknown
 * string as null.
 */
package com.lanvevio.blazepodnetwork.model;

@com.lanvevio.blazepodnetwork.utils.ModelMarker
public enum BPScoreMarks {
    @com.google.gson.annotations.SerializedName(value = "hits")
    HITS(),
    @com.google.gson.annotations.SerializedName(value = "avgReactionTimes")
    AVR_REACTION_TIME(),
    @com.google.gson.annotations.SerializedName(value = "totalReactionTimes")
    TOTAL_REACTION_TIME(),
    @com.google.gson.annotations.SerializedName(value = "duration")
    DURATION(),
    @com.google.gson.annotations.SerializedName(value = "avgRepTime")
    AVG_REP_TIME(),
    @com.google.gson.annotations.SerializedName(value = "cues")
    CUES(),
    @com.google.gson.annotations.SerializedName(value = "reps")
    REPS(),
    @com.google.gson.annotations.SerializedName(value = "timeoutMisses")
    TIMEOUT_MISS(),
    @com.google.gson.annotations.SerializedName(value = "strikes")
    STRIKES(),
    @com.google.gson.annotations.SerializedName(value = "wins")
    WINS();
    /**
     * Wraps values() once into a read-only Kotlin EnumEntries list in declaration order.
     * getEntries hands back this same instance on every call.
     */
    private static final kotlin.enums.EnumEntries<com.lanvevio.blazepodnetwork.model.BPScoreMarks> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    
    BPScoreMarks() {
    }
    
    public static kotlin.enums.EnumEntries<com.lanvevio.blazepodnetwork.model.BPScoreMarks> getEntries() {
        return $ENTRIES;
    }
}
