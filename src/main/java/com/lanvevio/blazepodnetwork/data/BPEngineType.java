/*
 * Five engine kinds, declared as lowerCamelCase constants with no fields.
 */
package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

@DataHashUtil
public enum BPEngineType {
    random,
    focus,
    allAtOnce,
    homeBase,
    sequence
}
