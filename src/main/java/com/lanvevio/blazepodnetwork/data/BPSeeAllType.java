/*
 * Two see-all types, group and list, with no fields or methods.
 */
package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

@DataHashUtil
public enum BPSeeAllType {

    group,
    list
}
