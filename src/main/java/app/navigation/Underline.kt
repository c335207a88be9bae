/*
 * Adds the underline flag to a TextView's paint and keeps its other paint flags.
 */
package app.navigation

import android.graphics.Paint
import android.widget.TextView

fun TextView.underline() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}
