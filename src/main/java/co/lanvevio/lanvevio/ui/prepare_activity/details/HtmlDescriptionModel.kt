/*
 * Binds an image item whose caption is HTML. Its alias properties read and write ImageLoadModel's
 * fields. bind lets the base class bind first, then shows the parsed caption or hides it, and
 * rounds the top corners of the image and its background.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import co.lanvevio.lanvevio.R
import app.navigation.ViewUtils
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import androidx.core.text.HtmlCompat

abstract class HtmlDescriptionModel : ImageLoadModel() {
  /** The names CampaignImageItemModel sets and reads these by. */
  var actId: String? by this::folderName
  /**
   * The caption is kept in fallbackUrl, and bind renders that field as HTML text rather than
   * loading it.
   */
  var imageText: String? by this::fallbackUrl
  var url: String? by this::imageUrl
  open var isGif: Boolean by this::isAnimated

  override fun bind(holder: ImageModelHolder) {
    super.bind(holder)
    with(holder) {
      tvImageModel.apply {
        if (!fallbackUrl.isNullOrEmpty()) {
          // trim drops leading and trailing whitespace, such as the line breaks that legacy mode
          // adds after block tags.
          text = HtmlCompat.fromHtml(fallbackUrl!!, HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
          ViewUtils.setVisible(this)
        } else ViewUtils.setGone(this)
      }
      // The radius is read once and used for both views, so their top corners match.
      val cornerRadius = holder.ivImageModel.context.resources.getDimension(R.dimen.corner_radius)
      (ivImageModel as? ShapeableImageView)?.apply {
        // toBuilder keeps the view's other shape settings, so only the top-right and top-left corners change.
        this.shapeAppearanceModel = this.shapeAppearanceModel
          .toBuilder()
          .setTopRightCorner(CornerFamily.ROUNDED, cornerRadius)
          .setTopLeftCorner(CornerFamily.ROUNDED, cornerRadius)
          .build()
      }
      (bgImageModel as? ShapeableImageView)?.apply {
        // The background gets the same rounding, so it lines up under the image.
        this.shapeAppearanceModel = this.shapeAppearanceModel
          .toBuilder()
          .setTopRightCorner(CornerFamily.ROUNDED, cornerRadius)
          .setTopLeftCorner(CornerFamily.ROUNDED, cornerRadius)
          .build()
      }
    }
  }

  class HtmlDescriptionHolder : ImageModelHolder()
}
