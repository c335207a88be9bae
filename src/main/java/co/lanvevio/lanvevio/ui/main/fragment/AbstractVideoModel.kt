/*
 * Renders one video row for an Epoxy list. Binding first shows an animated shimmer placeholder and
 * loads a still thumbnail with Glide. It then collects a per-position StateFlow of players on a
 * fresh coroutine scope held by VideoHolder. Each emitted player is attached to the PlayerView
 * with a listener that hides the thumbnail and placeholder and reports the URL once a frame
 * renders. VideoHolder.release runs before each bind and on unbind, so an old scope, listener or
 * player never drives a reused view.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import holders.BaseHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import player.video.VideoPlayer

abstract class AbstractVideoModel : EpoxyModelWithHolder<AbstractVideoModel.VideoHolder>() {

    /**
     * Both callbacks must be assigned before bind. onVideoStarted fires when a frame first
     * renders, and onClick fires on every tap of the card.
     */
    lateinit var onVideoStarted: (String) -> Unit
    lateinit var onClick: (String) -> Unit

    @EpoxyAttribute
    var position: Int = RecyclerView.NO_POSITION

    @EpoxyAttribute
    var videoUrl: String = ""

    /** The activity the video belongs to; a click reports it (the url when it is unset). */
    @EpoxyAttribute
    var activityId: String? = null

    @EpoxyAttribute
    var thumbnailUrl: String = ""

    /**
     * DoNotHash keeps this lambda out of Epoxy's equality check, so a new provider instance alone
     * does not force a rebind. A null provider or a null flow means nothing is collected.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var playerSourceProvider: ((Int) -> StateFlow<VideoPlayer?>?)? = null

    private fun handleClick(it: View) {
        onClick(activityId ?: videoUrl)
    }

    override fun bind(holder: VideoHolder) {
        super.bind(holder)

        // Clear anything left from a previous bind
        holder.release()

        holder.root.setOnClickListener {
            handleClick(it)
        }

        holder.placeHolderLayout.isVisible = true

        val drawable =
            AnimatedVectorDrawableCompat.create(holder.shimmerView.context, R.drawable.shimmer)
        holder.shimmerView.setImageDrawable(drawable)
        drawable?.start()
        // frame(0) asks Glide for the frame at time zero, so a video URL can serve as its own
        // thumbnail.
        Glide
            .with(holder.thumbnail)
            .asBitmap()
            .load(thumbnailUrl)
            .frame(0)
            .centerCrop()
            .listener(ThumbnailListener(drawable, holder))
            .into(holder.thumbnail)

        val scope = holder.scope
        // A StateFlow collection never completes, so this runs until release or the next read of
        // scope cancels it.
        scope.launch {
            playerSourceProvider?.invoke(position)?.collect(PlayerStateCollector(holder, this@AbstractVideoModel))
        }
    }

    override fun unbind(holder: VideoHolder) {
        super.unbind(holder)
        holder.release()
        holder.root.setOnClickListener(null)
    }

    private class ThumbnailListener(
        private val animatedDrawable: AnimatedVectorDrawableCompat?,
        private val holder: VideoHolder
    ) : RequestListener<Bitmap> {
        /**
         * Returning false leaves the failure to Glide, so the shimmer keeps running and the
         * placeholder stays visible.
         */
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>,
            isFirstResource: Boolean
        ) = false

        override fun onResourceReady(
            resource: Bitmap,
            model: Any,
            target: Target<Bitmap>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            animatedDrawable?.stop()
            holder.placeHolderLayout.isVisible = false
            return false
        }

    }


    private class PlayerStateCollector(
        private val holder: VideoHolder,
        private val outer: AbstractVideoModel,
    ) : FlowCollector<VideoPlayer?> {
        override suspend fun emit(videoPlayer: VideoPlayer?) {
            // Show the thumbnail until the player renders its first frame
            holder.thumbnail.isVisible = true

            // Detach only our previous listener to avoid affecting other listeners
            holder.playerListener?.let { holder.playerView.player?.removeListener(it) }
            holder.playerListener = null

            // A null emission means this position has no player right now, so the view is cleared
            // only after the old listener is gone.
            if (videoPlayer == null) {
                holder.playerView.player = null
                return
            }

            holder.playerListener = PlayerCallback(outer, holder)

            videoPlayer.attachToView(holder.playerView)
            // The listener goes onto whichever player the view holds after attachToView, so that
            // the next emission or release can remove it from the same player.
            holder.playerView.player?.addListener(holder.playerListener!!)


        }

        private class PlayerCallback(
            private val outer: AbstractVideoModel,
            private val holder: VideoHolder
        ) : Player.Listener {
            /**
             * Reports videoUrl even when activityId is set, unlike the click path, then reveals
             * the video.
             */
            override fun onRenderedFirstFrame() {
                outer.onVideoStarted(outer.videoUrl)
                holder.thumbnail.isVisible = false
                (holder.shimmerView.drawable as? AnimatedVectorDrawableCompat)?.stop()
                holder.placeHolderLayout.isVisible = false
            }
        }
    }

    class VideoHolder() : BaseHolder() {
        val root: CardView by bind(R.id.root)
        val playerView: PlayerView by bind(R.id.playerView)
        val thumbnail: ImageView by bind(R.id.videoThumbnail)
        val shimmerView: ImageView by bind(R.id.shimmerView)
        val placeHolderLayout: FrameLayout by bind(R.id.placeHolderLayout)

        private var activeScope: CoroutineScope? = null

        // Cancels the previous scope and hands out a fresh one
        val scope: CoroutineScope
            get() {
                activeScope?.cancel()
                // Each read makes a new scope, which is why bind reads it once into a local.
                // SupervisorJob stops one failing child from cancelling the others.
                return CoroutineScope(Dispatchers.Main.immediate + kotlinx.coroutines.SupervisorJob()).also { activeScope = it }
            }

        var playerListener: Player.Listener? = null

        /**
         * Every field is nulled after use, so calling this twice, from bind and from unbind, is
         * harmless.
         */
        fun release() {
            activeScope?.cancel()
            activeScope = null

            // Only detach our listener to avoid affecting other listeners
            playerListener?.let { playerView.player?.removeListener(it) }
            playerListener = null

            // Detach locally without releasing the player
            playerView.player = null

            root.setOnClickListener(null)
        }
    }
}
