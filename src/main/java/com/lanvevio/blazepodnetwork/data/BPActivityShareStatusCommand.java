/*
 * Two share-status commands, UPDATE and DELETE, with no fields.
 */
package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

@DataHashUtil
public enum BPActivityShareStatusCommand {
    UPDATE,
    DELETE
}
