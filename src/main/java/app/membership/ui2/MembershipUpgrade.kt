/*
 * Builds the newer membership upgrade screen in Compose. The public membershipUpgradeScreen
 * collects MembershipUpgradeViewModel's uiStateFlow. For Content, it hands the state and
 * view-model callbacks to the private overload, which stacks backHeader, a Carousel of featureItem
 * pages, planOffers and purchaseFooter in one scrolling column. Each carousel page plays its
 * Lottie animation once through lottieView and then asks the carousel to move on, so the
 * animation's end drives paging. The footer button goes through hapticClick, which gives feedback
 * before the action. The smaller composables take plain values and lambdas, so nothing below the
 * top-level function touches the view model.
 */
package app.membership.ui2

import co.lanvevio.lanvevio.R
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import app.ui.theme.Theme
import app.ui.theme.linkTextColor
import app.ui.buttonBackgroundShader
import app.ui.dimenToSp
import app.ui.featureBackgroundShader
import app.ui.modifier.shaderBackground
import app.ui.showBodyText
import app.ui.showButtonText
import app.ui.showCaptionText
import app.ui.showHeaderText
import app.utils.pxToDp
import co.lanvevio.lanvevio.models.membership_upgrade.PlanModel
import app.slider.Carousel
import app.slider.ScrollOrigin
import app.slider.ClickableItem
import app.slider.ClickableItemsRow
import app.slider.ClickableLinksText
import app.slider.IconImage
import app.slider.rememberCarouselState

/**
 * A single page of the benefits carousel.
 * Shows a Lottie animation with the feature text below it; the content fades in and out with [visible].
 */
@Composable
fun featureItem(
    text: String,
    lottieId: Int,
    scrollToNextPage: () -> Unit,
    visible: Boolean
) {
    // clip comes first, so both the background color and the shader are cut to the rounded
    // corners; the card then fills its carousel slot.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(dimensionResource(R.dimen.corner_radius_card)))
            .background(colorResource(R.color.membership_upgrade_background))
            .shaderBackground { featureBackgroundShader(it.size) }
            .fillMaxSize()
    ) {
        // Only the content fades; the rounded, shaded card behind it stays drawn while the page is
        // not visible.
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // padding_tiny is applied inside fillMaxSize, so it insets the content from the card
            // edge rather than shrinking the card.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(dimensionResource(R.dimen.padding_tiny))
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The weight lets the animation take all height left after the text, so the text
                // stays at the bottom of the card.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    // Moves the carousel on once the animation has played through
                    lottieView(lottieId, Modifier.fillMaxWidth(), scrollToNextPage)
                }
                // A Spacer with padding and no size measures twice padding_tiny in each direction,
                // which separates the animation from the text.
                Spacer(modifier = Modifier.padding(dimensionResource(R.dimen.padding_tiny)))
                // The text gets side padding and a bottom inset on top of the column's padding, so
                // it stays clear of the rounded corners.
                showBodyText(
                    text,
                    TextAlign.Center,
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimensionResource(R.dimen.padding_large))
                        .padding(bottom = dimensionResource(R.dimen.padding_medium))
                )
            }
        }
    }
}

/**
 * Header with a back button on the left and a title that is padded to clear the button.
 */
