package player.video

/**
 * Represents the current playback state of the video player.
 */
sealed interface PlayerState {
    /** Player is initializing/loading */
    object Idle : PlayerState

    /** Player is waiting for data to buffer */
    object Buffering : PlayerState

    /** Player is actively playing */
    data class Playing(val isStalling: Boolean) : PlayerState


    /** Player is paused */
    object Paused : PlayerState

    /** Playback has ended */
    object Ended : PlayerState

    /** Player encountered an error */
    data class Failed(val error: PlayerError) : PlayerState
}
