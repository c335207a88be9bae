package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

/**
 * Lowercase names are the serialized values.
 */
@DataHashUtil
/**
 * Represents the type of the elements of a list
 */
public enum BPContentType {
    activities,
    collections;
}
