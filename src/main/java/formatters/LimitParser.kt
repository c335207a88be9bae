/*
 * Maps a missing limit to 0 and passes any other value through.
 */
package formatters

/** A membership limit as the analytics events send it: no limit given counts as 0. */
object LimitParser {
    fun toInt(limit: Int?): Int = limit ?: 0
}
