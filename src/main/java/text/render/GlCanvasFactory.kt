/*
 * Creates a new GlLayerRect on each call, for TextRenderer's lazily built glLayerRect.
 */
package text.render

import ly.img.android.opengl.canvas.GlLayerRect

object GlCanvasFactory : () -> GlLayerRect {
    override fun invoke(): GlLayerRect {
        return GlLayerRect()
    }
}
