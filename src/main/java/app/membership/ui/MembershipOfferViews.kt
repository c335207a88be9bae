/*
 * Builds the Compose views for one membership offer: a selectable card that shows the offer's
 * price, billing captions, an optional bottom banner and a title badge that straddles the card's
 * top edge. offerCard drives the other functions and passes the OfferModel's period type
 * (SaveLabel) and pricing type (TrialType) down to offerPriceTexts, offerPricingInfoCaption and
 * offerPricingInfo, which each pick their texts by those cases. The title and the card share one
 * piece of state. offerTitle reports its measured height back to offerCard, which then pads the
 * card down by half that height while the title lifts itself up by the same half. Selection comes
 * only from offer.isSelected, and tapping the card only reports the offer id through onSelect.
 */
package app.membership.ui

import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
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
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.models.membership_upgrade.OfferModel
import co.lanvevio.lanvevio.models.membership_upgrade.SaveLabel
import co.lanvevio.lanvevio.models.membership_upgrade.TrialType
import designsystem.CaptionText
import designsystem.HighlightText
import designsystem.PricePeriodText
import designsystem.PriceText
import designsystem.SelectedTitleText
import designsystem.UnselectedTitleText
import designsystem.selectedBorderBrush
import designsystem.selectedCardBrush
import designsystem.selectedInfoBrush
import designsystem.selectedTitleBrush
import designsystem.unselectedBorderBrush
import designsystem.unselectedCardBrush
import designsystem.unselectedInfoBrush
import designsystem.unselectedTitleBrush
import app.navigation.drawBrushBehind as backgroundBrush

/**
 * Shows the price for the offer's billing period followed by its period suffix. For example, a
 * yearly offer shows yearlyPrice and then the per-year string. Both texts align on their last
 * baseline, so the period text sits on the price's baseline.
 */
@Composable
fun offerPriceTexts(
    offerPeriodType: SaveLabel,
    monthlyPrice: String,
    yearlyPrice: String,
) {
    //price details
    val (priceLabel: String, periodLabel: String) = when (offerPeriodType) {
        is SaveLabel.MonthlySaveLabel -> {
            // This when is used as an expression, so it must be exhaustive, which makes the
            // monthly and yearly labels the only SaveLabel cases. Each branch returns a price and
            // period pair that is destructured above.
            monthlyPrice to stringResource(R.string.per_month)
        }

        is SaveLabel.YearlySaveLabel -> {
            yearlyPrice to stringResource(R.string.per_year)
        }
    }

    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Bottom,
    ) {
        PriceText(
            priceLabel,
            TextAlign.Center,
            Modifier.alignBy(androidx.compose.ui.layout.LastBaseline),
        )
        PricePeriodText(
            periodLabel,
            TextAlign.Center,
            Modifier.alignBy(androidx.compose.ui.layout.LastBaseline),
        )
    }
}

/**
 * Draws the title badge and reports its measured size through onSizeChanged, and the caller feeds
 * that height back as overlayHeight. With an overlayHeight of 40 px the badge is drawn 20 px
 * higher, so half of it lies above its laid-out position. On the first composition overlayHeight
 * is 0, so the badge is not lifted until its size has been reported.
 */
@Composable
fun offerTitle(
    modifier: Modifier = Modifier,
    title: String,
    isSelected: Boolean,
    overlayHeight: Int,
    onSizeChanged: (IntSize) -> Unit,
) {
    Box(
        modifier = modifier
            .onSizeChanged { size ->
                onSizeChanged(size)
            }
            // lifts the title by half its height
            .offset {
                // The negative y moves the badge up. Integer division halves the height, so an odd
                // height such as 41 px lifts the badge by 20 px.
                IntOffset(0, -(overlayHeight / 2))
            }
            .wrapContentSize()
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_7)))
            .backgroundBrush { size ->
                if (isSelected) {
                    selectedTitleBrush(size)
                } else {
                    unselectedTitleBrush(size)
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // Selected and unselected badges differ only in text style and background brush. The
        // padding is the same, so switching selection does not change the badge size.
        when (isSelected) {
            true -> SelectedTitleText(
                title,
                TextAlign.Center,
                Modifier.padding(
                    horizontal = dimensionResource(R.dimen.dp_7),
                    vertical = dimensionResource(R.dimen.dp_4),
                ),
            )

            false -> UnselectedTitleText(
                title,
                TextAlign.Center,
                Modifier.padding(
                    horizontal = dimensionResource(R.dimen.dp_7),
                    vertical = dimensionResource(R.dimen.dp_4),
                ),
            )
        }
    }
}

