/*
 * Holds the redeem screen's state: the plans requested once at construction, and the last code
 * stored by updateRedeemCode. redeem sends that stored code, so updateRedeemCode must run first
 * for the request to carry the user's input.
 */
package app.membership.redeem

import androidx.lifecycle.ViewModel
import co.lanvevio.lanvevio.repositories.UserRepository
import com.lanvevio.blazepodnetwork.BPNetwork
import com.google.android.gms.tasks.Task
import membership.MembershipManager

class RedeemCodeViewModel(
    private val membershipManager: MembershipManager,
    private val userRepository: UserRepository
) : ViewModel() {
    private val membershipState = membershipManager.getUserPlans()
    private var pendingCode = ""

    fun isInternetAvailable() = BPNetwork.getInstance().hasInternetConnection()

    fun getMembershipState() = membershipState

    fun getUserEmail(): String {
        return userRepository.userDataLiveData.value?.email ?: ""
    }

    fun getUserRepository(): UserRepository {
        return userRepository
    }

    fun redeem(): Task<Void> {
        return membershipManager.redeemCode(pendingCode)
    }

    /**
     * The code is stored even when it is too short; only the returned flag reflects the
     * two-character minimum.
     */
    fun updateRedeemCode(inputRedeemCode: String): Boolean {
        pendingCode = inputRedeemCode
        // A code can be submitted once it has at least two characters
        return pendingCode.length >= 2
    }
}
