/*
 * Builds the membership upgrade screen as one centered column: an optional title, the plan offers,
 * a full-width purchase button labelled with the amount, an optional subtitle and a row with terms
 * and privacy links. No state is kept here. Each user action goes straight to the lambda the
 * caller passed in, and offer taps forward the String that planOffers reports to onPlanSelected.
 */
package app.upgrade.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.membership.ui2.planOffers
import app.membership.ui2.terms
import co.lanvevio.lanvevio.R
import app.navigation.drawBrushBehind
import app.slider.ClickableItem
import app.ui.priceBrush
import app.ui.showSuccessText
import app.ui.showTrailingText
import app.ui.theme.Theme
import app.ui.theme.getColorResId
import co.lanvevio.lanvevio.models.membership_upgrade.PlanModel

@Composable
internal fun planActionButton(onClick: () -> Unit = {}, amount: String = "") {
	// clip comes before drawBrushBehind, so the price brush is painted only inside the rounded
	// shape. The horizontal padding is applied first, which keeps the brush and the tap area inset
	// from both edges.
	val modifier: Modifier = Modifier
		.fillMaxWidth()
		.padding(
			horizontal = dimensionResource(id = R.dimen.common_padding),
			vertical = 0.dp,
		)
		.height(dimensionResource(id = R.dimen.button_height))
		.clip(RoundedCornerShape(dimensionResource(id = R.dimen.normal_rounding)))
		.drawBrushBehind { priceBrush(it) }

	// clickable sits on the Box, so the whole clipped button area takes taps. With the default
	// empty lambda, a tap still registers but does nothing.
	Box(
		modifier = modifier.clickable(onClick = onClick),
	) {
		// With the default empty amount, the button shows the brush and no label.
		showSuccessText(
			text = amount,
			textAlign = TextAlign.Center,
			modifier = Modifier.align(Alignment.Center),
		)
	}
}


@Composable
internal fun upgradeScreen(
	theme: Theme,
	title: String = "",
	planModel: PlanModel,
	amount: String = "",
	subtitle: String = "",
	onPlanSelected: (String) -> Unit = {},
	onClick: () -> Unit = {},
	onTermsAction: () -> Unit = {},
	onPrivacyAction: () -> Unit = {},
) {
	Column(
		Modifier
			.fillMaxWidth()
			.wrapContentHeight(),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.CenterHorizontally,
	) {
		// The title and its spacer are skipped together, so when the title is empty the offers
		// begin at the top of the column.
		if (title.isNotEmpty()) {
			showTrailingText(
				text = title,
				color = theme.getColorResId(),
				textAlign = TextAlign.Center,
				modifier = Modifier.align(Alignment.CenterHorizontally),
			)
			Spacer(modifier = Modifier.padding(dimensionResource(id = R.dimen.fifth_of_padding)))
		}

		// The offers list gets the same horizontal padding as the button, so the two line up at
		// both edges.
		planOffers(
			modifier = Modifier
				.padding(horizontal = dimensionResource(id = R.dimen.common_padding))
				.fillMaxWidth()
				.wrapContentHeight(),
			planModel = planModel,
			onOfferClicked = onPlanSelected,
			theme = theme,
		)

		// This gap is a fixed 16 dp, not one of the dimension resources used for the other
		// spacers.
		Spacer(modifier = Modifier.padding(16.dp))
		planActionButton(onClick = onClick, amount = amount)
		Spacer(modifier = Modifier.padding(dimensionResource(id = R.dimen.fifth_of_padding)))
		// An empty subtitle is skipped, but the spacer above it stays, so the gap before the terms
		// row remains.
		if (subtitle.isNotEmpty()) {
			showTrailingText(
				text = subtitle,
				color = theme.getColorResId(),
				textAlign = TextAlign.Center,
				modifier = Modifier.align(Alignment.CenterHorizontally),
			)
		}
		// The labels come from string resources on each composition, and terms receives the items
		// in this order, with terms first and privacy second.
		val items = listOf(
			ClickableItem(label = stringResource(id = R.string.polish_terms), onClick = onTermsAction),
			ClickableItem(label = stringResource(id = R.string.privacy_policy), onClick = onPrivacyAction),
		)
		// terms always gets Theme.LIGHT, whatever theme the caller passed for the rest of the
		// screen.
		terms(
			modifier = Modifier.padding(dimensionResource(id = R.dimen.fifth_of_padding)),
			theme = Theme.LIGHT,
			items = items
		)
	}
}
