/*
 * Creates a GlCanvasTexture for TextRenderer's lazily built glTexture, passing GLES20.GL_LINEAR to
 * its y method before returning it.
 */
package text.render

import android.opengl.GLES20
import ly.img.android.opengl.textures.GlCanvasTexture

object TextureFactory : () -> GlCanvasTexture {
    override fun invoke(): GlCanvasTexture {
        return GlCanvasTexture().apply {
            y(GLES20.GL_LINEAR)
        }
    }
}
