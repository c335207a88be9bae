/*
 * Holds the code the user types on the redeem screen and hands it to MembershipManager. It also
 * exposes the manager's membership list, a connection check and the user's email.
 */
package co.lanvevio.lanvevio.ui.initial_flow.membership

import co.lanvevio.lanvevio.repositories.UserRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPMembershipUserPlan
import com.google.android.gms.tasks.Task
import membership.PlanGroup as Membership
import membership.MembershipManager

class RedeemMembershipCodeViewModel(
    private val membershipManager: MembershipManager,
    val userRepository: UserRepository,
) : ViewModel() {

    /**
     * redeemMembershipCode sends this as it stands, so a code that failed the length check is
     * still sent if redeem is called anyway.
     */
    private var redeemCode: String = ""
    val memberships: LiveData<List<Membership>> = membershipManager.observeMemberships()

    fun isInternetAvailable(): Boolean {
        return BPNetwork.getInstance().hasInternetConnection()
    }

    fun getUserEmail(): String {
        // Falls back to an empty string when the profile or its email is null.
        return userRepository.userProfile()
            .value?.email.let { it ?: "" }
    }

    fun redeemMembershipCode(): Task<BPAppResponse<BPMembershipUserPlan>> {
        return membershipManager.redeem(redeemCode)
    }

    fun updateRedeemCode(inputRedeemCode: String): Boolean {
        this.redeemCode =inputRedeemCode
        // The code is stored before the check, so "A" returns false and "AB" returns true, and
        // both are kept.
        return inputRedeemCode.length >= 2
    }
}
