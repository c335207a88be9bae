/*
 * Wraps the IOException raised when a request attempt fails client-side.
 */
package com.lanvevio.blazepodnetwork.network.interceptors

import java.io.IOException

data class ClientError(val exception: IOException) : RequestResult
