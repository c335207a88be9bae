/*
 * Interface for a view that takes an ExoPlayer and shows its video.
 */
package player

import androidx.media3.exoplayer.ExoPlayer

/** A view that shows the video of the player handed to it. */
interface PlayerAttachable {
    fun attachPlayer(player: ExoPlayer)
}
