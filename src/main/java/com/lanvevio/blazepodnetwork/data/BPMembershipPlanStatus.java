/*
 * Two plan statuses, ACTIVE and CANCELED, with no fields or methods.
 */
package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

@DataHashUtil
public enum BPMembershipPlanStatus {

    ACTIVE,
    CANCELED
}
