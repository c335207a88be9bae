/*
 * A FrameLayout that shows a setup image loaded from a URL with Glide. setUrl registers a one-shot
 * pre-draw callback that sets the svd_container height from its width, then loads the image with
 * an animated spinner as the placeholder. GlideImageListener stops the spinner when the load ends
 * either way, and on success it also hides the help_button_container view.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.OneShotPreDrawListener
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import co.lanvevio.lanvevio.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class SetupItemModel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    fun setUrl(url: String) {
        val imageView = findViewById<ImageView>(R.id.setup_image)
        // Sizes the container from its width once it has been laid out.
        OneShotPreDrawListener.add(this, LayoutHeightAdjuster(this, this))
        // create can return null, so every later use of the spinner goes through a safe call.
        val animatedVectorDrawableCompat =
            AnimatedVectorDrawableCompat.create(context, R.drawable.avd_progress_spinner)
        Glide.with(this).load(url)
            .placeholder(animatedVectorDrawableCompat)
            .listener(GlideImageListener(animatedVectorDrawableCompat, this)).into(imageView)
        // The spinner is started after the request is set up and is stopped by the listener when
        // loading ends.
        animatedVectorDrawableCompat?.start()
    }

    /**
     * Runs once just before the next draw, when the container's measured width is known.
     */
    internal class LayoutHeightAdjuster(
        private val view: View,
        private val itemModel: SetupItemModel
    ) :
        Runnable {
        override fun run() {
            val svdContainer = itemModel.findViewById<FrameLayout>(R.id.svd_container)
            val layoutParams =
                svdContainer.layoutParams as FrameLayout.LayoutParams
            val width = svdContainer.width
            // The height is 0.817 of the width and is truncated toward zero; for example, a width
            // of 1000 px gives a height of 817 px.
            val height = (width * 0.817).toInt()
            layoutParams.height = height
            svdContainer.layoutParams = layoutParams
        }
    }

    internal class GlideImageListener(
        private val animatedVectorDrawable: AnimatedVectorDrawableCompat?,
        private val itemModel: SetupItemModel
    ) : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            animatedVectorDrawable?.stop()
            // Returning false leaves the failure to Glide's default handling of the target.
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            animatedVectorDrawable?.stop()
            // Only a successful load hides this view; after a failure it stays as it was.
            itemModel.findViewById<ImageView>(R.id.help_button_container).setVisibility(View.INVISIBLE)
            // Returning false lets Glide put the loaded drawable into the ImageView.
            return false
        }
    }
}
