package membership

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.gating.FeatureGate
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPMembershipBlockType
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import com.lanvevio.blazepodnetwork.model.BPMembershipPlan
import com.lanvevio.blazepodnetwork.model.BPMembershipPlanInfo
import com.lanvevio.blazepodnetwork.model.BPMembershipUserPlan
import com.lanvevio.blazepodnetwork.model.BPProviderType
import com.lanvevio.blazepodnetwork.model.BPUserFeatures
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await
import standin.billing.BillingStandIn
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's membership state: the plans the backend offers (each joined with the store's offers),
 * the user's current plan and what it blocks, and purchases through Play Billing. Where the device
 * has no store to reach, the billing stand-in answers in its place.
 */
@Singleton
class MembershipManager @Inject constructor(
    @ApplicationContext context: Context
) : PurchasesUpdatedListener, BillingClientStateListener {

    sealed class ViewState {
        object Loading : ViewState()
        object Error : ViewState()
        class Success(val data: Any?) : ViewState()
    }

    private val network get() = BPNetwork.getInstance()

    private var billingClient: BillingClient =
        BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()

    /** The user's current plan; loaded when first observed while empty. */
    val userPlan: MutableLiveData<BPMembershipUserPlan> = object : MutableLiveData<BPMembershipUserPlan>() {
        override fun onActive() {
            if (value == null) refreshUserPlan()
        }
    }

    @JvmName("userPlanData")
    fun getUserPlan(): MutableLiveData<BPMembershipUserPlan> = userPlan
    val userPlanLiveData: LiveData<BPMembershipUserPlan> get() = userPlan
    @JvmName("userPlanObserver")
    fun getUserPlanLiveData(): LiveData<BPMembershipUserPlan> = userPlan

    /** The plans the backend offers. */
    val userPlans: MutableLiveData<List<PlanGroup>> = MutableLiveData()

    @JvmName("userPlansData")
    fun getUserPlans(): MutableLiveData<List<PlanGroup>> = userPlans
    val memberships: LiveData<List<PlanGroup>> get() = userPlans
    fun observeMemberships(): LiveData<List<PlanGroup>> = userPlans

    /** The plan the user is on, once plans and user plan are loaded. */
    val currentPlan: PlanGroup? get() = userPlans.value?.firstOrNull { it.plan.planId == userPlan.value?.planId }
    val membership: PlanGroup? get() = currentPlan
    val activeMembership: PlanGroup? get() = currentPlan

    private val billingState = MutableLiveData<PurchaseResult>()
    private var pendingOffer: ProductDetails? = null

    init {
        billingClient.startConnection(this)
        refreshUserPlan()
        loadPlans()
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        if (result.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE && billingClient !is BillingStandIn) {
            // No store on this device: the stand-in answers in its place.
            billingClient = BillingStandIn(this)
            billingClient.startConnection(this)
        }
    }

    override fun onBillingServiceDisconnected() {
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        billingState.value = PurchaseResult(result.responseCode, purchases?.firstOrNull(), pendingOffer)
    }

    fun getBillingState(): LiveData<PurchaseResult> = billingState

    /** Loads the plans and the user's plan again: Loading, then Success with the plans or Error. */
    fun getEvents(): Flow<ViewState> = flow {
        emit(ViewState.Loading)
        val plans = try {
            refreshUserPlan().await()
            loadPlans().await()
        } catch (e: Exception) {
            null
        }
        emit(if (plans != null) ViewState.Success(plans) else ViewState.Error)
    }

    fun refreshUserPlan(): Task<BPAppResponse<BPMembershipUserPlan>> =
        network.verifyUserPlan().addOnSuccessListener { setUserPlan(it.data) }

    private fun setUserPlan(plan: BPMembershipUserPlan?) {
        userPlan.value = plan
        userPlans.value?.let { groups -> userPlans.value = groups.map { it.copy(isDefault = it.plan.planId == plan?.planId) } }
    }

    /** The backend's plans, each joined with the store's offers for its Google store keys. */
    private fun loadPlans(): Task<List<PlanGroup>> {
        val variant = FeatureGate.INSTANCE.goToProVariant(network.userFeaturesObserver.value as? BPUserFeatures)
        return network.getMembershipPlans(variant, variant).onSuccessTask { response ->
            val plans = response.data.toList()
            queryProducts(plans).continueWith { products ->
                val details = if (products.isSuccessful) products.result else emptyList()
                plans.map { group(it, details) }.also { userPlans.value = it }
            }
        }
    }

    private fun group(plan: BPMembershipPlan, details: List<ProductDetails>): PlanGroup {
        val offers = plan.storeKey?.get(BPProviderType.GOOGLE).orEmpty().mapNotNull { key ->
            val product = details.firstOrNull { it.productId == key.key } ?: return@mapNotNull null
            val productOffers = product.subscriptionOfferDetails.orEmpty().filter { it.basePlanId == key.basePlanId }
            // A special offer of the base plan comes before the base plan itself.
            key.period to MembershipPeriodicOffers(product, productOffers.firstOrNull { it.offerId != null } ?: productOffers.firstOrNull())
        }.toMap()
        return PlanGroup(plan, offers, plan.planId == userPlan.value?.planId)
    }

    private fun queryProducts(plans: List<BPMembershipPlan>): Task<List<ProductDetails>> {
        val ids = plans.flatMap { it.storeKey?.get(BPProviderType.GOOGLE).orEmpty() }.map { it.key }.distinct()
        if (ids.isEmpty() || !billingClient.isReady) return Tasks.forResult(emptyList())
        val source = TaskCompletionSource<List<ProductDetails>>()
        val params = QueryProductDetailsParams.newBuilder().setProductList(ids.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.SUBS).build()
        }).build()
        billingClient.queryProductDetailsAsync(params) { result, list ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) source.setResult(list)
            else source.setException(BillingException(result))
        }
        return source.task
    }

    /** The user's subscriptions the store knows of. */
    fun queryPurchases(): Task<List<Purchase>> {
        val source = TaskCompletionSource<List<Purchase>>()
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        ) { result, list ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) source.setResult(list)
            else source.setException(BillingException(result))
        }
        return source.task
    }

    /** Starts the store's purchase flow for [offer]; its answer comes through [getBillingState]. */
    fun launchBillingFlow(activity: Activity, offer: MembershipPeriodicOffers): BillingResult {
        val product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(offer.productDetails)
        offer.offerDetails?.let { product.setOfferToken(it.offerToken) }
        pendingOffer = offer.productDetails
        billingState.value = PurchaseResult(BillingClient.BillingResponseCode.OK, null, offer.productDetails, isCancelled = true)
        val result = billingClient.launchBillingFlow(
            activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product.build())).build()
        )
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            billingState.value = PurchaseResult(result.responseCode, null, offer.productDetails)
        }
        return result
    }

    /** Redeems [code] at the backend; a code it knows changes the user's plan, which is then read again. */
    fun redeem(code: String): Task<BPAppResponse<BPMembershipUserPlan>> =
        network.updateUserPlan(BPMembershipPlanInfo(BPProviderType.CODE, null, code)).onSuccessTask { refreshUserPlan() }

    fun redeemCode(code: String): Task<Void> = redeem(code).onSuccessTask { Tasks.forResult<Void>(null) }

    /** The user's plan is a paid one. */
    fun isMembershipActive(): Boolean = (currentPlan?.plan?.upgradeOrder ?: 0) > 0
    fun isMember(): Boolean = isMembershipActive()
    fun hasUpgradeAvailable(): Boolean = isMembershipActive()
    fun isBillingAvailable(): Boolean = isMembershipActive()

    fun isFeatureTierReady(): Boolean = network.userFeaturesObserver.value != null

    /** The user's plan blocks [feature] outright; a limited feature stays open up to its limit. */
    fun isFeatureLocked(feature: BPMembershipFeatureType): Boolean =
        userPlan.value?.blockedFeatures?.get(feature)?.type == BPMembershipBlockType.BLOCK
    fun isFeatureBlocked(feature: BPMembershipFeatureType): Boolean = isFeatureLocked(feature)
    fun hasFeature(feature: BPMembershipFeatureType): Boolean = !isFeatureLocked(feature)
    fun isFeatureAllowed(feature: BPMembershipFeatureType): Boolean = !isFeatureLocked(feature)
    fun isAllowed(feature: BPMembershipFeatureType): Boolean = !isFeatureLocked(feature)
    fun isFeatureEnabled(feature: BPMembershipFeatureType): Boolean = !isFeatureLocked(feature)

    /** The limit the user's plan sets on [feature], or null when it sets none. */
    fun getFeatureLimit(feature: BPMembershipFeatureType): Int? =
        userPlan.value?.blockedFeatures?.get(feature)?.takeIf { it.type == BPMembershipBlockType.LIMIT }?.limitValue
    fun getLimit(feature: BPMembershipFeatureType): Int? = getFeatureLimit(feature)

    class BillingException(val result: BillingResult) : Exception(result.debugMessage)
}
