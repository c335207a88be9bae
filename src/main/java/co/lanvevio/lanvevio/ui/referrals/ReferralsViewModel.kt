/*
 * Loads referral, share, reward and reward-history data from BPNetwork and exposes each as
 * LiveData for the referrals screen. It also creates payouts and validates a PayPal email. Some
 * fetches chain on success: referral info leads to share details, my rewards lead to rewards
 * history, and a payout leads back to my rewards. Each failed fetch posts null and logs the error.
 * The stored paypalEmail is written by the share fetch and by a successful validation, and
 * shouldShowPaypal combines it with the current share value.
 */
package co.lanvevio.lanvevio.ui.referrals

import co.lanvevio.lanvevio.repositories.FeatureFlag
import co.lanvevio.lanvevio.repositories.NewFeatureIndicationRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.lanvevio.lanvevio.logs.AppLogger
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPMyReward
import com.lanvevio.blazepodnetwork.model.BPReferral
import com.lanvevio.blazepodnetwork.model.BPReferralLog
import com.lanvevio.blazepodnetwork.model.BPReferralPayout
import com.lanvevio.blazepodnetwork.model.BPReferralPayoutType
import com.lanvevio.blazepodnetwork.model.BPReferralShare
import com.google.android.gms.tasks.Task
import app.viewmodel.BaseViewModel

