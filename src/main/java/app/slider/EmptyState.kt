/*
 * Lays out a full-size empty-state screen: a backdrop image stretched over the whole area, with a
 * centred column on top. The column holds a secondary image, a title, a description and a tappable
 * action label. The texts go through showLargeText, showInfoText and showTagText, and spacing
 * comes from the margin dimension resources. SearchResetEmptyState is a preset that fills in the
 * no-search-results strings and passes its reset callback through as the action.
 */
package app.slider

import co.lanvevio.lanvevio.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui.showInfoText
import app.ui.showLargeText
import app.ui.showTagText
import androidx.compose.ui.Alignment

/**
 * imageRes and secondaryImageRes are both drawable resource ids. Only imageRes has a default, so
 * callers must always pass secondaryImageRes along with the three strings and the callback.
 */
@Composable
fun EmptyState(
    modifier: Modifier = Modifier,
    @DrawableRes imageRes: Int = R.drawable.cd_search_state_empty_filler,
    @DrawableRes secondaryImageRes: Int,
    title: String,
    description: String,
    ctaText: String,
    onCtaClicked: () -> Unit
) {
    // Box stacks later children over earlier ones, so the filler image is a backdrop and the
    // column is drawn on top of it.
    Box(
        modifier = modifier.fillMaxSize().padding(top = dimensionResource(R.dimen.margin_large)),
        contentAlignment = Alignment.TopStart
    ) {
        // FillBounds scales width and height separately. The backdrop therefore fills the box
        // exactly, but it is distorted whenever the box's proportions differ from the drawable's.
        Image(
            painter = painterResource(imageRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )
        // The column's alignment inside the box is set on its own modifier, apart from the box's
        // content alignment.
        Column(
            modifier = Modifier.align(Alignment.Center).wrapContentSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // No size modifier is set, so this image is measured at its drawable's intrinsic size,
            // bounded by the column.
            Image(
                painter = painterResource(secondaryImageRes),
                contentDescription = null,
                contentScale = ContentScale.FillBounds,
            )
            // The title has side margins but no top margin, so it sits directly under the
            // secondary image.
            showLargeText(
                text = title,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(
                    start = dimensionResource(R.dimen.margin_default),
                    end = dimensionResource(R.dimen.margin_default)
                ),
            )
            // Only the description gets a top margin, which separates it from the title; both
            // texts share the same side margins.
            showInfoText(
                text = description,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(
                    start = dimensionResource(R.dimen.margin_default),
                    top = dimensionResource(R.dimen.margin_small),
                    end = dimensionResource(R.dimen.margin_default)
                ),
            )

            // clickable comes after the top padding in the chain, so the large top margin lies
            // outside the tap area and only the label itself responds. The interaction source is
            // remembered inside composed, so it survives recomposition.
            showTagText(
                text = ctaText,
                textAlign = TextAlign.Center,
                modifier = Modifier.wrapContentSize()
                    .padding(top = dimensionResource(R.dimen.margin_large))
                    .composed {
                        // composed lets remember run inside the modifier chain. With indication
                        // null, a tap shows no visual feedback and only calls onCtaClicked.
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { onCtaClicked() }
                        )
                    },
            )
        }
    }
}

/**
 * A preset for a search with no results. Its action label resets search and filters and calls
 * onResetSearchAndFiltersClicked.
 */
@Composable
fun SearchResetEmptyState(
    modifier: Modifier = Modifier,
    onResetSearchAndFiltersClicked: () -> Unit
) {
    // This keeps the default backdrop image and only supplies the secondary image, the strings and
    // the click callback.
    EmptyState(
        modifier = modifier,
        secondaryImageRes = R.drawable.cd_search_state_empty_filler_1,
        title = stringResource(R.string.cd_search_state_empty_no_search_results_title),
        description = stringResource(R.string.cd_search_state_empty_no_search_results_description),
        ctaText = stringResource(R.string.cd_new_filters_reset_button),
        onCtaClicked = onResetSearchAndFiltersClicked
    )
}
