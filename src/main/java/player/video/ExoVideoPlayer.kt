/*
 * Wraps a single ExoPlayer and turns its callbacks into flows of playback state, position,
 * progress and end-of-playback events. The player is built during construction with a listener
 * whose handlers call handleReady, handlePlaybackEnded and setState, and these share the mutable
 * flows and the readyHandled flag. Once playback starts, a coroutine in the given scope polls
 * position and progress on the main dispatcher every 600 ms until it is cancelled or fails. Seeks,
 * restarts and URL changes go straight to the ExoPlayer, and release frees the player and stops
 * polling.
 */
package player.video

import android.content.Context
import android.net.Uri
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.content.PlayerErrorReporter
import app.navigation.PlayerCache
import app.logging.Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

class ExoVideoPlayer(
    private val context: Context,
    uri: Uri,
    audioConfiguration: VideoPlayerRequest,
    private val playbackConfiguration: PlaybackConfiguration,
    private val scope: CoroutineScope,
    private val errorHandler: PlayerErrorReporter
) : VideoPlayer {

    private val tag = ExoVideoPlayer::class.java.simpleName

    /**
     * Starts as Idle, but the builder block below sets it to Paused while the object is still
     * being constructed.
     */
    private val playbackState = MutableStateFlow<PlayerState>(PlayerState.Idle)
    override val playbackStateFlow: StateFlow<PlayerState> = playbackState.asStateFlow()

    private val durationMs = MutableStateFlow<Duration>(0.milliseconds)
    private val durationMsFlow = durationMs.asStateFlow()
    private val positionMs = MutableStateFlow<Duration>(0.milliseconds)
    override val positionMsFlow = positionMs.asStateFlow()
    private val progress = MutableStateFlow(0f)
    private val progressFlow = progress.asStateFlow()
    /**
     * replay = 1 keeps the last ended flag for late collectors: true after playback ends, false
     * after a seek away from the end.
     */
    private val playbackEndedEvents = MutableSharedFlow<Boolean>(replay = 1)

    override val playbackEndedFlow: SharedFlow<Boolean> = playbackEndedEvents.asSharedFlow()

    override var url : String = ""

    /**
     * Non-null while a polling coroutine exists; startUpdatingPlaybackProgress checks it so that
     * it never launches a second one.
     */
    private var progressJob: Job? = null

    /**
     * Created before exoPlayer because property initializers run in order and the builder block
     * below registers it; its handlers only read exoPlayer later, when callbacks fire.
     */
    private val playerListener = createPlayerListener()
    private val exoPlayer = ExoPlayer.Builder(context).build().apply {
        if (audioConfiguration.muted) volume = 0f
        addListener(playerListener)
        this@ExoVideoPlayer.playbackState.value = PlayerState.Paused
        // Records the initial URI string in this class's url, the same property that loadUrl later
        // replaces.
        url = uri.toString()
        PlayerCache.playVideo(this, context, uri, playbackConfiguration.timeLimit)
    }

    /**
     * Lets only the first STATE_READY set the duration and the Buffering state; later ready
     * transitions, such as after a seek, only re-apply playWhenReady.
     */
    private var readyHandled : Boolean = false

    private fun handlePlaybackEnded() {
        Logger.log("$tag handlePlaybackEnded")
        // emit suspends, so it runs in scope rather than inside the listener callback.
        scope.launch {
            playbackEndedEvents.emit(true)
        }
        // Loop with loop = true rewinds, then pauses unless playWhenReady; Loop with loop = false
        // leaves the player at the end; Restart rewinds, resets the position and plays if
        // playWhenReady.
        when(val action = playbackConfiguration.actionAtEnd) {
            is VideoSource.Loop -> {
                if (action.loop) {
                    seekTo(0)
                    if(!playbackConfiguration.playWhenReady) pause()
                }
            }
            VideoSource.Restart -> restart(playbackConfiguration.playWhenReady)
        }
    }

    private fun handleReady() {
        Logger.log("$tag handleReady")

        if(!readyHandled) {
            readyHandled = true
            // Zero duration: show full progress
            if(exoPlayer.duration == 0L) {
                progress.value = 1f
                positionMs.value = 0.milliseconds
            } else {
                durationMs.value = exoPlayer.duration.milliseconds
            }
            playbackState.value = PlayerState.Buffering
        }
        // Runs on every READY, not only the first, so with playWhenReady true playback resumes
        // after seeks and rebuffering.
        if(playbackConfiguration.playWhenReady) {
            play()
        }
    }

    private fun createPlayerListener() = object : Player.Listener {
        override fun onPlaybackStateChanged(@Player.State state: Int) {
            super.onPlaybackStateChanged(state)
            Logger.log("$tag onPlaybackStateChanged playbackState = $state")
            when (state) {
                // Keeps a Failed state when the player drops to STATE_IDLE after an error, so the
                // failure is not replaced by Idle.
                Player.STATE_IDLE ->
                    playbackState.value =
                        if(playbackState.value !is PlayerState.Failed) PlayerState.Idle
                        else playbackState.value
                // Only a Playing state gets the buffering flag; buffering before the first play
                // leaves the state unchanged.
                Player.STATE_BUFFERING -> {
                    if(playbackStateFlow.value is PlayerState.Playing) {
                        setState(PlayerState.Playing(true))
                    }
                }
                Player.STATE_READY -> handleReady()
                Player.STATE_ENDED -> handlePlaybackEnded()
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            setState(PlayerState.Failed(PlayerError.fromException(error)))
            // The lambda reads playbackState each time it is invoked rather than capturing the
            // value at this call.
            errorHandler.reportError(scope, error) { playbackState.value }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            Logger.log("$tag onIsPlayingChanged isPlaying = $isPlaying")
            // Each start of playback clears the buffering flag with Playing(false) and makes sure
            // polling runs.
            if (isPlaying) {
                setState(PlayerState.Playing(false))
                startUpdatingPlaybackProgress()
            }
            else if (playbackStateFlow.value == PlayerState.Playing(false)) {
                setState(PlayerState.Ended)
            }
        }
    }

    private fun setState(state: PlayerState) {
        Logger.log("$tag setState state = $state")
        playbackState.value = state
    }

    private fun startUpdatingPlaybackProgress() {
        Logger.log("$tag startUpdatingPlaybackProgress")
        if(progressJob == null) {
            progressJob = scope.launch {
                while (isActive) {
                    try {
                        // Player reads and flow writes run on the main dispatcher, whatever
                        // dispatcher the scope uses.
                        withContext(Dispatchers.Main) {
                            positionMs.value = exoPlayer.currentPosition.milliseconds
                            // Progress is a percentage: a position of 3000 ms out of 12000 ms
                            // gives 0.25 * 100 = 25f.
                            progress.value =
                                (exoPlayer.currentPosition.toFloat() / exoPlayer.duration) * 100
                        }
                        delay(600)
                    }
                    catch (e: CancellationException) {
                        throw e
                    }
                    catch (e: Exception) {
                        // Any other error ends polling and clears the job, so the next
                        // onIsPlayingChanged(true) can start a new one.
                        setState(PlayerState.Failed(PlayerError.fromException(e)))
                        progressJob = null
                        break
                    }
                }
            }
        }
    }

    override fun play() {
        exoPlayer.play()
    }

    override fun isPlaying() : Boolean {
        return exoPlayer.isPlaying
    }

    override fun seekTo(position: Long) {
        // Any seek except one to the exact duration clears the ended flag: with a duration of
        // 10000, seekTo(10000) emits nothing and seekTo(0) emits false.
        if(position != exoPlayer.duration) {
            scope.launch {
                playbackEndedEvents.emit(false)
            }
        }
        exoPlayer.seekTo(position)
    }

    override fun attachToView(playerView: PlayerView) {
        playerView.player = exoPlayer
    }

    override fun restart(playWhenReady: Boolean) {
        seekTo(0)
        // Set directly so observers see 0 before the next poll updates it.
        positionMs.value = 0.milliseconds
        if(playWhenReady) {
            play()
        }
    }

    override fun loadUrl(url: String, timeLimit: Long?) {
        Logger.log("$tag loadUrl url = $url")
        // Resets the state before the new source loads, so a previous Playing, Ended or Failed
        // state does not carry over.
        setState(PlayerState.Paused)
        this.url = url
        PlayerCache.playVideoFromUrl(exoPlayer, context, url, timeLimit)
    }

    override fun pause() {
        exoPlayer.pause()
    }

    override fun release() {
        // Clearing progressJob after the cancel leaves no reference to the stopped poller.
        exoPlayer.release()
        progressJob?.cancel()
        progressJob = null
    }
}
