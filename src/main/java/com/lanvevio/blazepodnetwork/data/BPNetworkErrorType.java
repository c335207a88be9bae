/*
 * Four network error categories, from NETWORK_ERROR to SERVER_ERROR, as plain constants.
 */
package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

@DataHashUtil
public enum BPNetworkErrorType {
    NETWORK_ERROR,
    PARSE_ERROR,
    UNKNOWN,
    SERVER_ERROR
}
