package ly.img.android.pesdk.backend.decoder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import dimension.Size
import geometry.MultiRect
import kotlin.math.roundToInt

/**
 * This is a implementation of [RasterDecoder] that will create a [BitmapDrawable]
 * with the cover of the provided audio source. If there is no cover in the given audio,
 * the decoded bitmap is null and the size is empty.
 *
 * @param context                 used to get the display density
 * @param source                  with the origin of the audio source
 *
 * @see DRAWABLE_SIZE_IN_DP
 */
@Keep
open class AudioCoverDecoder(context: Context, private val source: AudioSource) : RasterDecoder() {

    /**
     * Read once at construction, so a later density change does not affect the drawable size.
     */
    private var uiDensity = context.resources.displayMetrics.density

    /**
     * Crop and sample size are ignored; the whole cover is returned as stored in the metadata.
     */
    override fun decodeAsBitmap(crop: MultiRect?, sampleSize: Int): Bitmap? {
        return source.fetchMetadata().cover
    }

    override fun decodeSize(): Size {
        val cover = source.fetchMetadata().cover
        // An audio source without cover reports Size.EMPTY instead of failing.
        return cover?.let { Size(it.width, it.height) } ?: Size.EMPTY
    }

    override fun getDrawable(): Drawable {
        // Both edges use the same dp value, so the drawable is square; 64 dp at density 2.0 gives
        // 128 x 128 pixels.
        return BitmapDrawable(
            resources,
            getBitmap(
                (DRAWABLE_SIZE_IN_DP * uiDensity).roundToInt(),
                (DRAWABLE_SIZE_IN_DP * uiDensity).roundToInt(),
                true,
                null
            )
        )
    }

    companion object {

        /**
         * Edge length of the drawable returned by [getDrawable], the unit is dp.
         */
        @JvmField
        var DRAWABLE_SIZE_IN_DP = 64
    }
}
