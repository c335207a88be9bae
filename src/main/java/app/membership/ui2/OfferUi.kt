/*
 * Draws one selectable membership offer card with Jetpack Compose. The card shows the title, a
 * price and a billing line on the left, and the offer's own price and period, plus an optional
 * introductory-price line, on the right. For yearly offers, a "save" badge is pinned to the top
 * end of the card. The badge reports its measured height back into overlayHeight; the outer box
 * pads its top by half that height and the badge lifts itself by the same half, so it sits across
 * the card's top edge. Tapping anywhere on the card triggers a haptic pulse and passes the offer's
 * id to onClick.
 */
package app.membership.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.models.membership_upgrade.OfferModel
import co.lanvevio.lanvevio.models.membership_upgrade.SaveLabel
import co.lanvevio.lanvevio.models.membership_upgrade.TrialType
import app.ui.theme.Theme
import app.ui.theme.applyBackgroundColor
import app.ui.theme.applyOfferBorderColor
import app.ui.theme.applyPlanOverlayBgColor
import app.ui.theme.labelMediumStandardNegative
import app.ui.theme.titleSmallAlternate
import app.ui.theme.titleSmallStandardAlternate

@Composable
fun renderOfferItem(offer: OfferModel, modifier: Modifier = Modifier, theme: Theme,onClick: (String) -> Unit = {}) {
    val hapticFeedback = LocalHapticFeedback.current
    // Starts at 0, so the first frame has no top padding and the badge is not lifted. After the
    // badge is measured, this state changes and the card recomposes with the real value.
    var overlayHeight by remember { mutableIntStateOf(0) }
    val density = LocalDensity.current
    // Integer division rounds odd heights down; a 41 px badge gives 20 px, which is then converted
    // to dp for the padding.
    val overlayOffset = with(density) { (overlayHeight/2).toDp() }
    // Holds the inner card's measured size, which the overlay background modifier uses; it is
    // Size.Zero until the first layout pass.
    var highLightSize by remember { mutableStateOf(Size.Zero) }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(top= overlayOffset)
            .composed {
                // Using composed keeps this remembered source tied to the modified element across
                // recompositions.
                val interactionSource = remember { MutableInteractionSource()  }
                // With indication set to null there is no ripple, so the haptic pulse is the only
                // tap feedback.
                clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                    offer.offerId.let(onClick)
                }
            },
        contentAlignment = Alignment.Center
    ) {

        // The clip comes before the border and overlay modifiers, so they are drawn inside the
        // rounded shape.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(dimensionResource(R.dimen.offer_card_corner_radius)))
                .fillMaxWidth()
                .wrapContentHeight()
                .onSizeChanged { size -> highLightSize = size.toSize() }
                .applyOfferBorderColor(theme, offer.isSelected).applyPlanOverlayBgColor(theme, offer.isSelected,highLightSize = highLightSize ),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.wrapContentHeight().fillMaxWidth().padding(dimensionResource(R.dimen.offer_save_text_padding_horiz)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ){
                renderTitleAndPrice(offer,theme)
                renderOfferContent(offer,theme)

            }
        }

        // Only yearly offers get a badge; without one, overlayHeight is never written by this box.
        if (offer.offerPeriodType is SaveLabel.YearlySaveLabel) {
            // The text is the localized save word, a single space, then the offer's saveText.
            val savePriceLabel = stringResource(R.string.offer_label_save) + " " + (offer.offerPeriodType as SaveLabel.YearlySaveLabel).saveText

            // The badge is a second child of the outer box, so it is drawn over the card rather
            // than laid out inside it.
            renderPriceRowLabel(
                modifier = Modifier.align(Alignment.TopEnd),
                title = savePriceLabel,
                height = overlayHeight,
                onSizeChanged = { size ->
                    overlayHeight = size.height
                },
                theme = theme

            )

        }
    }
}

@Composable
private fun renderTitleAndPrice(offer: OfferModel, theme: Theme) {

    Column(modifier = Modifier.wrapContentWidth(), verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.padding_space_xs)), horizontalAlignment = Alignment.Start) {
        theme.titleSmallAlternate()(
            offer.title,
            TextAlign.Start,
            Modifier
        )
        // This column shows the other period's price: a monthly offer shows the yearly price with
        // the year suffix, and a yearly offer shows the monthly price with the month suffix. The
        // right-hand column shows the offer's own period. Because this when is an expression with
        // no else branch, it must cover every SaveLabel case.
        val price = when(offer.offerPeriodType) {
            SaveLabel.MonthlySaveLabel -> offer.yearlyPrice + stringResource(R.string.year)
            is SaveLabel.YearlySaveLabel -> offer.monthlyPrice + stringResource(R.string.month)
        }

        theme.titleSmallStandardAlternate()(
            price,
            TextAlign.Start,
            Modifier
        )

        // The billing line follows the offer's own period, not the price shown just above it.
        theme.titleSmallStandardAlternate()(
            when (offer.offerPeriodType) {
                is SaveLabel.YearlySaveLabel -> stringResource(R.string.cta_payment_billed_yearly)
                SaveLabel.MonthlySaveLabel -> stringResource(R.string.cta_payment_billed_monthly)
            },
            TextAlign.Start,
            Modifier
        )

    }
}

