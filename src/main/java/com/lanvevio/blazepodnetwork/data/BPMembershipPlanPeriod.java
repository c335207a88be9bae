/*
 * Two plan periods, each with a fixed key string in ISO 8601 duration form: yearly holds P1Y and
 * monthly holds P1M.
 */
package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

@DataHashUtil
public enum BPMembershipPlanPeriod {

    yearly("P1Y"),
    monthly("P1M");

    private final String key;

    private BPMembershipPlanPeriod(String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }
}
