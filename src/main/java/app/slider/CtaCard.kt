/*
 * Builds a call-to-action card from a banner image with a centred column laid over it. The column
 * holds a second icon, a descriptive text, a gap and a pill-shaped gradient label that runs the
 * given callback when tapped. Sizes and spacing come from dimension resources and colours from
 * colour resources, so the layout is changed through those. The card is as tall as the taller of
 * the banner and the column, because a Box sizes to its largest child. DefaultCtaCard and
 * AltCtaCard only fill in the icon and the strings, and they keep CtaCard's default banner.
 */
package app.slider

import co.lanvevio.lanvevio.R
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.ui.showLargeText
import app.ui.showAccentBlock

/**
 * A call-to-action card. It renders a banner image with a column on top of it that holds
 * an icon, a text and a clickable action label on a gradient background.
 *
 * @param modifier Optional [Modifier] applied to the root layout.
 * @param iconRes Resource ID for the banner image at the top of the card.
 * @param secondIconRes Resource ID for the icon displayed above the text.
 * @param text Main descriptive text.
 * @param ctaText Label for the call-to-action button.
 * @param ctaOnClick Callback invoked when the CTA button is tapped.
 */
@Composable
fun CtaCard(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int = R.drawable.slide_4,
    @DrawableRes secondIconRes: Int,
    text: String,
    ctaText: String,
    ctaOnClick: () -> Unit,
) {
    // The Box draws later children on top, so the column is laid over the banner image, aligned to
    // the top-start corner.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(id = R.dimen.cta_card_top_padding)),
        contentAlignment = Alignment.TopStart,
    ) {
        // With the full width and Fit scaling, the banner keeps its aspect ratio and its height
        // follows the width. A null description makes it decorative for accessibility.
        Image(
            modifier = Modifier.fillMaxWidth(),
            painter = painterResource(id = iconRes),
            contentDescription = null,
            contentScale = ContentScale.Fit,
        )

        // This top padding sets how far the content column sits below the banner's top edge.
        Column(
            modifier = Modifier
                .wrapContentSize()
                .padding(top = dimensionResource(id = R.dimen.cta_card_content_top_padding)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // With no size modifier, the icon is measured at its drawable's intrinsic size,
            // bounded by the column.
            Image(
                painter = painterResource(id = secondIconRes),
                contentDescription = null,
                contentScale = ContentScale.Fit,
            )

            // The same side-padding dimension is used for start and end, so the text wraps evenly
            // inside the column. showLargeText receives it as its modifier.
            showLargeText(
                text = text,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.cta_card_side_padding),
                        end = dimensionResource(id = R.dimen.cta_card_side_padding),
                    ),
            )

            // A fixed vertical gap between the description and the action label.
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.cta_card_spacer)))

            // RoundedCornerShape(50) rounds each corner by half the shorter side, giving
            // pill-shaped ends. The middle color sits at 53% of the width. The padding is on the
            // inner label, so the whole padded area takes taps.
            Box(
                modifier = Modifier
                    .background(
                        brush = Brush.horizontalGradient(
                            0.0f to colorResource(id = R.color.cta_gradient_start),
                            0.53f to colorResource(id = R.color.cta_gradient_middle),
                            1.0f to colorResource(id = R.color.cta_gradient_end),
                        ),
                        shape = RoundedCornerShape(50),
                    )
                    .clickable {
                        // The call is made when the box is tapped, not during composition, so
                        // ctaOnClick never runs just because the card is drawn.
                        runCtaClick(ctaOnClick)
                    },
                contentAlignment = Alignment.TopStart,
            ) {
                // Horizontal padding comes from cta_card_accent_start_padding and vertical padding
                // from cta_card_accent_end_padding. Each dimension therefore sets both sides of
                // one axis, and together they set the pill's size around the label.
                showAccentBlock(
                    text = ctaText,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .padding(
                            horizontal = dimensionResource(id = R.dimen.cta_card_accent_start_padding),
                            vertical = dimensionResource(id = R.dimen.cta_card_accent_end_padding),
                        ),
                )
            }
        }
    }
}

/**
 * Calls ctaOnClick once per tap and returns its Unit result. It holds no state.
 */
private fun runCtaClick(ctaOnClick: () -> Unit) = ctaOnClick()

/** Preset of [CtaCard] with its default banner image. */
@Composable
fun DefaultCtaCard(onCtaClick: () -> Unit) {
    // The banner comes from the CtaCard default, so only the icon and the texts are set here.
    CtaCard(
        secondIconRes = R.drawable.ic_circle_arrow_right,
        text = stringResource(id = R.string.slider_3_description),
        ctaText = stringResource(id = R.string.get_started),
        ctaOnClick = onCtaClick,
    )
}

/** Alternative preset of [CtaCard] with another icon and text. */
@Composable
fun AltCtaCard(ctaOnClick: () -> Unit) {
    // This uses the same default banner and action label as DefaultCtaCard. Only the icon and
    // description differ.
    CtaCard(
        secondIconRes = R.drawable.ic_arrow_forward,
        text = stringResource(id = R.string.slider_2_description),
        ctaText = stringResource(id = R.string.get_started),
        ctaOnClick = ctaOnClick,
    )
}
