package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

/**
 * Type of the list's item
 */
@DataHashUtil
public enum BPContentListItemType {
    /**
     * Lowercase names double as the serialized values.
     */
    activity,
    test,
    collection;
}