/**
 * Lays out one offer inside a fixed-height outer box that is padded at the top by half the title
 * height. It contains the card body with its brushes and border, and the title badge drawn over
 * the body's top edge. Tapping the card calls onSelect with offer.offerId. The card never changes
 * isSelected itself, so a new selection shows only when the caller passes an updated OfferModel.
 */
@Composable
fun offerCard(
    offer: OfferModel,
    modifier: Modifier = Modifier,
    onSelect: (String) -> Unit = {},
) {
    // Holds the title height in pixels, written by offerTitle's size callback. It starts at 0, so
    // the first frame has no top padding and an unlifted badge, and the next recomposition adjusts
    // both.
    var overlayHeight by remember { mutableIntStateOf(0) }
    // Converts half the title height to dp with the current density. For example, 40 px at density
    // 2 gives 20 px, which is 10 dp.
    val offset = with(LocalDensity.current) { (overlayHeight / 2).toDp() }
    // Keeps the card body's last measured size, because the border brush is built outside a draw
    // lambda and needs a size. It stays Size.Zero until the body is first measured.
    var boxSize by remember { mutableStateOf(Size.Zero) }

    // The fixed card height includes the top padding, so the body is offer_card_height minus half
    // the title height.
    Box (
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.offer_card_height))
            // leaves room for the upper half of the title
            .padding(top = offset)
            // selecting the card shows no ripple
            .composed {
                // The remember inside composed keeps one interaction source for this modifier
                // across recompositions.
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) { onSelect(offer.offerId) }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        //main content with overlay
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(dimensionResource(R.dimen.offer_card_corner_radius)))
                .fillMaxSize()
                .onSizeChanged { size ->
                    boxSize = size.toSize()
                }
                .backgroundBrush { size ->
                    if (offer.isSelected) selectedCardBrush(size)
                    else unselectedCardBrush(size)
                }
                .border(
                    1.dp,
                    if (offer.isSelected) selectedBorderBrush(boxSize)
                    else unselectedBorderBrush(boxSize),
                    RoundedCornerShape(dimensionResource(R.dimen.offer_card_corner_radius)),
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            //plan details
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.TopCenter)
                    .padding(top = dimensionResource(R.dimen.offer_card_content_top_padding))
            ) {
                //introductory period
                if (offer.offerPricingType is TrialType.IntroductoryType) {
                    // Only introductory offers get this caption. The cast matches the check above,
                    // so that introductoryPeriod can be read and passed on as both the plural
                    // quantity and the number.
                    offerPricingInfoCaption(
                        offer.offerPeriodType,
                        (offer.offerPricingType as TrialType.IntroductoryType).introductoryPeriod
                    )
                }
                offerPriceTexts(
                    offerPeriodType = offer.offerPeriodType,
                    monthlyPrice = offer.monthlyPrice,
                    yearlyPrice = offer.yearlyPrice,
                )
                // A Spacer with only top padding adds a vertical gap of dp_7 below the price row.
                Spacer(Modifier.padding(top = dimensionResource(R.dimen.dp_7)))

                //monthly equivalent
                if(offer.offerPeriodType is SaveLabel.YearlySaveLabel){
                    // Yearly offers also show monthlyPrice with the per-month string appended
                    // directly, and no separator is added here.
                    CaptionText(
                        offer.monthlyPrice + stringResource(R.string.per_month),
                        TextAlign.Center,
                        Modifier,
                    )
                }

                //charge at next billing
                CaptionText(
                    when (offer.offerPricingType){
                        is TrialType.IntroductoryType -> when (offer.offerPeriodType) {
                            is SaveLabel.YearlySaveLabel -> {
                                // A null continuationPrice is formatted as 0 in the next-price
                                // text.
                                stringResource(R.string.next_price_yearly, offer.continuationPrice ?: 0)
                            }

                            // This branch matches by equality with SaveLabel.MonthlySaveLabel
                            // instead of by type. The nested when must still cover every SaveLabel
                            // case, because its value becomes the caption text.
                            SaveLabel.MonthlySaveLabel -> {
                                stringResource(R.string.next_price_monthly, offer.continuationPrice ?: 0)
                            }
                        }

                        is TrialType.FreeTrialType, is TrialType.BaseOfferType -> when (offer.offerPeriodType) {
                            is SaveLabel.YearlySaveLabel -> stringResource(R.string.today_charge_yearly)
                            // Free-trial and base offers share the same today-charge texts, and
                            // only the billing period selects between them.
                            SaveLabel.MonthlySaveLabel -> stringResource(R.string.today_charge_monthly)
                        }
                    },
                    TextAlign.Center,
                    Modifier,
                )
            }

            //pricing info
            offerPricingInfo(
                modifier = Modifier
                    .align(Alignment.BottomCenter),
                offerPricingType = offer.offerPricingType,
                offerPeriodType = offer.offerPeriodType,
                isSelected = offer.isSelected
            )
        }

        // Overlay title in the middle that overlaps the top padding
        offerTitle(
            modifier = Modifier
                .align(Alignment.TopCenter),
            title = offer.title,
            isSelected = offer.isSelected,
            onSizeChanged = { size ->
                overlayHeight = size.height
            },
            overlayHeight = overlayHeight,
        )
    }
}

