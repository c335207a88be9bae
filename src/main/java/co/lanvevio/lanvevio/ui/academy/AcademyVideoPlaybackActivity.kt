/*
 * Plays one academy video taken from the intent, starting at the position it was given, and
 * returns the item and its final position as the activity result. startPlayer creates the player
 * lazily, and releasePlayer tears it down while keeping the position. onStop releases the player
 * and the STARTED block creates it again, so leaving and returning rebuilds the player at the
 * saved position. When the ended flow emits true, the screen closes itself and reports position 0.
 */
package co.lanvevio.lanvevio.ui.academy

import app.academy.AcademyItem
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.ui.AspectRatioFrameLayout
import co.lanvevio.lanvevio.R
import app.ui.binding.PlayerBinding
import javax.inject.Inject
import kotlinx.coroutines.launch
import player.video.PlaybackConfiguration
import player.video.VideoPlayer
import player.video.VideoPlayerRequest
import player.video.VideoSource
import player.video.VideoPlayerFactory
import app.gating.AppUtils
import app.gating.DeviceUtils

class AcademyVideoPlaybackActivity : BaseAcademyVideoActivity() {

    @Inject lateinit var bpVideoPlayerFactory: VideoPlayerFactory

    private var player: VideoPlayer? = null

    private var binding: PlayerBinding? = null

    private var playbackLocation: Long = 0L

    /**
     * This starts as true for the first player. releasePlayer clears it, so a player rebuilt after
     * a stop opens paused.
     */
    private var playWhenReady: Boolean = true

    private var playbackEnded: Boolean = false

    private var item: AcademyItem? = null

    companion object

    private fun startPlayer() {
        // An existing player is kept, so the repeated calls from onCreate, onResume and the
        // STARTED block do nothing while it exists.
        if (player == null) {
            val url: String = item?.url ?: ""
            val videoUri = Uri.parse(url)
            player = bpVideoPlayerFactory.create(
                videoUri,
                VideoPlayerRequest(false),
                PlaybackConfiguration(
                    actionAtEnd = VideoSource.Loop(loop = false),
                    playWhenReady = playWhenReady
                ),
                lifecycleScope
            ).also {
                // The player seeks before it is attached to the view, using the position from the
                // intent or from the last release.
                it .seekTo(playbackLocation)
                binding?.playerView?.let { view -> it.attachToView(view) }
            }
        }
    }

    private fun releasePlayer() {
        playWhenReady = false
        player?.run {
            release()
            // The position is stored for the next player; for example, stopping at 42000 ms makes
            // the next startPlayer seek to 42000.
            playbackLocation = positionMsFlow.value.inWholeMilliseconds
        }
        binding?.playerView?.setPlayer(null)
        player = null
    }

    override fun onBackPressed() {
        val intent: Intent = Intent()
        // Ended playback reports 0, so the next open starts from the beginning; with no live
        // player the position is also 0. The result is RESULT_OK in every case, but the extras are
        // added only when an item was received.
        playbackLocation = if (playbackEnded) 0L else player?.positionMsFlow?.value?.inWholeMilliseconds ?: 0L
        item?.run {
            intent.putExtra("extra_academy_item", item)
            intent.putExtra("extra_item_playback_location", playbackLocation)
        }
        setResult(RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.setLightStatusBarForActivity(this)
        binding = PlayerBinding.inflate(layoutInflater)
        val root = binding?.root
        if (root != null) {
            setContentView(root)
        } else {
            finish()
        }
        binding?.playerView?.findViewById<View?>(R.id.close_button)
            ?.setOnClickListener { onBackPressed() }
        item = intent.getParcelableExtra<Parcelable>("extra_academy_item") as? AcademyItem
        playbackLocation = intent.getLongExtra("extra_item_playback_location", 0L)
        if (DeviceUtils.isTablet()) {
            // On tablets the video is stretched to fill the whole player view.
            binding?.playerView?.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL)
        }
        startPlayer()
        lifecycleScope.launch {
            // This block restarts on every move to STARTED. It recreates the player that onStop
            // released and subscribes again to its ended flow; collect suspends until the block is
            // cancelled at stop.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                startPlayer()
                player?.run {
                    // Leaves the screen from the start position once playback has ended.
                    playbackEndedFlow?.run {
                        collect { value ->
                            if (value) {
                                playbackEnded = true
                                playbackLocation = 0L
                                onBackPressed()
                            }
                        }
                    }

                }
            }
        }
    }

    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        startPlayer()
    }

    override fun onStop() {
        super.onStop()
        // Stopping frees the player and saves its position, and playback comes back through the
        // STARTED block.
        releasePlayer()
    }
}
