/*
 * Concrete preview that forwards zoom commands to the show state and, after each resize, reports
 * its on-screen position and size before calling notifyPreviewSizeChanged.
 */
package ly.img.android.pesdk.backend.views

import android.content.Context
import android.util.AttributeSet

class EditorPreview(context: Context, attrs: AttributeSet?) : BaseEditorPreview(context, attrs) {

  fun zoomIn() {
    showState.zoomIn()
  }

  fun zoomOut() {
    showState.zoomOut()
  }

  fun zoomToFit() {
    showState.zoomToFit()
  }

  override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
    super.onSizeChanged(w, h, oldW, oldH)
    val xy = IntArray(2)
    this.getLocationOnScreen(xy)

    showState.setPreviewLocation(xy[0], xy[1], w, h)
    showState.notifyPreviewSizeChanged()
  }
}
