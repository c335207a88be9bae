/*
 * Each function returns the given modifier with Compose's border appended, drawn with the width
 * and shape given, in either a solid colour or a brush.
 */
package borders

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** Borders for the compiled theme code. */
object Borders {
    fun borderWithColor(modifier: Modifier, width: Dp, color: Color, shape: Shape): Modifier = modifier.border(width, color, shape)

    fun borderWithBrush(modifier: Modifier, width: Dp, brush: Brush, shape: Shape): Modifier = modifier.border(width, brush, shape)
}
