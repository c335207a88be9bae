/* Stands in for the img.ly editor SDK's ImageSize. */
package image

/** A width and a height in pixels. */
data class ImageSize(@JvmField val width: Int, @JvmField val height: Int) {
    companion object {
        @JvmField
        val EMPTY = ImageSize(0, 0)

        @JvmField
        val ZERO = EMPTY
    }
}
