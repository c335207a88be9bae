/*
 * A FrameLayout that plays a muted, looping video in a PlayerView tied to a LifecycleOwner.
 * setActivityId and setLifeOwner should come before setUrl: the id is used to find cached files
 * for pending uploads, and the owner's scope collects the player state that hides the loading
 * overlay. setUrl resolves the URL, clears the saved position when the URL changes, builds the
 * player and starts the spinner. The lifecycle observer rebuilds the player on ON_START and
 * releases it on ON_STOP, saving the position so playback resumes near where it stopped.
 * releaseResources stops the spinner, releases the player and detaches from the owner.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.MediaTypeDetector
import javax.inject.Inject
import kotlin.math.max
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import player.video.PlaybackConfiguration
import player.video.PlayerState
import player.video.VideoPlayer
import player.video.VideoPlayerRequest
import player.video.VideoPlayerFactory
import player.video.VideoSource

internal class VideoItemModel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : InjectableFrameLayout(context, attrs, defStyleAttr) {

    @Inject
    lateinit var bpVideoPlayerFactory: VideoPlayerFactory

    /**
     * Assigned in setupPlayer; playerActive records whether it currently holds a player that has
     * not been released.
     */
    private lateinit var videoPlayer: VideoPlayer

    private val loadingDrawable: AnimatedVectorDrawableCompat? =
        AnimatedVectorDrawableCompat.create(context, R.drawable.avd_progress_spinner)

    var videoUrl: String? = null

    private var lifeOwner: LifecycleOwner? = null

    private var activityId: String? = null
    /**
     * Holds the position in milliseconds saved at release; null means the next player starts from
     * the beginning.
     */
    private var seekPosition: Long? = null

    private var playerActive = false

    /**
     * Hides the loading overlay and stops the spinner when the player reports Buffering; all other
     * states are ignored.
     */
    private class PlayerStateCollector(private val model: VideoItemModel) :
        FlowCollector<PlayerState> {
        override suspend fun emit(value: PlayerState) {
            if (value is PlayerState.Buffering) {
                model.loadingDrawable?.stop()
                val loadingLayout = model.findViewById<FrameLayout>(R.id.loading_play_button_layout)
                loadingLayout.visibility = View.GONE
            }
        }
    }

    private fun setupPlayer(url: String) {
        // Releasing the previous player first means each rebuild, whether from setUrl or ON_START,
        // leaves only one live player.
        if (playerActive) videoPlayer.release()
        playerActive = true
        videoPlayer = bpVideoPlayerFactory.create(
            uri = Uri.parse(url),
            audioConfiguration = VideoPlayerRequest(muted = true),
            playbackConfiguration = PlaybackConfiguration(VideoSource.Loop(true), playWhenReady = true)
        )

        // Collection runs in the owner's lifecycleScope, so it ends when that scope ends; with no
        // owner no state is observed and the overlay stays visible.
        lifeOwner?.lifecycleScope?.launch {
            videoPlayer.playbackStateFlow.collect(PlayerStateCollector(this@VideoItemModel))
        }

        val playerView: PlayerView = findViewById(R.id.video_view)
        videoPlayer.attachToView(playerView)
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        playerView.hideController()
        playerView.controllerAutoShow = false
        playerView.setUseController(false)
        // Resume slightly before the saved position
        seekPosition?.let {
            // For example, a saved position of 5000 ms resumes at 4700 ms, and 100 ms resumes at 0
            // because of the max.
            videoPlayer.seekTo(max(0L, it - 300))
        }
    }

    private val lifecycleObserver: LifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            // The player is rebuilt only once a URL has been set; the PlayerView is then resumed.
            videoUrl?.let {
                setupPlayer(it)
                val playerView: PlayerView = findViewById(R.id.video_view)
                playerView.onResume()
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop() {
            releasePlayer()
        }
    }

    private fun releasePlayer() {
        // The current position is read from positionMsFlow as a Duration and stored in
        // milliseconds before the player is released.
        seekPosition = videoPlayer.positionMsFlow.value.inWholeMilliseconds
        videoPlayer.release()
        playerActive = false
    }

    fun releaseResources() {
        loadingDrawable?.stop()
        releasePlayer()
        // Removing the observer stops later ON_START and ON_STOP events from rebuilding or
        // releasing the player.
        lifeOwner?.lifecycle?.removeObserver(lifecycleObserver)
        lifeOwner = null
    }

    fun setActivityId(activityId: String) {
        this.activityId = activityId
    }

    fun setLifeOwner(lifeCycleOwner: LifecycleOwner) {
        lifeOwner = lifeCycleOwner
        // Adding the observer replays lifecycle events up to the owner's current state, so an
        // owner that is already started triggers onStart at once.
        lifeOwner!!.lifecycle.addObserver(lifecycleObserver)
    }

    fun setUrl(url: String) {
        val previousUrl = videoUrl
        videoUrl = url
        videoUrl?.let {
            // Pending uploads are played from the locally cached file
            if (it.contains("upload_pending")) {
                videoUrl = MediaTypeDetector.findCachedFile(
                    context,
                    activityId ?: "", it
                )?.absolutePath
            }
        }
        // The resolved URL is compared with the previous one, so setting the same URL again keeps
        // the saved position.
        if (videoUrl != previousUrl) seekPosition = null
        setupPlayer(videoUrl ?: "")
        val imageView = findViewById<ImageView>(R.id.loading_play_button)
        // The spinner shown here is the same drawable that PlayerStateCollector stops on
        // Buffering.
        imageView.setImageDrawable(loadingDrawable)
        loadingDrawable?.start()
    }
}
