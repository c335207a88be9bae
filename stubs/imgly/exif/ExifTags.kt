/* Stands in for the img.ly editor SDK's EXIF tags. */
package exif

import java.io.InputStream
import java.io.OutputStream

/** EXIF tags and the writer that puts them into a saved JPEG. */
object ExifTags {
    enum class Tag { ORIENTATION }

    /** The EXIF values to write: the source's values with [setValue] changes. */
    class Writer {
        private val values = HashMap<Tag, Any>()

        fun setValue(tag: Tag, value: Any) {
            values[tag] = value
        }

        /** Copies the encoded image to [output]; without an EXIF encoder the tags are not rewritten. */
        fun writeExif(source: InputStream?, encoded: InputStream, output: OutputStream?, isWholeImage: Boolean) {
            if (output != null) encoded.copyTo(output)
        }
    }
}
