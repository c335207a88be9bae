/*
 * Shows a loading row until rewards is first assigned, then one item per referral log; each
 * assignment clears the loading flag and requests a rebuild.
 */
package co.lanvevio.lanvevio.ui.referrals

import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyController
import com.lanvevio.blazepodnetwork.model.BPReferralLog

class RewardsHistoryController(
    private val listener: RewardsListener
) : EpoxyController() {

    var isLoading = true

    var rewards: List<BPReferralLog> = emptyList()
        set(value) {
            field = value
            isLoading = false
            requestModelBuild()
        }

    override fun buildModels() {
        if (isLoading) RewardsLoadingModel().apply {
            // The loading row gets a fixed id while reward items use their list index.
            id(964)
            setMsgRes(R.string.referrals_redeemed_loading)
        }.also { add(it) }

        rewards.forEachIndexed { i, log ->
            RewardsItemModel().apply {
                id(i)
                setLog(log)
                setOnCopyListener { code: String? -> listener.onCodeChanged(code!!) }
            }.also { add(it) }
        }
    }
}