@Composable
fun backHeader(
    headerText: String,
    onBack: () -> Unit = {}
) {
    // Starts at zero so the title is first laid out with only the fixed extra padding; once the
    // icon is positioned its measured width is written here and the title recomposes with padding
    // that clears it.
    var iconWidthInDp by remember { mutableStateOf(0.dp) }
    // The Box lets the icon and the title overlap; only the title's padding keeps them apart.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(R.dimen.padding_membership_top))
    ) {
        // The start padding comes before onGloballyPositioned, so the reported width excludes it.
        // clickable comes after, so the padding is not part of the tap area. Because the callback
        // runs after layout, the first frame lays out the title with zero icon width, and a second
        // pass corrects it.
        IconImage(
            Modifier
                .align(Alignment.TopStart)
                .padding(start = dimensionResource(R.dimen.padding_large))
                .onGloballyPositioned { coordinates ->
                    iconWidthInDp = coordinates.size.width.pxToDp().dp
                }
                .clickable { onBack() },
            R.drawable.ic_back_arrow,
            "back button"
        )
        // The title spans the full width with equal padding on both sides, the icon width plus
        // padding_list_top, so it stays centered on screen while clearing the icon. For example, a
        // 24 dp icon with 16 dp of extra padding leaves 40 dp on each side.
        showHeaderText(
            headerText,
            TextAlign.Center,
            Modifier
                .align(Alignment.TopCenter)
                .padding(horizontal = iconWidthInDp + dimensionResource(R.dimen.padding_list_top))
                .padding(top = dimensionResource(R.dimen.padding_membership_header_top))
                .fillMaxWidth()
        )
    }
}

/**
 * Row of clickable text links, colored for the given [theme].
 */
@Composable
fun terms(
    modifier: Modifier = Modifier,
    theme: Theme,
    items: List<ClickableItem>
) {
    // This only picks the link color for the theme; layout and click handling belong to
    // ClickableItemsRow.
    ClickableItemsRow(items, modifier, linkTextColor(theme))
}

/**
 * Content of the membership upgrade screen: header, benefits carousel, plan offers and purchase footer.
 */
@Composable
private fun membershipUpgradeScreen(
    uiState: UiState.Content,
    theme: Theme,
    onBackPressed: () -> Unit = {},
    onOfferClicked: (String) -> Unit = {},
    onUpgradeClicked: () -> Unit = {},
    onProCodeClicked: () -> Unit = {},
    onPrivacyClick: () -> Unit = {},
    onTermsClick: () -> Unit = {},
    onRestoreClick: () -> Unit = {},
    onCarouselSwiped: (ScrollOrigin, Int) -> Unit
) {
    // Carousel pages take a percentage of the screen width
    val itemWidth = LocalConfiguration.current.screenWidthDp.dp * (integerResource(R.integer.carousel_item_width_percent) / 100f)
    // The carousel state is sized from the benefits list, so indexes passed to content stay within
    // uiState.benefits.
    val carouselState = rememberCarouselState(uiState.benefits.size)

    // verticalScroll lets the whole page scroll when the sections are taller than the screen; the
    // background uses the same color resource as featureItem's card.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.membership_upgrade_background))
            .verticalScroll(rememberScrollState())
    ) {
        // The headline doubles as the back header's title, and onBackPressed is its back action.
        backHeader(uiState.headline, onBackPressed)
        // This is the same padding-only Spacer pattern as between the later sections: each such
        // gap is twice padding_section_bottom tall.
        Spacer(modifier = Modifier.padding(dimensionResource(R.dimen.padding_section_bottom)))
        // A page is drawn only for a benefit with a lottieId; a benefit whose lottieId is null
        // still counts toward the carousel size but gets an empty slot. With a 400 dp wide screen
        // and a width percent of 80, itemWidth is 400 * 0.8 = 320 dp.
        Carousel(
            state = carouselState,
            spaceBetweenItems = itemWidth,
            itemContent = { index, visible, scrollToNextPage ->
                uiState.benefits[index].lottieId?.let { lottieId ->
                    featureItem(uiState.benefits[index].text, lottieId, scrollToNextPage, visible)
                }
            },
            onCarouselSwiped = onCarouselSwiped
        )
        Spacer(modifier = Modifier.padding(dimensionResource(R.dimen.padding_section_bottom)))
        // The offers are always drawn with Theme.DARK whatever the theme parameter is; only the
        // footer follows theme.
        planOffers(
            modifier = Modifier
                .padding(horizontal = dimensionResource(R.dimen.padding_plan_offers_horizontal))
                .fillMaxWidth()
                .wrapContentHeight(),
            planModel = uiState.planModel,
            onOfferClicked = onOfferClicked,
            theme = Theme.DARK
        )
        Spacer(modifier = Modifier.padding(dimensionResource(R.dimen.padding_section_bottom)))
        // onUpgradeClicked becomes the footer button's onSecured action, run after the haptic
        // feedback.
        purchaseFooter(
            theme = theme,
            ctaButtonText = uiState.buttonText,
            onSecured = onUpgradeClicked,
            onProCodeClick = onProCodeClicked,
            onPrivacyClick = onPrivacyClick,
            onTermsClick = onTermsClick,
            onRestoreClick = onRestoreClick
        )
        // The bottom gap is twice padding_medium, so the links do not touch the edge when the page
        // is scrolled to the end.
        Spacer(modifier = Modifier.padding(dimensionResource(R.dimen.padding_medium)))
    }
}

