/*
 * Describes how an offer starts: a plain base offer, a free trial with its period as text, or
 * introductory pricing.
 */
package co.lanvevio.lanvevio.models.membership_upgrade

sealed interface TrialType {
    data object BaseOfferType : TrialType {
        override fun toString(): String = "BaseOffer"
    }
    data class FreeTrialType(val freeTrialPeriod: String) : TrialType {
        override fun toString(): String = "FreeTrial(freeTrialPeriod=$freeTrialPeriod)"
    }
    /**
     * Counts billing cycles of the introductory phase, not days.
     */
    data class IntroductoryType(val introductoryPeriod: Int) : TrialType {
        override fun toString(): String = "Introductory(introductoryPeriod=$introductoryPeriod)"
    }
}
