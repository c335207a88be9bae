/*
 * A runnable that calls refreshTexture() on the given TextRenderer. fontLoadTask invokes it as its
 * last step.
 */
package text.render

import ly.img.android.pesdk.utils.ThreadUtils

class RefreshRunnable(private val textRenderer: TextRenderer) : ThreadUtils.MainThreadRunnable() {
    override fun run() {
        textRenderer.refreshTexture()
    }
}
