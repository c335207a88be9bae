/*
 * Reports, just before drawing, whether a TextView's last line was ellipsized, then detaches
 * itself once a layout exists and the check has run.
 */
package app.slider

import android.view.ViewTreeObserver
import android.widget.TextView

internal class EllipsisListener(
    private val textView: TextView,
    private val onEllipsized: ((Boolean) -> Unit)?,
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        // Unsubscribe after first shot
        if (textView.layout != null) {
            // Only the last line is checked, and a layout with zero lines counts as not
            // ellipsized.
            val isEllipsized = textView.layout.run {
                lineCount > 0 && getEllipsisCount(lineCount - 1) > 0
            }
            onEllipsized?.invoke(isEllipsized)
            textView.viewTreeObserver.removeOnPreDrawListener(this)
        }
        return true
    }
}
