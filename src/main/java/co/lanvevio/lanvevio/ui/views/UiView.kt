/*
 * Builds a dimming overlay: a translucent black background with one white message centred over it.
 */
package co.lanvevio.lanvevio.ui.views

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import co.lanvevio.lanvevio.R

/** The overlay over a full media selection: it dims the screen and says that no more can be added. */
class UiView(context: Context) : FrameLayout(context) {
    init {
        // Alpha 0x99 on black leaves the content below partly visible.
        setBackgroundColor(Color.argb(0x99, 0, 0, 0))
        // WRAP_CONTENT with Gravity.CENTER keeps the message in the middle, whatever size the
        // overlay is given.
        addView(
            TextView(context).apply {
                setText(R.string.video_warning_error)
                setTextColor(Color.WHITE)
            },
            LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        )
    }
}
