/*
 * An Exception whose message is optional and defaults to null.
 */
package co.lanvevio.lanvevio.exceptions

class NetworkException(message: String? = null) : Exception(message)
