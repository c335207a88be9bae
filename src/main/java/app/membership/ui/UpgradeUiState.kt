/*
 * Models the upgrade screen as either a loading placeholder or a Content state that holds all
 * texts, benefits and the plan.
 */
package app.membership.ui

import co.lanvevio.lanvevio.models.membership_upgrade.Benefit
import co.lanvevio.lanvevio.models.membership_upgrade.PlanModel

sealed class UpgradeUiState {

    data class Content(
        val assetUrl: String,
        val headerText: String,
        val planBenefits: List<Benefit>,
        val plansTitle: String,
        val planModel: PlanModel,
        val floatingButtonText: String,
        val purchaseButton: String,
    ) :
        UpgradeUiState()

    /**
     * A singleton with no data, shown while content is not ready.
     */
    data object Loading : UpgradeUiState()

}
