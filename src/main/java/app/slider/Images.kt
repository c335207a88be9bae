/*
 * Two image helpers that both draw with Crop scaling. ResourceImage draws from a drawable id, and
 * UrlImage loads from a URL string through Glide.
 */
package app.slider

import androidx.compose.ui.layout.ContentScale
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

@Composable
fun ResourceImage(resId: Int, modifier: Modifier) {
    // Crop keeps the aspect ratio and scales until both sides cover the modifier's bounds, then
    // cuts off the overflow.
    Image(
        painter = painterResource(resId),
        contentDescription = "Res Image",
        contentScale = ContentScale.Crop,
        modifier = modifier,
    )
}

/**
 * Both image helpers pass the same content scale, so a local resource and a URL image fill the
 * given modifier the same way.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun UrlImage(url: String, modifier: Modifier) {
    GlideImage(
        model = url,
        contentDescription = "Url Image",
        contentScale = ContentScale.Crop,
        modifier = modifier,
    )
}
