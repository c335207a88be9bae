/*
 * Sealed state of the newer upgrade screen: the composable renders only Content. Loading is an
 * object, so every loading state is the same single instance.
 */
package app.membership.ui2

import co.lanvevio.lanvevio.models.membership_upgrade.LottieBenefit
import co.lanvevio.lanvevio.models.membership_upgrade.PlanModel

/** The upgrade screen: loading, or the plan's texts, benefits and offers. */
sealed interface UiState {
    object Loading : UiState

    data class Content(
        val headline: String,
        val benefits: List<LottieBenefit>,
        val buttonText: String,
        val disclaimerText: String,
        val planModel: PlanModel
    ) : UiState
}
