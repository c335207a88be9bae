/*
 * Three share-status values, OK, UPDATED and DELETED, as plain constants.
 */
package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

@DataHashUtil
public enum BPActivityShareStatusType {
    OK,
    UPDATED,
    DELETED
}
