/*
 * Score metrics whose Gson JSON names are set by the annotations: for example, AVR_REACTION_TIME
 * maps to avgReactionTimes and TIMEOUT_MISS maps to timeoutMisses. Renaming a constant leaves the
 * JSON unchanged, but editing an annotation changes it.
 */
package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

import com.google.gson.annotations.SerializedName;

@DataHashUtil
public enum BPScoreMarks {

    @SerializedName("hits")
    HITS,
    @SerializedName("avgReactionTimes")
    AVR_REACTION_TIME,
    @SerializedName("totalReactionTimes")
    TOTAL_REACTION_TIME,
    @SerializedName("duration")
    DURATION,
    @SerializedName("avgRepTime")
    AVG_REP_TIME,
    @SerializedName("cues")
    CUES,
    @SerializedName("reps")
    REPS,
    @SerializedName("timeoutMisses")
    TIMEOUT_MISS,
    @SerializedName("strikes")
    STRIKES,
    @SerializedName("wins")
    WINS;
}
