/* Stands in for the img.ly editor SDK's CanvasDrawer. */
package ly.img.android.pesdk.backend.views

import android.graphics.Canvas

/** A layer that draws on the preview's canvas. */
interface CanvasDrawer {
    fun shouldDraw(): Boolean
    fun drawOnCanvas(canvas: Canvas)
}
