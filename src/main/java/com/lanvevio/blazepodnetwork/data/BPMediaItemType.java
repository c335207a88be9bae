/*
 * Media item kinds that Gson maps to lowercase JSON names; the GIT constant reads and writes the
 * JSON value gif.
 */
package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

import com.google.gson.annotations.SerializedName;

@DataHashUtil
public enum BPMediaItemType {
    @SerializedName("image")
    IMAGE,
    @SerializedName("gif")
    GIT,
    @SerializedName("video")
    VIDEO,
    @SerializedName("setup")
    SETUP,
    @SerializedName("summary")
    SUMMARY,
    @SerializedName("asset")
    ASSET;
}
