/*
 * Answers whether the user's current plan blocks a feature, combining the plan's block rules with
 * save permissions from BPNetwork.
 */
package app.membership

import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPMembershipBlockType
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import membership.MembershipManager

class MembershipFeatureChecker(
    val membershipManager: MembershipManager
) {

    fun isFeatureBlocked(
        featureTypeKey: BPMembershipFeatureType,
        currentKey: String,
        currentCount: Int?
    ): Boolean {
        // Not among the plan's blocked features – nothing to check
        val blockModel = membershipManager.userPlan.value
            ?.blockedFeatures
            ?.get(featureTypeKey) ?: return false

        // Once the plan lists them, saveActivity and getSharePrivate are decided by BPNetwork
        // flags alone, and the block type is ignored.
        return when (featureTypeKey) {
            BPMembershipFeatureType.saveActivity -> {
                !BPNetwork.getInstance().isUserCanSaveNewActivity
            }
            BPMembershipFeatureType.getSharePrivate -> {
                !BPNetwork.getInstance().isUserCanSaveSharedActivity
            }
            else -> {
                // Block types other than BLOCK and LIMIT never block.
                when (blockModel.type) {
                    BPMembershipBlockType.BLOCK -> true
                    BPMembershipBlockType.LIMIT -> {
                        when {
                            // LIMIT blocks when currentKey is listed or the count has reached the
                            // limit: limit 3 with count 3 blocks, while count 2 does not. A null
                            // limit or null count never blocks by count.
                            blockModel.limitKeys?.contains(currentKey) == true -> true
                            blockModel.limitValue != null &&
                                    currentCount != null &&
                                    blockModel.limitValue!! <= currentCount -> true

                            else -> false
                        }
                    }

                    else -> false
                }
            }
        }
    }
}
