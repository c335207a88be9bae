/*
 * Groups a fixed-style white spinner under the PlayerUserData object.
 */
package app.slider

import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/** Small shared loading composables of the slider kit. */
object PlayerUserData {

    /** A spinner shown while content (a stalled video, the next page) loads; testTag names it for UI tests. */
    @Composable
    fun LoadingAnimation(modifier: Modifier = Modifier, testTag: String = "loading_animation") {
        // size(40.dp) follows the caller's modifier, so a size the caller has already set wins,
        // because the first size in a chain constrains the later ones.
        CircularProgressIndicator(
            modifier = modifier.size(40.dp).testTag(testTag),
            color = Color.White,
            strokeWidth = 3.dp,
        )
    }
}
