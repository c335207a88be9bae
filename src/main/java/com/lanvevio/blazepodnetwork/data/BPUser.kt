package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import java.io.Serializable

/**
 * User model object which avails user information.
 */
@DataHashUtil
open class BPUser internal constructor(
        var id: String? = null,
        var displayName: String? = null,
        var fullName: String? = null,
        var imageUrl: String? = null
) : Serializable
