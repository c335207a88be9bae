/* Stands in for the media sources of the img.ly editor SDK (ly.img.android.pesdk.backend.decoder). */
package ly.img.android.pesdk.backend.decoder

import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.ContextThemeWrapper
import license.sdk.AppContext

/** The file formats of images. */
enum class ImageFileFormat { JPEG, PNG, GIF, WEBP, UNSUPPORTED }

/** An image: a drawable resource or a picture at a Uri. */
class ImageSource private constructor(val resourceId: Int, val uri: Uri?) {

    /** The format of the picture, read from its header; resources count as PNG. */
    val imageFormat: ImageFileFormat
        get() {
            val source = uri ?: return ImageFileFormat.PNG
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            try {
                AppContext.getContext().contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it, null, options) }
            } catch (e: Exception) {
                return ImageFileFormat.UNSUPPORTED
            }
            return when (options.outMimeType) {
                "image/jpeg" -> ImageFileFormat.JPEG
                "image/png" -> ImageFileFormat.PNG
                "image/gif" -> ImageFileFormat.GIF
                "image/webp" -> ImageFileFormat.WEBP
                else -> ImageFileFormat.UNSUPPORTED
            }
        }

    companion object {
        private var themeContext: Context? = null

        @JvmStatic
        fun create(resourceId: Int) = ImageSource(resourceId, null)

        @JvmStatic
        fun create(uri: Uri) = ImageSource(0, uri)

        /** The themed context drawables are loaded with. */
        @JvmStatic
        fun setContextThemeWrapper(context: ContextThemeWrapper) {
            themeContext = context
        }
    }
}

/** A video at a Uri. */
class VideoSource private constructor(val uri: Uri) {

    /** The length and frame rate of a video. */
    class FormatInfo(val durationInNano: Long, val frameRate: Int)

    /** The video's format, or null when the Uri holds no readable video. */
    fun fetchFormatInfo(): FormatInfo? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(AppContext.getContext(), uri)
            if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) != "yes") return null
            val durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: return null
            val frameRate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE)?.toFloatOrNull()?.toInt() ?: 30
            FormatInfo(durationMs * 1_000_000L, frameRate)
        } catch (e: Exception) {
            null
        } finally {
            retriever.release()
        }
    }

    companion object {
        @JvmStatic
        fun create(uri: Uri) = VideoSource(uri)
    }
}
