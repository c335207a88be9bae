/*
 * Maps an exception from playback or progress polling to a PlayerError with a coarse type and a
 * message.
 */
package player.video

import androidx.media3.exoplayer.ExoPlaybackException
import java.io.IOException

data class PlayerError (val message: String, val exception: Exception?, val errorType: ErrorType) {
    companion object {

        fun fromException(e: Exception?): PlayerError {
            // ExoPlaybackException is tested before IOException, and null or any other exception
            // gives UNKNOWN.
            val errorType = when (e) {
                is ExoPlaybackException -> ErrorType.EXOPLAYER_ERROR
                is IOException -> ErrorType.NETWORK_ERROR
                else -> ErrorType.UNKNOWN
            }
            // A null exception or a null message falls back to the fixed text; the exception
            // itself is kept even when it is null.
            val errorMessage = e?.message ?: "Something went wrong"
            return PlayerError(errorMessage, e, errorType)
        }

        enum class ErrorType { NETWORK_ERROR, EXOPLAYER_ERROR, UNKNOWN }
    }
}
