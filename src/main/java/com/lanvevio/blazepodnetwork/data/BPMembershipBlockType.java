/*
 * Three membership access levels, BLOCK, LIMIT and OPEN, as plain constants.
 */
package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

@DataHashUtil
public enum BPMembershipBlockType {

    BLOCK,
    LIMIT,
    OPEN
}