@Composable
fun renderPriceRow(periodType: SaveLabel,  monthlyPrice: String,yearlyPrice: String, theme: Theme) {
    // Picks the price and its unit together, so a monthly period always pairs monthlyPrice with
    // the month suffix.
    val pairPriceLabel = when(periodType) {
        is SaveLabel.MonthlySaveLabel -> monthlyPrice to stringResource(R.string.month)
        is SaveLabel.YearlySaveLabel -> yearlyPrice to stringResource(R.string.year)
    }

    val priceLabel = pairPriceLabel.first
    val periodLabel = pairPriceLabel.second

    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Bottom
    ){
        // Only the price is aligned by first baseline; the unit text follows the row's bottom
        // alignment.
        theme.titleSmallAlternate()(
            priceLabel,
            TextAlign.Start,
            Modifier.alignBy(FirstBaseline)
        )
        theme.titleSmallStandardAlternate()(
            periodLabel,
            TextAlign.Start,
            Modifier
        )

    }
}

@Composable
fun renderPriceRowLabel(modifier: Modifier=Modifier, title: String,
                             height:Int, onSizeChanged: (IntSize) -> Unit,theme: Theme) {
    // Keeps the badge's measured size for applyBackgroundColor; it is Size.Zero on the first
    // frame.
    var boxSize by remember {mutableStateOf(Size.Zero)}

     Box(
         modifier = modifier
             .onSizeChanged { size -> boxSize = size.toSize(); onSizeChanged(size) }
             // lift the label by half of the given height so it overlaps the card's top edge
             .offset {
                 val offsetX =0
                 // For a 40 px height, the badge moves up by 20 px. The offset only shifts
                 // placement and does not change the measured size, so it does not trigger
                 // onSizeChanged again.
                 val offsetY = -(height / 2)
                 IntOffset(offsetX, offsetY)
             }
             .wrapContentWidth()
             .clip(RoundedCornerShape(dimensionResource(R.dimen.offer_save_text_padding_horiz)))
             .background(Color.Transparent)
             .applyBackgroundColor(theme, boxSize),
         contentAlignment = Alignment.Center
     ) {
        // The horizontal padding reuses the dimension used for the corner radius above.
        theme.labelMediumStandardNegative()(
            title,
            TextAlign.Start,
            Modifier.padding(
                horizontal = dimensionResource(R.dimen.offer_save_text_padding_horiz),
                vertical = dimensionResource(R.dimen.offer_save_text_padding_vert)
            )
        )

    }
}

@Composable
private fun renderIntroductoryLabel(theme: Theme, periodType: SaveLabel, introductoryPeriod: Int, continuationPrice: String?) {
    // introductoryPeriod is both the plural quantity and the format argument; for example, 3
    // selects the plural form for 3 and inserts the number 3.
    val offerPriceLabel =  when(periodType) {
        is SaveLabel.YearlySaveLabel -> pluralStringResource(R.plurals.offer_payment_intro_yearly, introductoryPeriod, introductoryPeriod)
        is SaveLabel.MonthlySaveLabel -> pluralStringResource(R.plurals.offer_payment_intro_monthly, introductoryPeriod, introductoryPeriod)
    }
    // A null continuationPrice is replaced with an empty argument, so formatting does not receive
    // null.
    val introPriceLabel = stringResource(R.string.offer_payment_intro_price, continuationPrice ?: "")
    // The period sentence comes first, followed by the price sentence, joined by a comma and a
    // space.
    val introLabel = "$offerPriceLabel, $introPriceLabel"
    theme.titleSmallStandardAlternate()(
        introLabel,
        TextAlign.Start,
        Modifier
    )
}

@Composable
private fun renderOfferContent(offer: OfferModel, theme: Theme){
    // Unlike the left column, this column centers its children horizontally.
    Column(
        modifier = Modifier.wrapContentWidth(),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.padding_space_xs)),
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        renderPriceRow(
            periodType = offer.offerPeriodType,
            monthlyPrice = offer.monthlyPrice,
            yearlyPrice = offer.yearlyPrice,
            theme = theme
        )

        // Only introductory pricing adds this second line; the cast below repeats the type check
        // on the property.
        if ( offer.offerPricingType is TrialType.IntroductoryType){
            renderIntroductoryLabel(
                theme = theme,
                periodType = offer.offerPeriodType,
                introductoryPeriod = (offer.offerPricingType as TrialType.IntroductoryType).introductoryPeriod,
                continuationPrice = offer.continuationPrice
            )
        }
    }
}
