package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil

/**
 * to respond to server creators
 * @param [type] type of activity creator
 * @see BPActivity
 * @see BPUser
 */
@DataHashUtil
data class BPCreator(
    var type: BPActivityCreatorType? = null
) : BPUser()
