/*
 * Content tags whose Gson JSON forms are the lowercase new, trending and popular.
 */
package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

import com.google.gson.annotations.SerializedName;

@DataHashUtil
public enum BPContentTags {
    @SerializedName("new")
    NEW,
    @SerializedName("trending")
    TRENDING,
    @SerializedName("popular")
    POPULAR;
}