/**
 * Plays a Lottie animation once and calls [onAnimationEnd] when it has finished.
 */
@Composable
fun lottieView(
    lottieId: Int,
    modifier: Modifier = Modifier,
    onAnimationEnd: () -> Unit = {},
    isPlaying: Boolean = true
) {
    // The composition is null until the raw resource has loaded, and LottieAnimation draws nothing
    // until then.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(lottieId))
    // With iterations = 1, progress runs from 0 to 1 once and stays at 1; isPlaying = false pauses
    // it where it is.
    val progress by animateLottieCompositionAsState(
        composition,
        isPlaying = isPlaying,
        iterations = 1
    )
    LaunchedEffect(progress) {
        if (progress == 1f) {
            // The effect is keyed on progress, so it runs once each time progress changes and
            // calls back only when the single iteration reaches the end; with iterations = 1 that
            // happens at most once per play.
            onAnimationEnd()
        }
    }
    // Progress is passed as a lambda so the animation reads it at draw time.
    LottieAnimation(composition, { progress }, modifier.wrapContentSize())
}

/**
 * Membership upgrade screen backed by its view model.
 *
 * @param viewModel The [MembershipUpgradeViewModel] holding the screen state and handling its actions.
 * @param onBackPressed Callback invoked after the back button was handled by the view model.
 */
@Composable
fun membershipUpgradeScreen(
    viewModel: MembershipUpgradeViewModel = hiltViewModel(),
    onBackPressed: () -> Unit
) {
    // collectAsState without an initial value starts from the StateFlow's current value, so the
    // first frame already reflects it.
    val uiState by viewModel.uiStateFlow.collectAsState()

    // Theme.DARK is fixed here. The back lambda calls viewModel.trackScreenView first and the
    // caller's onBackPressed second, so the view model is told before the host acts.
    when (uiState) {
        is UiState.Content -> {
            // The cast is needed because uiState is a delegated property, which Kotlin does not
            // smart cast after the type check.
            membershipUpgradeScreen(
                uiState = uiState as UiState.Content,
                theme = Theme.DARK,
                onBackPressed = {
                    viewModel.trackScreenView()
                    onBackPressed()
                },
                onOfferClicked = viewModel::selectOffer,
                onUpgradeClicked = viewModel::onPurchaseClicked,
                onProCodeClicked = viewModel::onDismissClicked,
                onPrivacyClick = viewModel::onPrivacyPolicyClicked,
                onTermsClick = viewModel::onTermsOfUseClicked,
                onRestoreClick = viewModel::onRestorePurchasesClicked,
                onCarouselSwiped = viewModel::trackSwipe
            )
        }

        // Nothing is drawn while loading.
        UiState.Loading -> Unit
    }
}

/**
 * Shows the yearly and the monthly offer of [planModel] one below the other.
 */
@Composable
fun planOffers(
    modifier: Modifier,
    planModel: PlanModel,
    onOfferClicked: (String) -> Unit = {},
    theme: Theme
) {
    // spacedBy puts padding_membership_links only between the two offer items, not around them.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.padding_membership_links))
    ) {
        // The yearly offer is always shown above the monthly one.
        renderOfferItem(planModel.yearlyOffer, theme = theme, onClick = onOfferClicked)
        renderOfferItem(planModel.monthlyOffer, theme = theme, onClick = onOfferClicked)
    }
}

