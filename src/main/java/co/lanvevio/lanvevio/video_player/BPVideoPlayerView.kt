/*
 * A media3 PlayerView that also implements PlayerAttachable, so callers holding only that
 * interface can bind an ExoPlayer to it.
 */
package co.lanvevio.lanvevio.video_player

import android.content.Context
import android.util.AttributeSet
import androidx.media3.ui.PlayerView
import androidx.media3.exoplayer.ExoPlayer
import player.PlayerAttachable

class BPVideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PlayerView(context, attrs, defStyleAttr), PlayerAttachable {
    override fun attachPlayer(player: ExoPlayer) {
        this.player = player
    }
}
