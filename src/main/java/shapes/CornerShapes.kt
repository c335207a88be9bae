/*
 * Gives a shape with the same radius on all four corners.
 */
package shapes

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** Corner shapes for the compiled theme code. */
object CornerShapes {
    fun rounded(radius: Dp): Shape = RoundedCornerShape(radius)
}
