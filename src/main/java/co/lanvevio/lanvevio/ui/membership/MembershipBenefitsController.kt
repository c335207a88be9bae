/*
 * Builds one Epoxy row per benefit string in list order, using the string's hash code as the row
 * id.
 */
package co.lanvevio.lanvevio.ui.membership

import com.airbnb.epoxy.EpoxyController

class MembershipBenefitsController(val benefits: List<String>) :
    EpoxyController() {
    override fun buildModels() {
            for (benefit in benefits) {
                val row = MembershipBenefitModel()
                row.id(benefit.hashCode())
                row.benefit(benefit)
                    add(row)
            }
    }
}
