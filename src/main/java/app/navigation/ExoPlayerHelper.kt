/*
 * Plays a bundled raw video on loop in a PlayerView with rounded corners, and releases it.
 * attachPlayer builds a player only when the view has none; releasePlayer frees it and clears the
 * view, so the next attach builds a fresh one. Pass the same listener to both calls.
 */
package app.navigation

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

import androidx.media3.common.Player
import androidx.media3.datasource.RawResourceDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

import co.lanvevio.lanvevio.R

object ExoPlayerHelper {

    @JvmStatic
    fun attachPlayer(playerView: PlayerView, listener: Player.Listener? = null) {
        // A second call leaves the attached player untouched.
        if (playerView.player == null) {
            val ctx = playerView.context
            val rawUri =
                RawResourceDataSource.buildRawResourceUri(R.raw.pairing_tut)

            val player = ExoPlayer.Builder(ctx).build().apply {
                setRepeatMode(Player.REPEAT_MODE_ALL)
                PlayerCache.playVideo(this, ctx, rawUri)
                listener?.let { this.addListener(it) }
            }

            playerView.apply {
                this.player = player
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                hideController()
                controllerAutoShow = false
                // The outline is taken from the view's size each time it is computed; a null view
                // gives a zero-size outline.
                outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View?, outline: Outline?) {
                        val cornerRadius = context.resources.getDimension(R.dimen.corner_radius)
                        outline?.setRoundRect(
                            0, 0, view?.width ?: 0, view?.height ?: 0,
                            cornerRadius
                        )
                    }
                }
                // Clips the video drawing to the rounded outline.
                clipToOutline = true
                this.player?.setPlayWhenReady(true)
            }
        }
    }

    @JvmStatic
    fun releasePlayer(playerView: PlayerView, listener: Player.Listener? = null) {
        // Detached first, while the player still exists.
        listener?.let { playerView.player?.removeListener(it) }
        playerView.player?.release()
        playerView.player = null
    }
}
