/*
 * onError carries no cause, so callers cannot tell failed checks apart by kind.
 */
package co.lanvevio.lanvevio.repositories

/**
 * Answer of an email or nickname check: [onResult] tells whether it is taken, [onError] that the
 * check could not be made.
 */
interface AvailabilityCallback {
    fun onResult(taken: Boolean)
    fun onError()
}
