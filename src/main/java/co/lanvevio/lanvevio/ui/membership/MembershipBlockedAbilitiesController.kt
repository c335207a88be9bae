/*
 * Builds one Epoxy row for each membership feature and passes every row the isCancel flag fixed at
 * construction.
 */
package co.lanvevio.lanvevio.ui.membership

import com.airbnb.epoxy.EpoxyController
import com.lanvevio.blazepodnetwork.model.BPMembershipFeature

class MembershipBlockedAbilitiesController(
    val isCancel: Boolean
) : EpoxyController() {

    private var data: List<BPMembershipFeature>? = null

    override fun buildModels() {
        data?.forEach { feature ->
            add(
                MembershipBlockedAbilityModel()
                    .id(feature.hashCode())
                    .feature(feature)
                    .cancelFlow(isCancel)
            )
        }
    }

    /**
     * Only stores the list; requestModelBuild must follow for buildModels to run with it.
     */
    fun setData(list: List<BPMembershipFeature>) {
        data = list
    }
}
