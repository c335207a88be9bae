/*
 * Thirteen membership feature keys as lowerCamelCase constants. ordinal() follows declaration
 * order, so inserting a constant shifts every later ordinal.
 */
package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

@DataHashUtil
public enum BPMembershipFeatureType {

    connectPods,
    saveActivity,
    createEngineActivity,
    activitySettings,
    customizeActivity,
    tests,
    exportResult,
    analyticsDashboard,
    sharePrivate,
    getSharePrivate,
    managePlayer,
    activityDetails,
    activities
}
