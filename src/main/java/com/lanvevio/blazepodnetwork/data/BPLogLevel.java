package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

/**
 * Level as described in {@link android.util.Log }
 */
@DataHashUtil
public enum BPLogLevel {

    /**
     * assert_ carries a trailing underscore because assert is a Java keyword.
     */
    verbose,
    debug,
    info,
    warn,
    error,
    assert_,
    none
}
