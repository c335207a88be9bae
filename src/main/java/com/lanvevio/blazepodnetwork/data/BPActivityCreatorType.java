package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * Activity Creator Type
 *
 */
@DataHashUtil
public enum BPActivityCreatorType {

    /**
     * Activity created by the app vendor
     */
    @SerializedName("LANVEVIO")
    lanvevio,
    /**
     * Activity created by a user
     */
    @SerializedName("USER")
    user,
    /**
     * Serialized as "TOP_LEVEL"; the Java constant names are not the JSON values for this enum.
     */
    @SerializedName("TOP_LEVEL")
    topLevel
}
