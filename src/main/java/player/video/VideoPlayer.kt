/*
 * Contract for a single video. Callers observe playbackStateFlow, positionMsFlow and
 * playbackEndedFlow, and attach a PlayerView. They drive playback with loadUrl, play, pause,
 * seekTo and restart, and call release at the end. positionMsFlow carries a kotlin.time Duration.
 */
package player.video

import androidx.media3.ui.PlayerView
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.time.Duration

/** One video: its playback state and position as flows, and the controls of its playback. */
interface VideoPlayer {
    val playbackStateFlow: StateFlow<PlayerState>
    val positionMsFlow: StateFlow<Duration>

    /** True when playback reached the end, false when it moved away from it. */
    val playbackEndedFlow: SharedFlow<Boolean>
    var url: String

    fun play()
    fun isPlaying(): Boolean
    fun seekTo(position: Long)
    fun attachToView(playerView: PlayerView)
    fun restart(playWhenReady: Boolean)
    fun loadUrl(url: String, timeLimit: Long? = null)
    fun pause()
    fun release()
}
