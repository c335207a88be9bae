/*
 * Reports whether a throwable is itself a NetworkException; causes are not inspected.
 */
package app.network

import co.lanvevio.lanvevio.exceptions.NetworkException

fun Throwable.isNetworkException(): Boolean {
    return this is NetworkException
}
