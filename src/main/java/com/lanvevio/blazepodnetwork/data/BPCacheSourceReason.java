/*
 * Single-constant enum: NO_CONNECTION is the only cache-source reason it can hold.
 */
package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

@DataHashUtil
public enum BPCacheSourceReason {

    NO_CONNECTION
}
