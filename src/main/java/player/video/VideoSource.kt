/*
 * Declares the end-of-video policies, a player's sound request and the VideoEvent marker type.
 * Restart carries no data, and Loop carries its loop flag.
 */
package player.video

/** What a player does when its video ends: start over, or loop back (when loop is set). */
sealed interface VideoSource {
    object Restart : VideoSource

    data class Loop(val loop: Boolean) : VideoSource
}

/** How a video plays its sound. */
data class VideoPlayerRequest(val muted: Boolean)

/** Not one kind of video event is told apart yet; the lists accept them for their callers. */
interface VideoEvent
