package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

/**
 * Analytics Activities Type
 * <p>
 * The type of activities
 * <p>
 */
@DataHashUtil
public enum BPAnalyticsActivitiesType {
    /**
     * Lowercase names double as the serialized values.
     */
    activities,
    tests
}
