/*
 * Carries the reason a pick was refused, one of two values.
 */
package events

/** Posted when a picked media item is refused by the attach limits: a second video, or too many. */
class MediaLimitEvent(val reason: Reason) {
    enum class Reason { VIDEO, TOTAL }
}
