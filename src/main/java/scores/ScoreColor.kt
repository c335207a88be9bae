/*
 * Turns a plain int into the same number of dp.
 */
package scores

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Sizes in dp for the compiled theme code. */
object ScoreColor {
    fun of(value: Int): Dp = value.dp
}
