/* Stands in for GL textures of the img.ly editor SDK (ly.img.android.opengl.textures). There is no rendering engine. */
package ly.img.android.opengl.textures

import android.graphics.Bitmap
import ly.img.android.opengl.canvas.GlObject

/** A texture in the GL context. */
open class GlTexture : GlObject() {
    companion object {
        /** The largest texture side the GL context takes. */
        @JvmStatic
        val maxTextureSize: Int = 4096
    }
}

/** A texture that can be drawn into and read back. Without a GL engine it holds no pixels. */
open class GlFrameBufferTexture : GlTexture() {
    var width = 0
        private set
    var height = 0
        private set
    private var filter = 0

    fun setFilter(filter: Int) {
        this.filter = filter
    }

    fun changeSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    val textureWidth: Int get() = width
    val textureHeight: Int get() = height
    val frameBufferHandle: Int = 0
    val pixelBuffer = GlPixelBuffer()

    fun startRecording(clear: Boolean, color: Int) = Unit
    fun stopRecording() = Unit
    fun startRecord(clear: Boolean, color: Int) = startRecording(clear, color)
    fun stopRecord() = stopRecording()

    /** Takes the size of [texture] drawn at [width] x [height]. */
    fun copyFrom(texture: GlTexture, width: Int, height: Int) = changeSize(width, height)

    fun toBitmap(): Bitmap = readBitmap()

    fun readBitmap(): Bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)

    fun readRegionBitmap(left: Int, top: Int, width: Int, height: Int): Bitmap =
        Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
}

/** The pixel buffer a frame buffer texture is read through. */
class GlPixelBuffer {
    fun bind(width: Int, height: Int) = Unit
    fun unbind() = Unit
}
