/*
 * Three collection edit levels, NONE, FULL and CONTENT_ONLY, as plain constants.
 */
package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

@DataHashUtil
public enum BPCollectionEditType {
    NONE,
    FULL,
    CONTENT_ONLY
}
