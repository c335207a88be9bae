/*
 * Shows a muted, looping video preview in a RecyclerView row, with a Glide-loaded thumbnail and an
 * overlay that stays up until playback is ready. bindVideo registers a lifecycle observer,
 * resolves the video path, builds a new ExoPlayer, attaches it to the PlayerView and adds a
 * listener that hides the overlay. The observer keeps the playing flag in playerView.tag across a
 * stop and start: it pauses on stop and resumes on start only if the video was playing.
 * releasePlayer unregisters the observer and releases whichever player is attached at that moment.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import androidx.media3.common.Player
import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.navigation.PlayerCache
import app.navigation.ViewUtils
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.MediaTypeDetector
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException

class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val playerView: PlayerView = view.findViewById(R.id.playerView)
    private val overlay: FrameLayout = view.findViewById(R.id.overlay)
    private val thumbnail: ImageView = view.findViewById(R.id.thumbnail)
    private val loadingIcon: ImageView = view.findViewById(R.id.loadingIcon)
    private var videoItem: VideoItem? = null

    /**
     * playerView.tag carries the state between callbacks. onStop writes a Boolean and onStart
     * reads it and then clears it. For example, if the video is playing at stop, the tag is true
     * and playback resumes on start; if it is paused, the tag is false and it stays paused.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            // A null tag, meaning no stop was recorded, does nothing here.
            playerView.tag?.let {
                if (it is Boolean && it) resumePlayback()
                playerView.tag = null
            }
        }
        // Without an attached player the tag is left as it was.
        override fun onStop(owner: LifecycleOwner) {
            val player = playerView.player
            if (player != null) {
                val isPlaying = player.isPlaying()
                playerView.tag = isPlaying
                pausePlayback()
            }
        }
    }

    fun bindVideo(videoItem: VideoItem, lifecycleOwner: LifecycleOwner) {
        this.videoItem = videoItem
        // The observer is removed before being added, so binding the same holder to the same owner
        // again does not register it twice.
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        // A new loading icon is made for each bind. BitmapStopListener stops it when the thumbnail
        // bitmap is ready.
        val animatedIcon = AnimatedVectorDrawableCompat.create(itemView.context, R.drawable.anim_loading_thumbnail)
        loadingIcon.setImageDrawable(animatedIcon)
        animatedIcon?.start()

        // Show overlay while loading
        ViewUtils.setVisible(overlay)

        // Handle upload_pending paths by finding the cached video file
        val actualVideoPath = if (videoItem.videoUrl.contains("upload_pending")) {
            MediaTypeDetector.findCachedFile(
                itemView.context,
                videoItem.actId,
                videoItem.videoUrl
            )?.absolutePath ?: ""
        } else {
            videoItem.videoUrl
        }

        val context = playerView.context
        // A new player is built on every bind and replaces the one on playerView; only
        // releasePlayer releases the attached player.
        val player = ExoPlayer.Builder(context).build()

        // Set repeat mode to loop continuously (repeat all)
        player.setRepeatMode(2)

        PlayerCache.playVideoFromUrl(
            player,
            context,
            actualVideoPath
        )

        playerView.setPlayer(player)
        // Zoom resize mode
        playerView.setResizeMode(4)

        playerView.hideController()

        // Disable player controller
        playerView.setControllerAutoShow(false)
        playerView.setUseController(false)

        // Set volume to muted
        player.setVolume(0f)

        // Toggle between pause and play on touch
        playerView.setOnTouchListener { _, _ ->
            if (playerView.player?.isPlaying() == true) {
                playerView.player?.pause()
            } else {
                playerView.player?.play()
            }
            true // Consume touch events
        }

        // Hide overlay when video starts playing
        playerView.player?.addListener(object : Player.Listener {
            // 1 is the idle state, 3 the ready state
            private var playbackState = 1
            // Both flags are kept because either callback can arrive last. The overlay hides only
            // when playWhenReady is true and the state is ready, whichever comes second.
            private var playWhenReady = false

            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                this.playWhenReady = playWhenReady
                if (playWhenReady && playbackState == 3) {
                    ViewUtils.setGone(overlay)
                }
            }

            override fun onPlaybackStateChanged(state: Int) {
                playbackState = state
                if (state == 3 && playWhenReady) {
                    ViewUtils.setGone(overlay)
                }
            }
        })

        // Load thumbnail
        Glide
            .with(thumbnail.context)
            .asBitmap()
            .load(actualVideoPath)
            .placeholder(R.drawable.thumb_image_error)
            .listener(BitmapStopListener(animatedIcon))
            .into(thumbnail)
    }

    /**
     * Used by the lifecycle observer on stop and callable from outside the holder.
     */
    fun pausePlayback() {
        playerView.player?.pause()
    }

    fun resumePlayback() {
        playerView.player?.play()
    }

    /**
     * Removes the observer before releasing, so a later stop or start event does not touch the
     * released player.
     */
    fun releasePlayer(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        playerView.player?.release()
    }

    /**
     * Does for bitmap loads what StopDrawableListener does for drawables. Only onResourceReady stops the loading
     * icon, and both return false.
     */
    class BitmapStopListener(private val icon: AnimatedVectorDrawableCompat?) : com.bumptech.glide.request.RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: com.bumptech.glide.request.target.Target<Bitmap>,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Bitmap,
            model: Any,
            target: com.bumptech.glide.request.target.Target<Bitmap>,
            dataSource: com.bumptech.glide.load.DataSource,
            isFirstResource: Boolean
        ): Boolean {
            icon?.stop()
            return false
        }
    }
}
