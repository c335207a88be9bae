/*
 * Groups the end-of-playback action, the autoplay flag and an optional time limit.
 */
package player.video

data class PlaybackConfiguration(
    val actionAtEnd: VideoSource,
    val playWhenReady: Boolean,
    val timeLimit: Long? = null
)
