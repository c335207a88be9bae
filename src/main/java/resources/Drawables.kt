/*
 * Looks the color up through ContextCompat with the context taken from the composer, and wraps the
 * ARGB int in a Compose Color.
 */
package resources

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

/** Resource colors for compiled composable code that holds its composer. */
object Drawables {
    @OptIn(InternalComposeApi::class)
    fun colorResource(id: Int, composer: Composer, changed: Int): Color =
        Color(ContextCompat.getColor(composer.consume(LocalContext), id))
}
