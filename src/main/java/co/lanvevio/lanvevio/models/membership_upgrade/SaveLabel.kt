/*
 * Marks an offer as the yearly plan, whose label carries mutable save text, or the monthly plan.
 */
package co.lanvevio.lanvevio.models.membership_upgrade

sealed interface SaveLabel {
    data class YearlySaveLabel(var saveText: String) : SaveLabel {
        override fun toString(): String = "Yearly(saveText=$saveText)"
    }
    data object MonthlySaveLabel : SaveLabel {
        override fun toString(): String = "Monthly"
    }
}
