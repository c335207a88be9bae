/*
 * Loads an activity image with Glide into the holder's image view and shows an animated vector
 * placeholder until the request ends. A GlideRequestListener stops the placeholder on success or
 * failure. On success, it also hides the holder's background image and starts a GIF when the model
 * is animated. URLs of pending uploads are first swapped for a cached local file when one exists.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.MediaTypeDetector
import co.lanvevio.lanvevio.ui.views.ImageLoadOptions
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.navigation.setInvisible

abstract class ImageLoadModel() : EpoxyModelWithHolder<ImageModelHolder>() {
    open var isAnimated: Boolean = false
    var folderName: String? = null
    var imageUrl: String? = null
    var fallbackUrl: String? = null

    override fun bind(holder: ImageModelHolder) {
        super.bind(holder)
        val imageDrawable = AnimatedVectorDrawableCompat.create(holder.ivImageModel.context, R.drawable.activity_tile_placeholder_gif)
        var imageUrl = imageUrl
        // A null imageUrl starts no request and clears the view of any earlier image.
        if (imageUrl != null) {
            if (imageUrl.contains("upload_pending")) {
                // For a URL containing upload_pending, a cached file under folderName (an empty
                // string when null) is used by absolute path; if none is found, the URL is loaded
                // as given.
                imageUrl = MediaTypeDetector.findCachedFile(holder.ivImageModel.context, folderName ?: "", imageUrl)?.absolutePath
                    ?: imageUrl
            }
            val imageRequest = Glide.with(holder.ivImageModel).also {
                if (isAnimated) it.asGif() else it.asDrawable()
            }
                .load(imageUrl).placeholder(imageDrawable)
                .listener(GlideRequestListener(imageDrawable, listener = this, holder = holder))
                .apply(ImageLoadOptions.centerInside)
            imageRequest.into(holder.ivImageModel)
            // The placeholder is created fresh on each bind and started after the request is
            // attached.
            imageDrawable?.start()
        } else {
            Glide.with(holder.ivImageModel).clear(holder.ivImageModel)
            holder.ivImageModel.setImageDrawable(null)
        }
    }

    class GlideRequestListener(
        private val drawable: AnimatedVectorDrawableCompat?,
        private val listener: ImageLoadModel,
        private val holder: ImageModelHolder
    ) : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            drawable?.stop()
            // Returning false leaves Glide to apply its own failure handling to the target.
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            drawable?.stop()
            if (listener.isAnimated && resource is GifDrawable) {
                resource.start()
            }
            // The background image is hidden only on success; after a failure it stays visible.
            holder.bgImageModel.setInvisible()
            // Returning false leaves Glide to set the resource on the target.
            return false
        }
    }
}
