/*
 * Debounces player error logging: the first error starts a 3-second coroutine that logs only if
 * the state is still Failed, and errors arriving while it is active are dropped.
 */
package app.content

import androidx.media3.common.PlaybackException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import player.video.PlayerState

class PlayerErrorReporter {

    private var job: Job? = null

    fun reportError(
        scope: CoroutineScope,
        error: PlaybackException,
        getState: () -> PlayerState
    ) {
        if (job?.isActive == true) return

        job = scope.launch {
            delay(3000)
            if (getState() is PlayerState.Failed) {
                Logger.e("TrainingHub BPVideoPlayer error. errorMessage = ${error.message} error = ${error.errorCodeName}")
            }
            // Clearing the job lets the next error start a new window.
            job = null
        }
    }
}