class ReferralsViewModel(
    userRepository: UserRepository,
    private val newFeatureIndicationRepository: NewFeatureIndicationRepository
) : BaseViewModel(userRepository) {
    private val referralData: MutableLiveData<BPReferral> = MutableLiveData<BPReferral>()
    val referralInfo: LiveData<BPReferral> = referralData
    private val referralShareData: MutableLiveData<BPReferralShare> = MutableLiveData<BPReferralShare>()
    val referralShareInfo: LiveData<BPReferralShare> = referralShareData
    private val myRewardData: MutableLiveData<BPMyReward> = MutableLiveData<BPMyReward>()
    val myRewardInfo: LiveData<BPMyReward> = myRewardData
    private val rewardsHistoryData: MutableLiveData<List<BPReferralLog>> = MutableLiveData<List<BPReferralLog>>()
    val rewardsHistoryInfo: MutableLiveData<List<BPReferralLog>> = rewardsHistoryData
    /**
     * Holds whichever value was written last: the share response's email or an email that passed
     * validation. A failed fetch or a failed validation leaves it unchanged.
     */
    var paypalEmail: String? = null
        private set

    // The last payout log created
    private var latestPayoutLog: BPReferralLog? = null

    fun fetchMyRewards() {
        fun handleMyRewardsResult(task: Task<BPAppResponse<BPMyReward>>) {
            if (task.isSuccessful)
            {
                // postValue hands the value to observers asynchronously. On failure, null is
                // posted so observers see cleared data instead of stale data.
                myRewardData.postValue(task.getResult().data)
                // History is refreshed only after rewards load successfully. If the rewards call
                // fails, the history LiveData keeps its previous value.
                fetchRewardsHistory()
            } else {
                myRewardData.postValue(null)
                AppLogger.error("could not fetch my rewards data " + task.exception?.message)
            }
        }

        BPNetwork.instance.getMyReferralReward().addOnCompleteListener { handleMyRewardsResult(it) }
    }

    fun fetchReferralInfo() {
        fun handleReferralInfoResult(task: Task<BPAppResponse<BPReferral>>) {
            if (task.isSuccessful())
            {
                referralData.postValue(task.getResult().data)
                // Share details are requested only after referral info succeeds, so a failed
                // referral call leaves the share data as it was.
                fetchReferralShare()
            } else {
                referralData.postValue(null)

                AppLogger.error("could not fetch referral info " + task.exception?.message)
            }
        }

        BPNetwork.instance.getReferralInfo().addOnCompleteListener { handleReferralInfoResult(it) }
    }

    fun fetchReferralShare() {
        fun handleReferralShareResult(task: Task<BPAppResponse<BPReferralShare>>) {
            if (task.isSuccessful()) {
                // The field is set before the value is posted, so observers that call
                // shouldShowPaypal already see the new email.
                paypalEmail = task.getResult().data.paypalEmail
                referralShareData.postValue(task.getResult().data)
            } else {
                referralShareData.postValue(null)

                AppLogger.error("could not fetch referral share info " + task.exception?.message)
            }
        }

        BPNetwork.instance.getReferralShareDetails().addOnCompleteListener { handleReferralShareResult(it) }
    }

    fun fetchRewardsHistory() {
        fun handleRewardsHistoryResult(task: Task<BPAppResponse<List<BPReferralLog>>>) {
            if (task.isSuccessful)
            {
                rewardsHistoryData.postValue(task.getResult().data)
            } else {
                rewardsHistoryData.postValue(null)
                AppLogger.error("could not fetch rewards history " + task.exception?.message)
            }
        }

        BPNetwork.instance.getReferralRewardsHistory().addOnCompleteListener { handleRewardsHistoryResult(it) }
    }

    /** A refresh needs a connection. */
    private fun canRefresh(): Boolean = isOnline()

    /**
     * Only the type is set here, and the other BPReferralPayout fields keep their defaults.
     * buildPayout passes an amount, which may be null.
     */
    fun newCodePayout(): BPReferralPayout? {
        return BPReferralPayout(type = BPReferralPayoutType.CODE)
    }

    fun buildPayout(amount: Float?): BPReferralPayout? {
        return BPReferralPayout(amount, BPReferralPayoutType.CODE)
    }

    fun getLatestPayoutLog(): BPReferralLog? {
        return latestPayoutLog
    }

    fun createPayout(payout: BPReferralPayout): Task<BPReferralLog?> {
        // Maps the network result to a nullable log. Because continueWith wraps the returned
        // value, the caller's Task completes with null on failure instead of failing.
        fun handlePayoutResult(task: Task<BPAppResponse<BPReferralLog>>): BPReferralLog? {
            if (task.isSuccessful)
            {
                // Stored for getLatestPayoutLog. On failure the earlier log stays in place.
                latestPayoutLog = task.getResult().data
                // Refreshes rewards, which also chains a history reload, so balances reflect the
                // new payout.
                fetchMyRewards()

                return task.getResult().data
            } else {
                AppLogger.error("could not create referral payout. payout: " + payout + ", exception: " + task.exception?.message)
                // After a failure, rewards are reloaded only when the device is online.
                if (canRefresh()) {
                    fetchMyRewards()
                }

                return null
            }
        }

        return BPNetwork.instance.createReferralPayout(payout)
            .continueWith { handlePayoutResult(it) }
    }

    /**
     * Validates a paypal email and stores it when it is valid
     *
     * @param email paypal email to validate
     */
    fun validatePaypalEmail(email: String): Task<Boolean?> {
        fun handlePaypalEmailResult(task: Task<BPAppResponse<Boolean>>): Boolean? {
            // Stores the email only when the call succeeds and returns true. For example, a
            // successful response of false keeps the previous email and returns false.
            if (task.isSuccessful && task.getResult().data) {
                paypalEmail = email
            }

            return task.isSuccessful && task.getResult().data
        }

        return BPNetwork.instance.validateReferralPaypalEmail(email)
            .continueWith { handlePaypalEmailResult(it) }
    }

    // True when no paypal email is stored yet and the share info allows paypal
    fun shouldShowPaypal(): Boolean {
        // Any non-empty stored email hides the PayPal option. An empty string counts as no email.
        if (!paypalEmail.isNullOrEmpty()) {
            return false
        }

        // getValue returns the last dispatched value, so a share result that was posted but not
        // yet delivered is not seen here.
        val referralShare: BPReferralShare? = referralShareData.getValue()
        return referralShare != null && referralShare.showPaypal
    }

    fun markReferAFriendSeen() {
        newFeatureIndicationRepository.markFeatureSeen(FeatureFlag.REFER_A_FRIEND)
    }
}
