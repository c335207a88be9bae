/*
 * Lays out three overlapping image containers from TripleImageRowBinding and fills them with up to
 * three collection media items. On construction, an integer read from the styleable attributes
 * picks one of three ImagesSizingInfo groups of dimension resources. Those are resolved to pixels
 * and applied to every container's lock icon, masks, circles and margins. bindMedia then loads
 * media[i] into container i, using Glide for remote images or a DefaultCollectionImage drawable
 * for named assets, and hides the first mask once an image is shown. clearImages puts the
 * containers back to their unbound look.
 */
package co.lanvevio.lanvevio.ui.collections

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DimenRes
import app.ui.binding.TripleImageRowBinding
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.views.GlideOptions
import com.lanvevio.blazepodnetwork.model.BPMedia
import com.lanvevio.blazepodnetwork.model.BPMediaItemType
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.DataSource as ImageDataSource
import app.di.StyleableAttributes
import logging.Logger2
import app.navigation.ViewUtils
import com.bumptech.glide.request.RequestListener as ImageRequestListener
import com.bumptech.glide.request.target.Target as ImageTarget

class CollectionImagesCustomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Lazy because property initializers run in declaration order: the binding below must inflate
     * the row into this layout before findViewById can find the containers. The first access
     * happens in init, after that inflation.
     */
    private val imagesViews: List<View> by lazy { findImageViews(this) }
    /**
     * Inflated with attachToRoot true, so the row's views become children of this LinearLayout and
     * can be found from this.
     */
    private val binding: TripleImageRowBinding = TripleImageRowBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    init {
        if (attrs != null) {
            // Index 0 in the obtained array refers to the first attribute id in
            // StyleableAttributes.attributeIdSet45. When it is absent, every size from the layout
            // XML stays unchanged.
            val attributes = context.theme.obtainStyledAttributes(
                attrs, StyleableAttributes.attributeIdSet45, 0, 0
            )
            if (attributes.hasValue(0)) {
                // The integer is matched against LegendItem.ResultType ordinals, so reordering
                // that enum changes which sizes a layout value selects. For example, a value equal
                // to SMALL.ordinal picks the small dimensions, while an unmatched value yields
                // null and skips all resizing.
                val sizing = when (attributes.getInt(0, 0)) {
                    LegendItem.ResultType.BOX.ordinal, LegendItem.ResultType.RECTANGLE.ordinal, LegendItem.ResultType.MEDIUM.ordinal -> ImagesSizingInfo(
                        R.dimen.views_collection_images_box_and_rectangle_outer_circle_size,
                        R.dimen.views_collection_images_box_and_rectangle_inner_circle_size,
                        R.dimen.views_collection_images_box_and_rectangle_mask_size,
                        R.dimen.views_collection_images_lock_icon_size,
                        R.dimen.views_collection_images_lock_icon_size,
                        R.dimen.views_collection_images_box_and_square_negative_margin
                    )

                    LegendItem.ResultType.SMALL.ordinal -> ImagesSizingInfo(
                        R.dimen.views_collection_images_small_and_smallest_outer_circle_size,
                        R.dimen.views_collection_images_small_and_smallest_inner_circle_size,
                        R.dimen.views_collection_images_small_and_smallest_mask_size,
                        R.dimen.views_collection_images_small_lock_icon_size,
                        R.dimen.views_collection_images_small_lock_icon_size,
                        R.dimen.views_collection_images_small_and_square_negative_margin
                    )

                    // SMALLEST reuses the small lock icon size but has its own circle, mask and
                    // margin sizes.
                    LegendItem.ResultType.SMALLEST.ordinal -> ImagesSizingInfo(
                        R.dimen.views_collection_images_smallest_outer_circle_size,
                        R.dimen.views_collection_images_smallest_inner_circle_size,
                        R.dimen.views_collection_images_smallest_mask_size,
                        R.dimen.views_collection_images_small_lock_icon_size,
                        R.dimen.views_collection_images_small_lock_icon_size,
                        R.dimen.views_collection_images_smallest_square_negative_margin
                    )

                    else -> null
                }
                if (sizing != null) {
                    // Every container gets the same pixel sizes, because getDimensionPixelSize
                    // resolves the same resource ids on each pass.
                    imagesViews.forEachIndexed { index, view ->
                        view.findViewById<ImageView>(R.id.ciLockIcon).apply {
                            // The lock icon starts hidden in every container, and only the first
                            // one is resized, since bindMedia only ever shows the icon at index 0.
                            ViewUtils.setGone(this)
                            if (index == 0) {
                                ViewUtils.setLayoutSize(
                                    this,
                                    context.resources.getDimensionPixelSize(sizing.lockIconHeight),
                                    context.resources.getDimensionPixelSize(sizing.lockIconWidth)
                                )
                            }
                        }
                        // Both masks become a square of maskSize pixels.
                        context.resources.getDimensionPixelSize(sizing.maskSize).apply {
                            view.findViewById<View>(R.id.ciFirstImageMaskView)
                                .run { ViewUtils.setLayoutSize(this, this@apply, this@apply) }
                            view.findViewById<View>(R.id.ciSecondImageMaskView)
                                .run { ViewUtils.setLayoutSize(this, this@apply, this@apply) }
                        }
                        context.resources.getDimensionPixelSize(sizing.outerCircleSize)
                            .apply {
                                view.findViewById<View>(R.id.ciImageOuterCircle)
                                    .run { ViewUtils.setLayoutSize(this, this@apply, this@apply) }
                            }
                        // The inner image view is squared to the inner circle size, so it fits
                        // within the outer circle sized just above.
                        context.resources.getDimensionPixelSize(sizing.innerCircleSize)
                            .apply {
                                view.findViewById<View>(R.id.ciInnerImageImageView)
                                    .run { ViewUtils.setLayoutSize(this, this@apply, this@apply) }
                            }

                        // Only containers 0 and 1 get the negative margin; the third and last
                        // keeps its XML margin.
                        if (index != 2) {
                            ViewUtils.setMargins(
                                view, context.resources.getDimensionPixelSize(sizing.negativeMargin)
                            )
                        }
                    }
                }
            }
        }

    }

    /**
     * The list order decides which media item each container shows: bindMedia puts media[0] in the
     * first container, media[1] in the second and media[2] in the third.
     */
    private fun findImageViews(parent: CollectionImagesCustomView): List<View> = listOf(
        parent.findViewById(R.id.ciFirstImageContainer),
        parent.findViewById(R.id.ciSecondImageContainer),
        parent.findViewById(R.id.ciThirdImageContainer)
    )

    /**
     * Hides the lock icon, shows the first mask again and empties the inner image with resource 0,
     * undoing what bindMedia changes in each container.
     */
    fun clearImages() {
        for (view in imagesViews) {
            view.findViewById<View>(R.id.ciLockIcon).apply { ViewUtils.setGone(this) }
            view.findViewById<View>(R.id.ciFirstImageMaskView).apply { ViewUtils.setVisible(this) }
            view.findViewById<ImageView>(R.id.ciInnerImageImageView).setImageResource(0)
        }
    }

    /**
     * Binds at most three items and ignores any extra ones. Containers beyond media.size keep
     * whatever they showed before until clearImages resets them. The lock icon is only ever made
     * visible here, never hidden.
     */
    fun bindMedia(media: List<BPMedia>, isLocked: Boolean) {
        imagesViews.forEachIndexed { index, view ->
            val isLockIcon = isLocked && index == 0
            val lockIcon = view.findViewById<ImageView>(R.id.ciLockIcon).apply {
                if (isLockIcon) {
                    ViewUtils.setVisible(this)
                }
            }
            val mask = view.findViewById<ImageView>(R.id.ciFirstImageMaskView)
            // Same as index < media.size; an empty list has lastIndex -1, so no container gets an
            // image.
            if (media.lastIndex >= index) {
                val image = media[index]
                view.findViewById<ImageView>(R.id.ciInnerImageImageView)
                    .apply {
                        when (image.type) {
                            BPMediaItemType.IMAGE -> {
                                // The failure callback returns true so the fallback drawable
                                // stays; the success callback returns false, so Glide still
                                // handles the result on the view itself.
                                Glide.with(this)
                                    .load(image.url)
                                    .apply(GlideOptions.fitCenter)
                                    .listener(object : ImageRequestListener<Drawable> {
                                        override fun onLoadFailed(
                                            e: GlideException?,
                                            model: Any?,
                                            target: ImageTarget<Drawable?>,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            // Every failed load falls back to DEFAULT_1, whichever
                                            // container or URL failed.
                                            val resId =
                                                DefaultCollectionImage.DEFAULT_1.imageResId
                                            setImageResource(resId)
                                            // When the lock shows at index 0, the first mask stays
                                            // over the image; in every other case it is hidden
                                            // once something is displayed.
                                            if (!isLockIcon) {
                                                ViewUtils.setGone(mask)
                                            }
                                            return true
                                        }

                                        override fun onResourceReady(
                                            resource: Drawable,
                                            model: Any,
                                            target: ImageTarget<Drawable?>,
                                            dataSource: ImageDataSource,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            // The mask is hidden only after Glide delivers the
                                            // drawable, so it covers the container while the load
                                            // is running.
                                            if (!isLockIcon) {
                                                ViewUtils.setGone(mask)
                                            }
                                            return false
                                        }

                                    })
                                    .into(this)
                            }

                            // For asset items the url field holds a DefaultCollectionImage defName
                            // such as collectionDefault3. An unknown name gives 0, which leaves
                            // the view without an image.
                            BPMediaItemType.ASSET -> {
                                setImageResource(
                                    DefaultCollectionImage.getResIdForDefName(
                                        image.url
                                    )
                                )
                                // Unlike the remote image branch, the asset branch also hides the
                                // second mask.
                                view.findViewById<View>(R.id.ciSecondImageMaskView)
                                    .apply { ViewUtils.setGone(this) }
                                if (!isLockIcon)
                                    ViewUtils.setGone(mask)
                            }

                            else -> {
                                // Other media types leave the container's image and masks
                                // untouched.
                                Logger2.warn("can't set activity's image for collection view, media type is ${image.type}")
                            }
                        }
                    }
            }
        }

    }

    /**
     * Holds dimension resource ids, not pixel values; init resolves each one with
     * getDimensionPixelSize.
     */
    private data class ImagesSizingInfo(
        val outerCircleSize: Int,
        val innerCircleSize: Int,
        val maskSize: Int,
        @DimenRes
        val lockIconHeight: Int,
        @DimenRes
        val lockIconWidth: Int,
        @DimenRes
        val negativeMargin: Int
    )

    /**
     * Maps the names carried by asset media to bundled drawables. DEFAULT_1 also serves as the
     * fallback when a remote image fails to load.
     */
    enum class DefaultCollectionImage(val defName: String, val imageResId: Int) {
        DEFAULT_1("collectionDefault1", co.lanvevio.lanvevio.R.drawable.default_1),
        DEFAULT_2("collectionDefault2", co.lanvevio.lanvevio.R.drawable.default_2),
        DEFAULT_3("collectionDefault3", co.lanvevio.lanvevio.R.drawable.default_3),
        DEFAULT_4("collectionDefault4", co.lanvevio.lanvevio.R.drawable.default_4),
        DEFAULT_5("collectionDefault5", co.lanvevio.lanvevio.R.drawable.default_5),
        DEFAULT_6("collectionDefault6", co.lanvevio.lanvevio.R.drawable.default_6);

        companion object {
            // Returns 0 when no entry has the given name
            fun getResIdForDefName(defName: String): Int {
                // Searches the six entries in declaration order and returns the first whose
                // defName matches exactly, case included.
                entries.firstOrNull { entry -> entry.defName == defName }
                    ?.let { element ->
                        return element.imageResId
                    }
                return 0
            }
        }
    }
}
