/*
 * Two test types, level and agility, with no fields or methods.
 */
package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

@DataHashUtil
public enum BPTestType {

    level,
    agility
}