/**
 * Picks the yearly or monthly plural resource and passes value as both the quantity and the format
 * argument. For example, a value of 3 selects the plural form for 3 and inserts 3 into it.
 */
@Composable
private fun offerPricingInfoCaption(
    offerPeriodType: SaveLabel,
    value: Int,
){
    val caption = when (offerPeriodType) {
        is SaveLabel.YearlySaveLabel -> pluralStringResource(R.plurals.free_year_trial, value, value)

        is SaveLabel.MonthlySaveLabel -> pluralStringResource(R.plurals.free_month_trial, value, value)
    }
    CaptionText(
        caption,
        TextAlign.Center,
        Modifier,
    )
}

/**
 * Shows at most one bottom banner, and the first matching branch wins. A free-trial offer shows
 * the trial banner even when it is yearly. A yearly offer of any other type shows the savings
 * banner, and a monthly offer of any other type shows nothing.
 */
@Composable
private fun offerPricingInfo(
    modifier: Modifier = Modifier,
    offerPricingType: TrialType,
    offerPeriodType: SaveLabel,
    isSelected: Boolean,
){
    when {
        // offerPricingType is a parameter, so this type check smart-casts it, and freeTrialPeriod
        // can be read directly below.
        offerPricingType is TrialType.FreeTrialType -> {
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .backgroundBrush { size ->
                        when {
                            isSelected -> selectedInfoBrush(size)
                            else -> unselectedInfoBrush(size)
                        }
                    },
                contentAlignment = Alignment.TopStart,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                        .padding(vertical = dimensionResource(R.dimen.dp_4)),
                ) {
                    // The trial period and the free-trial string are joined with a single space,
                    // and a second caption below states that restrictions apply.
                    HighlightText(
                        offerPricingType.freeTrialPeriod + " " +
                                stringResource(R.string.free_trial),
                        TextAlign.Center,
                        Modifier
                            .fillMaxWidth(),
                    )
                    CaptionText(
                        stringResource(R.string.restrictions_apply),
                        TextAlign.Center,
                        Modifier
                            .fillMaxWidth(),
                    )
                }
            }
        }

        // This branch is reached only when the offer is not a free trial. The smart cast exposes
        // saveText for the savings line.
        offerPeriodType is SaveLabel.YearlySaveLabel -> Box(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .backgroundBrush { size ->
                    when {
                        isSelected -> selectedInfoBrush(size)
                        else -> unselectedInfoBrush(size)
                    }
                },
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(vertical = dimensionResource(R.dimen.dp_4)),
            ) {
                // Builds the save string, one space, then saveText, then the per-year string. No
                // space is inserted between saveText and the suffix.
                HighlightText(
                    stringResource(R.string.save) + " " +
                            offerPeriodType.saveText +
                            stringResource(R.string.per_year),
                    TextAlign.Center,
                    Modifier
                        .fillMaxWidth(),
                )
            }
        }

        else -> Unit
    }
}
