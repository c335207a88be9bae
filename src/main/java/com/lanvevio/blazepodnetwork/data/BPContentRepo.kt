package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil

/**
 * @param [activities] reference or null
 * @param [tests] are the test item data or null
 * @param [collections] are collections that contains items (tests or activities)
 * @see BPActivity
 * @see BPCollection
 * @see BPContentItemReference
 * @see BPContentListItem
 * @see BPContentHomePayloads
 */
@DataHashUtil
data class BPContentRepo(
    var activities: Map<String, BPActivity>?,
    var tests: Map<String, BPActivity>?,
    var collections: Map<String, BPCollection>?
)