/**
 * Text with a clickable pro code link.
 */
@Composable
fun proCodeText(
    modifier: Modifier = Modifier,
    onProCodeClick: () -> Unit = {}
) {
    // The full sentence and the part that acts as a link come from two resources; the link string
    // is the key of the action map passed below.
    val text = stringResource(R.string.membership_pro_code_text)
    val linkText = stringResource(R.string.pro_code_link)
    // The plain text and the link span share one color, so the span adds only the underline;
    // FontWeight(400) is the normal weight.
    ClickableLinksText(
        modifier.padding(vertical = dimensionResource(R.dimen.padding_membership_links)),
        text,
        mapOf(linkText to { onProCodeClick() }),
        TextStyle(
            color = colorResource(R.color.membership_link_text),
            fontSize = dimenToSp(R.dimen.membership_link_text_size),
            fontWeight = FontWeight(400),
            fontFamily = FontFamily(Font(R.font.lato_regular)),
            lineHeight = dimenToSp(R.dimen.membership_link_line_height)
        ),
        SpanStyle(
            color = colorResource(R.color.membership_link_text),
            textDecoration = TextDecoration.Underline
        )
    )
}

/**
 * Renders the bottom action area: the [title] label, the call-to-action button,
 * the pro code link and a row of terms, privacy and restore links.
 *
 * @param theme The [Theme] controlling the link colors.
 * @param title The label shown above the call-to-action button.
 * @param ctaButtonText The label displayed on the primary call-to-action button.
 * @param onSecured Callback invoked when the user taps the primary call-to-action button.
 */
@Composable
fun purchaseFooter(
    modifier: Modifier = Modifier,
    theme: Theme,
    title: String? = "Secured by the Play store. Cancel anytime.",
    ctaButtonText: String,
    onSecured: () -> Unit = {},
    onProCodeClick: () -> Unit = {},
    onPrivacyClick: () -> Unit = {},
    onTermsClick: () -> Unit = {},
    onRestoreClick: () -> Unit = {}
) {
    // This is read here during composition, because a CompositionLocal cannot be read inside the
    // clickable lambda.
    val haptics = LocalHapticFeedback.current
    // The caller's modifier is applied first, then full width and the footer's side padding, and
    // everything is centered horizontally.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = dimensionResource(R.dimen.padding_footer_horizontal)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The caption defaults to the store note; callers here do not pass a title, so the default
        // is always used on this screen.
        showCaptionText(
            title,
            TextAlign.Center,
            Modifier.padding(bottom = dimensionResource(R.dimen.padding_medium))
        )
        // The button is a clickable box with a shader background instead of a standard button, so
        // its gradient fills the rounded shape.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.purchase_button_height))
                .clip(RoundedCornerShape(dimensionResource(R.dimen.corner_radius_button)))
                .shaderBackground { buttonBackgroundShader(it.size) }
                .clickable { hapticClick(haptics, onSecured) }
        ) {
            // The label is centered in the shaded box; the box height comes from
            // purchase_button_height, not from the text.
            showButtonText(ctaButtonText, TextAlign.Center, Modifier.align(Alignment.Center))
        }
        // Only the callback is passed on; proCodeText keeps its default modifier and its own
        // vertical padding.
        proCodeText(onProCodeClick = onProCodeClick)
        // The links appear in list order (terms, privacy, restore purchases), each with its own
        // callback.
        terms(
            theme = theme,
            items = listOf(
                ClickableItem(stringResource(R.string.terms_title), onTermsClick),
                ClickableItem(stringResource(R.string.privacy_title), onPrivacyClick),
                ClickableItem(stringResource(R.string.restore_purchases), onRestoreClick)
            )
        )
    }
}

/**
 * Wraps an action with a long-press haptic click.
 */
private fun hapticClick(haptics: HapticFeedback, onClick: () -> Unit) {
    // The feedback is performed before the action, so the user feels it even if the action
    // navigates away or takes time.
    haptics.performHapticFeedback(HapticFeedbackType.LongPress)
    onClick()
}
