/*
 * Draws a full-width header bar whose only visible content is a centred, rounded grey handle;
 * callers place it above their drawer content.
 */
package slider

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/** The header of a bottom drawer: a drag handle on a surface raised by elevation (dp). */
object PlayerUserData {

    /** title names the drawer for tests and accessibility; it is not drawn. */
    @Composable
    fun show(title: String, elevation: Float = 0f, modifier: Modifier = Modifier) {
        // The test tag is added to the caller's modifier chain after fillMaxWidth, so tests find
        // the whole surface by the title.
        Surface(modifier = modifier.fillMaxWidth().testTag(title), elevation = elevation.dp) {
            // The 8 dp vertical padding makes the bar 20 dp tall: 8 above the 4 dp handle and 8
            // below it.
            Box(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), contentAlignment = Alignment.Center) {
                Box(
                    modifier = Modifier
                        .size(width = 32.dp, height = 4.dp)
                        .background(Color.LightGray, RoundedCornerShape(2.dp))
                )
            }
        }
    }
}
