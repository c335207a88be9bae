/*
 * Creates ExoVideoPlayer instances from the injected Context, each with its own new
 * PlayerErrorReporter. A caller that passes no scope gets the factory's shared one, so those
 * players' flows run as long as the factory does.
 */
package player.video

import android.content.Context
import android.net.Uri
import app.content.PlayerErrorReporter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Makes the app's video players (ExoPlayer based), each reporting its errors on its own. */
class VideoPlayerFactory @Inject constructor(private val context: Context) {

    /**
     * Main dispatcher with a SupervisorJob, so a failing child coroutine does not cancel the other
     * players sharing this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** [scope] runs the player's flows; a screen passes its own so they end with it. */
    fun create(
        uri: Uri,
        audioConfiguration: VideoPlayerRequest,
        playbackConfiguration: PlaybackConfiguration,
        scope: CoroutineScope = this.scope
    ): VideoPlayer =
        ExoVideoPlayer(context, uri, audioConfiguration, playbackConfiguration, scope, PlayerErrorReporter())
}
