/*
 * Extends BPUser with an optional creator type that defaults to null.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPCreator (
    var type: BPActivityCreatorType? = null
) : BPUser()
