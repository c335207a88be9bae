package ly.img.android.pesdk.backend.decoder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.LruCache
import androidx.annotation.Keep
import dimension.Size
import geometry.MultiRect
import ly.img.android.pesdk.backend.decoder.video.VideoThumbnailGenerator
import ly.img.android.pesdk.utils.SingletonReference
import ly.img.android.pesdk.utils.ThreadUtils
import kotlin.math.roundToInt

/**
 * This is a implementation of [RasterDecoder] that will create a [BitmapDrawable]
 * with a thumbnail of the provided video source. Generated thumbnails are kept in a shared cache.
 *
 * @param context                 used to get the display density
 * @param source                  with the origin of the video source
 * @param time                    of the wished frame, in milliseconds. All negative times share one cache entry.
 */
@Keep
open class VideoThumbnailDecoder(context: Context, private val source: VideoSource, private val time: Long) : RasterDecoder() {

    private var uiDensity = context.resources.displayMetrics.density

    // Blocks until the generator has delivered the frame.
    private fun generate(width: Int, height: Int): Bitmap? {
        val sync = ThreadUtils.ThreadSync<Bitmap>()
        VideoThumbnailGenerator.acquire().use {
            // Time is given in milliseconds and the generator takes microseconds; 1500 ms becomes
            // 1500000.
            it.requestThumbnail(source, time * 1000L, width, height) {
                sync.jobDone(it.result)
            }
        }
        // Blocks the calling thread until the callback delivers the result, so this must not run
        // where blocking is not allowed.
        return sync.waitForJob()
    }

    override fun decodeAsBitmap(crop: MultiRect?, sampleSize: Int): Bitmap? {
        // A sample size of zero or less is treated as 1, which keeps the division below from
        // failing.
        val sample = sampleSize.coerceAtLeast(1)

        // Negative times are folded to -1 so all of them hit one cache entry.
        val thumbInfo = ThumbInfo(source, if (time < 0) -1 else time)
        var bitmap: Bitmap? = lruCache[thumbInfo]
        if (bitmap == null) {
            // A cached bitmap is returned regardless of the crop and sample size asked for now,
            // because the key holds only source and time.
            bitmap = Decoder.fallbackCrop(
                generate(size.width / sample, size.height / sample),
                crop,
                sample
            )
            // A null result is not cached, so a failed generation is tried again on the next call.
            bitmap?.let { lruCache.put(thumbInfo, it) }
        }

        return bitmap
    }

    override fun decodeSize(): Size {
        return source.fetchFormatInfo()?.size ?: Size.EMPTY
    }

    override fun getDrawable(): Drawable {
        return BitmapDrawable(
            resources,
            getBitmap(
                (uiDensity * 64).roundToInt(),
                (64 * uiDensity).roundToInt(),
                true,
                null
            )
        )
    }

    class ThumbInfo(val source: VideoSource, val time: Long) {

        override fun equals(other: Any?): Boolean {
            if (other !is ThumbInfo) {
                return false
            }

            // Equality and hashCode must agree so that LruCache lookups find earlier entries.
            return source == other.source && time == other.time
        }

        override fun hashCode(): Int {
            return source.hashCode() * 31 + time.hashCode()
        }
    }

    companion object {
        private val lruCacheReference = SingletonReference(creator = {
            object : LruCache<ThumbInfo, Bitmap>(1024 * 1024 * 10) {

                /**
                 * Counts 4 bytes per pixel, so the cache holds about 10 MiB of bitmaps, e.g. 1280
                 * x 720 costs 3686400.
                 */
                override fun sizeOf(key: ThumbInfo, value: Bitmap?): Int {
                    return (value?.run { width * height * 4 } ?: 0)
                }
            }
        })

        /**
         * One cache is shared by every decoder instance.
         */
        val lruCache: LruCache<ThumbInfo, Bitmap> by lruCacheReference
    }
}
