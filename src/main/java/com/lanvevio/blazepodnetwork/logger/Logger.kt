/*
 * Forwards log calls to appLogger with component set to network in the given map, and drops them
 * while appLogger is null.
 */
package com.lanvevio.blazepodnetwork.logger

import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
object Logger {

    var appLogger: AppLogger? = null

    fun log(level: Int, message: String, params: MutableMap<String, Any> = mutableMapOf()) {
        appLogger?.let { appLogger->
            params["component"] = "network"
            appLogger.log(level, message, null, params)
        }
    }

}
