/*
 * Nine activity kinds with no fields; ordinal() follows declaration order, from PREDEFINED to
 * COLLECTION.
 */
package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

/**
 * <p>
 * Activity Type
 *
 */
@DataHashUtil
public enum BPActivityType {

    PREDEFINED,
    CREATE,
    SAVED,
    SAVED_EDIT,
    CUSTOMIZE,
    TEST,
    SHARED,
    PREVIEW,
    COLLECTION
}
