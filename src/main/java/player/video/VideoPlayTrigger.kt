/*
 * The signals that PlayerManager.onVideoPlayerAction takes from a screen to play or stop its
 * videos.
 */
package player.video

/** Why a screen asks its videos to play or stop. */
enum class VideoPlayTrigger {
    /** Plays the current index again. */
    VideoPlayTriggerType,
    Play,
    Pause,
    None,
    Resume,
    Stop,
    Hero,
    ShareStop,
    ScreenResumed
}
