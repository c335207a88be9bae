/*
 * Two collection statuses whose Gson JSON forms are the lowercase strings already_exists and
 * max_reached, not the constant names.
 */
package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

import com.google.gson.annotations.SerializedName;

@DataHashUtil
public enum BPCollectionStatus {

    @SerializedName("already_exists")
    ALREADY_EXISTS,
    @SerializedName("max_reached")
    MAX_REACHED
}
