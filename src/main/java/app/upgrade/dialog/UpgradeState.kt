/*
 * The states the upgrade view model publishes: Loading before plans are read, Success holding the
 * plan model and the campaign texts, and Error when no usable plan could be built.
 */
package app.upgrade.dialog

import co.lanvevio.lanvevio.models.membership_upgrade.PlanModel

sealed interface UpgradeState {

    data object LoadingState : UpgradeState {
        override fun toString(): String = "Loading"
    }

    data class SuccessState(
        val planModel: PlanModel,
        val priceText: String,
        val purchaseButtonText: String,
        val belowButtonText: String
    ) : UpgradeState {
        /**
         * Lists every field so that logs show the whole success state.
         */
        override fun toString(): String =
            "Success(planModel=$planModel, priceText=$priceText, purchaseButtonText=$purchaseButtonText, belowButtonText=$belowButtonText)"
    }

    data object ErrorState : UpgradeState {
        override fun toString(): String = "Error"
    }

}
