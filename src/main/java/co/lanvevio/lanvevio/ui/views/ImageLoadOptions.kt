/*
 * Holds three shared RequestOptions: fit the image inside the view, crop it to fill with corners
 * rounded by 24 pixels, and crop it to a circle.
 */
package co.lanvevio.lanvevio.ui.views

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/** The ways images are fitted into their views when loaded. */
object ImageLoadOptions {
    val centerInside: RequestOptions = RequestOptions().centerInside()

    val roundedCenterCrop: RequestOptions = RequestOptions().transform(CenterCrop(), RoundedCorners(24))

    val userPicture: RequestOptions = RequestOptions().circleCrop()
}
