package app.slider

import D.b_2
import G0.h_2
import a1.i_2
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.t_2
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
import k0.c_2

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
        modifier = t_2.d(modifier, 0f, 1, null).padding(top = dimensionResource(R.dimen.margin_large)),
        contentAlignment = c_2.a.o()
    ) {
        Image(
            painter = painterResource(imageRes),
            contentDescription = null,
            modifier = t_2.d(Modifier, 0f, 1, null),
            contentScale = h_2.a.b(),
        )
        // The column's alignment inside the box is set on its own modifier, apart from the box's
        // content alignment.
        Column(
            modifier = t_2.u(Modifier.align(c_2.a.e()), null, false, 3, null),
            verticalArrangement = b_2.a.b(),
            horizontalAlignment = c_2.a.g(),
        ) {
            Image(
                painter = painterResource(secondaryImageRes),
                contentDescription = null,
                contentScale = h_2.a.b(),
            )
            showLargeText(
                text = title,
                textAlign = i_2.b.a(),
                modifier = Modifier.padding(
                    start = dimensionResource(R.dimen.margin_default),
                    end = dimensionResource(R.dimen.margin_default)
                ),
            )
            // Only the description gets a top margin, which separates it from the title; both
            // texts share the same side margins.
            showInfoText(
                text = description,
                textAlign = i_2.b.a(),
                modifier = Modifier.padding(
                    start = dimensionResource(R.dimen.margin_default),
                    top = dimensionResource(R.dimen.margin_small),
                    end = dimensionResource(R.dimen.margin_default)
                ),
            )

            showTagText(
                text = ctaText,
                textAlign = i_2.b.a(),
                modifier = t_2.u(Modifier, null, false, 3, null)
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
