/*
 * Four plan origin values, NEW, CHOSEN, EXPIRED and CANCELED, with no fields.
 */
package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

@DataHashUtil
public enum BPPlanOriginType {
    NEW,
    CHOSEN,
    EXPIRED,
    CANCELED
}
