/*
 * Reads the dimension in pixels from the context's resources and converts it to dp with the
 * current density. The context and the density are both taken from the composer's composition
 * locals.
 */
package resources

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/** Dimension resources for compiled composable code that holds its composer. */
object CycleData {
    @OptIn(InternalComposeApi::class)
    fun dimensionResource(id: Int, composer: Composer, changed: Int): Dp =
        with(composer.consume(LocalDensity)) { composer.consume(LocalContext).resources.getDimension(id).toDp() }
}
