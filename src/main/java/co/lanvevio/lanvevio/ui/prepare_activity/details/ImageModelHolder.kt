package co.lanvevio.lanvevio.ui.prepare_activity.details

import android.widget.ImageView
import android.widget.TextView
import co.lanvevio.lanvevio.R
import holders.BaseHolder

/**
 * Binds the image, its background and a title view; ImageLoadModel loads into the image and hides
 * the background on success.
 */
abstract class ImageModelHolder : BaseHolder() {
    val ivImageModel: ImageView by bind(R.id.tv_image)

    val bgImageModel: ImageView by bind(R.id.image_background_activity_details)

    val tvImageModel: TextView by bind(R.id.tv_title)
}
