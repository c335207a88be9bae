/*
 * Three filter display kinds: toggle, stepper and list, as plain constants.
 */
package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

@DataHashUtil
public enum BPFiltersDisplayType {

    toggle,
    stepper,
    list
}
