package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import java.io.Serializable

/**
 * The class is used to provide Info of profile
 *
 * @property id Id of user
 * @property displayName Display name of user
 * @property fullName Full name of user
 * @property imageUrl Image url of user
 * @property initials Initials of user
 */
@ModelMarker
open class BPUser(
    var id: String? = null,
    var displayName: String? = null,
    var fullName: String? = null,
    var imageUrl: String? = null,
    var initials: String? = null
) : Serializable
