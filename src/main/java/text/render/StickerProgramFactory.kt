/*
 * Creates a new GlProgramStickerDraw on each call, for TextRenderer's lazily built
 * glProgramSticker.
 */
package text.render

import ly.img.android.pesdk.backend.opengl.programs.GlProgramStickerDraw

object StickerProgramFactory : () -> GlProgramStickerDraw {
    override fun invoke(): GlProgramStickerDraw {
        return GlProgramStickerDraw()
    }
}
