package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

/**
 * Analytics Period Type
 * <p>
 * The type of the period
 * <p>
 */
@DataHashUtil
public enum BPAnalyticsPeriodType {
    /**
     * Lowercase names double as the serialized values; renaming changes the payload.
     */
    daily,
    weekly,
    monthly
}
