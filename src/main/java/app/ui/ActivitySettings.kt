/*
 * Converts a colour packed into a Long into a Compose Color, and wraps that same colour in a solid
 * Brush for drawing borders.
 */
package app.ui

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/** Turns a color the compiled theme code holds as its packed value into what it draws with. */
object ActivitySettings {
    fun backgroundColor(color: Long): Color = Color(color.toULong())

    fun borderColor(color: Long): Brush = SolidColor(backgroundColor(color))
}
