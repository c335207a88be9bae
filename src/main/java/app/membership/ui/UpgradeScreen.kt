/*
 * Draws the upgrade screen in Compose from MembershipUpgradeViewModel's uiState. The flow is
 * collected, and only its Content case is rendered, as one scrolling black column. Every tap goes
 * straight to a view-model method or to onBack, so the composable holds no state beyond the scroll
 * position. The private link helper gives every text link the same underlined white style.
 */
package app.membership.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.slider.UrlImage
import co.lanvevio.lanvevio.R

/**
 * The upgrade screen: the plan's picture, headline and benefits, its yearly and monthly offers and
 * the purchase button, with the legal, restore and pro-code links. Nothing is drawn while loading.
 */
@Composable
fun renderUpgradeScreen(
    viewModel: MembershipUpgradeViewModel = hiltViewModel(),
    onBack: () -> Unit
) {
    // collectAsState recomposes this function on each new uiState value, so the screen follows the
    // view model without manual observation.
    val state by viewModel.uiState.collectAsState()
    // The safe cast returns early for every non-Content state, so no layout below runs without
    // content.
    val content = state as? UpgradeUiState.Content ?: return
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The back image is made tappable with clickable rather than being a button, and its tap
        // calls only onBack, never the view model.
        Image(
            painterResource(R.drawable.back_img),
            contentDescription = "back_button",
            modifier = Modifier.clickable { onBack() }
        )
        // The image is drawn full width and a fixed 180 dp tall, whatever the remote image's own
        // proportions.
        UrlImage(content.assetUrl, Modifier.fillMaxWidth().height(180.dp))
        Text(content.headerText, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        // One row per benefit, in list order; an empty list leaves no rows.
        content.planBenefits.forEach { benefit ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(painterResource(benefit.assetId), contentDescription = null, modifier = Modifier.size(24.dp))
                Spacer(Modifier.size(8.dp))
                Text(benefit.text, color = Color.White)
            }
        }
        Text(content.plansTitle, color = Color.White, fontWeight = FontWeight.Bold)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Both cards get weight 1, so they split the row evenly, and each reports a choice
            // through selectOffer.
            offerCard(content.planModel.yearlyOffer, Modifier.weight(1f), viewModel::selectOffer)
            offerCard(content.planModel.monthlyOffer, Modifier.weight(1f), viewModel::selectOffer)
        }
        // The button only notifies the view model; whatever the purchase does happens there.
        Button(onClick = viewModel::onSubscribeClicked, modifier = Modifier.fillMaxWidth()) {
            Text(content.purchaseButton)
        }
        // SpaceEvenly spreads the three links across the full width.
        Row(horizontalArrangement = Arrangement.SpaceEvenly, modifier = Modifier.fillMaxWidth()) {
            link(stringResource(R.string.privacy_policy), viewModel::onPrivacyPolicyClicked)
            link(stringResource(R.string.terms_of_use), viewModel::onTermsOfUseClicked)
            link(stringResource(R.string.restore_purchases), viewModel::onHelpClicked)
        }
        // The pro-code link sits alone below the row and calls onCloseClicked.
        link(stringResource(R.string.pro_code_link), viewModel::onCloseClicked)
    }
}

/**
 * Underlined, centered white text made tappable with clickable; every link on this screen uses it.
 */
@Composable
private fun link(text: String, onClick: () -> Unit) {
    Text(
        text,
        modifier = Modifier.clickable { onClick() },
        color = Color.White,
        textAlign = TextAlign.Center,
        textDecoration = TextDecoration.Underline
    )
}
