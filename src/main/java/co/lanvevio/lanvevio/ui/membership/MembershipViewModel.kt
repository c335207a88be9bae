/*
 * Exposes plan, billing, profile and deep-link state from a membership manager and user repository
 * to a membership screen. It also runs the calls that renew, update, verify or re-read the user's
 * plan as Play Services tasks, and several of them chain a follow-up call into the one task
 * returned. initialize must run before model is read: it stores the model, makes selectedPlan
 * recompute from each plan list, and starts loading the feature tier.
 */
package co.lanvevio.lanvevio.ui.membership

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.gating.FeatureGate
import co.lanvevio.lanvevio.repositories.UserRepository
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPMembershipPlanInfo
import com.lanvevio.blazepodnetwork.model.BPMembershipPlanPeriod
import com.lanvevio.blazepodnetwork.model.BPMembershipUserPlan
import com.lanvevio.blazepodnetwork.model.BPProviderType
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import membership.MembershipManager
import membership.MembershipPeriodicOffers
import membership.PlanGroup
import androidx.lifecycle.ViewModel
import com.google.android.gms.tasks.Tasks
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPMembershipPlanStatus
import com.lanvevio.blazepodnetwork.model.BPUserFeatures

class MembershipViewModel(
    private val membershipManager: MembershipManager,
    private val userRepository: UserRepository
) : ViewModel() {
    private val plans = membershipManager.userPlans
    /**
     * Fetched once at construction; getUserPlanData, userPlanLiveData and getCurrentProvider read
     * this instance, while getCurrentUserPlan asks the manager again.
     */
    private val userPlan = membershipManager.getUserPlan()

    lateinit var model: MembershipModel
    val selectedPlan = MediatorLiveData<PlanGroup?>()
    val billingState = membershipManager.getBillingState()
    val eventFlow = membershipManager.getEvents()

    /**
     * Stays 1 until initialize receives the first user-features value, so reads before then see
     * this default.
     */
    var featureTier: Int = 1

    fun getUserPlanData(): MutableLiveData<BPMembershipUserPlan> {
        return userPlan
    }

    fun hasInternet(): Boolean = BPNetwork.getInstance().hasInternetConnection()

    fun getCurrentProvider() = userPlan.value?.provider ?: BPProviderType.NONE

    fun getCurrentUserPlan() = membershipManager.getUserPlan().value

    /**
     * Searches only the first group with upgrade order above zero and returns the period whose
     * offer's product details equal cycle; null when there is no such group or match.
     */
    fun findPeriod(cycle: ProductDetails?) = membershipManager.userPlans.value?.firstOrNull {
        it.plan.upgradeOrder > 0
    }?.offers?.entries?.firstOrNull { it.value.productDetails == cycle }?.key

    fun getPeriodLabel(period: BPMembershipPlanPeriod?) =
        when (period) {
            BPMembershipPlanPeriod.monthly -> "monthly"
            BPMembershipPlanPeriod.yearly -> "annual"
            else -> ""
        }

    /**
     * A group passes when one of its offers' ids matches the cycle and its upgrade order is above
     * zero.
     */
    fun findPlanId(cycle: ProductDetails?) = membershipManager.userPlans.value?.firstOrNull {
        // Unlike findPeriod, this scans every group and compares product ids rather than the
        // details objects.
        it.offers?.any { subGroup ->
            subGroup.value.productDetails.productId == cycle?.productId
        } == true && it.plan.upgradeOrder > 0
    }?.plan?.planId

    fun isBillingAvailable(): Boolean = membershipManager.isBillingAvailable()

    /**
     * With no current plan the order counts as zero, giving false.
     */
    fun hasUpgradeablePlan(): Boolean = (membershipManager.currentPlan?.plan?.upgradeOrder ?: 0) > 0

    fun launchBillingFlow(activity: FragmentActivity, productDetails: MembershipPeriodicOffers) =
        membershipManager.launchBillingFlow(activity, productDetails)

    fun renewCurrentPlan(): Task<*> {
        // Uses the current plan's provider, NONE if there is none, with no plan id or token.
        val planInfo = BPMembershipPlanInfo(getCurrentUserPlan()?.provider ?: BPProviderType.NONE, null, null, true)
        // continueWithTask starts verification once the renew finishes, whether it succeeded or
        // failed.
        return BPNetwork.getInstance()
            .renewPlan(planInfo)
            .continueWithTask { verifyPlanTask(it) }
    }


    private fun verifyPlanTask(task: Task<*>) = BPNetwork.getInstance().verifyUserPlan()

    fun refreshUserPlan(): Task<*> {
        return membershipManager.refreshUserPlan()
    }

    fun updatePlanFromPurchase(purchase: Purchase?, planId: String?): Task<*> {
        val planInfo =
            BPMembershipPlanInfo(BPProviderType.GOOGLE, planId, purchase?.purchaseToken ?: "")
        // A missing purchase sends an empty token; the refresh runs only if the update succeeds,
        // otherwise the returned task fails with the update's error.
        return BPNetwork.getInstance().updateUserPlan(planInfo).onSuccessTask { membershipManager.refreshUserPlan() }
    }

    fun verifyUserPlan(): Task<*> {
        return BPNetwork.getInstance().verifyUserPlan()
    }

    fun initialize(model: MembershipModel) {
        this.model = model
        // The existing source is dropped before adding, which lets a repeat
        // initialize re-register.
        selectedPlan.removeSource(membershipManager.userPlans)
        // Each list picks the default group, then the first group in list order ranked below it
        // when coming from a cancel, or above it otherwise. With orders 1 (default), 2, 3, the
        // normal path selects order 2 and the cancel path finds nothing, giving null; a list
        // without a default also gives null.
        selectedPlan.addSource(membershipManager.userPlans) { list ->
            val plan = list?.firstOrNull { it.isDefault }
                ?.let { defaultPlan ->
                    list.firstOrNull {
                        if (model.from == MembershipSource.CANCEL) {
                            it.plan.upgradeOrder < defaultPlan.plan.upgradeOrder
                        } else {
                            it.plan.upgradeOrder > defaultPlan.plan.upgradeOrder
                        }
                    }
                }
            selectedPlan.value = plan
        }
        // Waits for the first user-features value; a value that is not BPUserFeatures reaches the
        // feature gate as null.
        viewModelScope.launch {
            val tier = BPNetwork.getInstance().userFeaturesObserver.asFlow().first()
            featureTier = FeatureGate.INSTANCE.goToProVariant(tier as? BPUserFeatures)
        }
    }

    fun isFeatureTierReady(): Boolean = membershipManager.isFeatureTierReady()

    val userProfile = userRepository.userDataLiveData

    val deepLink get() = userRepository.pendingDeepLink

    fun consumeDeepLink() = userRepository.consumeDeepLink()

    fun userPlanLiveData() = userPlan

    fun userProfileLiveData() = userProfile

    fun verifyUserPlan2(): Task<*> = membershipManager.refreshUserPlan()

    /** The user's plan is managed in this device's store, where it can be changed. */
    fun isUpgradeFlowAvailable(): Boolean = getCurrentProvider() == BPProviderType.GOOGLE

    /** Reads the user's plan again; the result's data tells whether it no longer renews. */
    fun checkSubscriptionCancelled(): Task<BPAppResponse<Boolean>> =
        membershipManager.refreshUserPlan().onSuccessTask { response ->
            val plan = response.data
            // The source type and status are copied unchanged from the refresh response.
            Tasks.forResult(
                BPAppResponse(plan.planStatus == BPMembershipPlanStatus.CANCELED || !plan.isPlanAutoRenew, response.sourceType, response.status)
            )
        }
}
