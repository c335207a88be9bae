/*
 * Draws a full-width box with a gray back icon at the top-start corner, padded by dimension
 * resources, and a progress spinner in its centre. Tapping the icon calls onBack, which defaults
 * to doing nothing so the preview can render without a caller.
 */
package co.lanvevio.lanvevio.ui.membership

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import co.lanvevio.lanvevio.R
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

@Composable
@Preview
fun MembershipScreen(
    onBack: () -> Unit = {}
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        Icon(
            painter = painterResource(R.drawable.back_img),
            contentDescription = "back_button",
            modifier = Modifier
                .padding(
                    top = dimensionResource(R.dimen.sixteen),
                    start = dimensionResource(R.dimen.twenty)
                )
                .clickable {
                    onBack()
                },
            tint = Color.Gray,
        )
        // The fixed content description set through semantics lets accessibility services and
        // semantics-based lookups find the spinner by that text.
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.Center).semantics { contentDescription = "loading_screen_loader" }
        )
    }
}
