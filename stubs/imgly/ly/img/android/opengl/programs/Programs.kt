/* Stands in for GL programs of the img.ly editor SDK (ly.img.android.opengl.programs). There is no rendering engine. */
package ly.img.android.opengl.programs

import ly.img.android.opengl.canvas.GlObject
import ly.img.android.opengl.textures.GlTexture

/** Draws a texture in a shape. */
open class GlProgramShapeDraw : GlObject() {
    private var texture: GlTexture? = null

    fun setTexture(texture: GlTexture) {
        this.texture = texture
    }

    fun setUniformImage(texture: GlTexture) = setTexture(texture)
    fun useProgram() = Unit
    fun blitToViewPort() = Unit
}

/** Converts a texture's colors for the JPEG encoder. */
open class GlProgramShiftOrderAndConvertToYUV : GlProgramShapeDraw()
