/*
 * Drives a membership upgrade screen by watching the manager's plan list from construction until
 * onCleared. On each list it takes the plan whose upgradeOrder is 1, builds a PlanModel, parses
 * the plan's JSON payload into the Content state and rebuilds analyticsData. The UI reads uiState
 * and receives one-shot navigation through the conflated events and actions channels. The click
 * handlers and trackScreenViewed read analyticsData, so they need a plan list to have loaded
 * first. fetchPurchases sends the first store purchase token to the backend and then refreshes the
 * user plan.
 */
package app.membership.ui

import app.analytics.AppAnalytics
import app.content.MembershipUpgradeBuilder
import logging.Logger2
import membership.MembershipManager
import membership.MembershipPeriodicOffers
import membership.PlanGroup
import events.UpgradeEvent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.models.membership_upgrade.AnalyticsData
import co.lanvevio.lanvevio.models.membership_upgrade.Benefit
import co.lanvevio.lanvevio.models.membership_upgrade.PlanModel
import co.lanvevio.lanvevio.models.membership_upgrade.SaveLabel
import co.lanvevio.lanvevio.models.membership_upgrade.TrialType
import co.lanvevio.lanvevio.ui.membership.MembershipModel
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPMembershipBlockFeature
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import com.lanvevio.blazepodnetwork.model.BPMembershipPayloadV1
import com.lanvevio.blazepodnetwork.model.BPMembershipPlanInfo
import com.lanvevio.blazepodnetwork.model.BPMembershipPlanPeriod
import com.lanvevio.blazepodnetwork.model.BPMembershipUserPlan
import com.lanvevio.blazepodnetwork.model.BPProviderType
import com.lanvevio.blazepodnetwork.model.BenefitV1
import com.lanvevio.blazepodnetwork.model.DynamicTexts
import com.lanvevio.blazepodnetwork.model.ResourceDataMetadata
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class MembershipUpgradeViewModel(
    private val membershipManager: MembershipManager,
    private val getPlansDetailsUseCase: MembershipUpgradeBuilder
) : ViewModel() {

    /**
     * Starts as Loading. Only publishContent replaces it with Content, and selectOffer changes
     * only a Content state.
     */
    private val _uiState = MutableStateFlow<UpgradeUiState>(UpgradeUiState.Loading)
    val uiState: StateFlow<UpgradeUiState> = _uiState

    /**
     * Conflated, so trySend never suspends, and an event that no collector has taken yet is
     * overwritten by the next one.
     */
    private val eventChannel = Channel<Any>(Channel.CONFLATED)
    val events: Flow<Any> = eventChannel.receiveAsFlow()

    /**
     * Has the same conflation as eventChannel but is a separate stream, so close, legal, restore
     * and purchase actions do not overwrite ViewPlans.
     */
    private val actionChannel = Channel<Any>(Channel.CONFLATED)
    val actions: Flow<Any> = actionChannel.receiveAsFlow()

    /**
     * Assigned before the PlanModel is built, so it stays set even when the builder returns null.
     */
    private var currentPlan: PlanGroup? = null
    private var yearlyOfferId: String? = null

    private var featureModel: MembershipModel? = null
    private var sourceId: String? = null
    private var sourceSection: String? = null
    /**
     * Set only once plans have loaded, so trackScreenViewed and the click handlers throw if
     * they run before the first plan list arrives.
     */
    private lateinit var analyticsData: AnalyticsData

    /**
     * Kept in a field so that onCleared can remove this same instance.
     */
    private val plansObserver = Observer<List<PlanGroup>> { plans ->
        handlePlans(plans)
    }

    /**
     * Returns null when there is no user plan, no blockedFeatures map, or no entry for the given
     * type.
     */
    private fun findBlockedFeature(featureType: BPMembershipFeatureType?): BPMembershipBlockFeature? {
        val plan: BPMembershipUserPlan? = membershipManager.userPlan.value
        return plan?.blockedFeatures?.get(featureType)
    }

    /**
     * Yearly maps to "annual", not "yearly". Null and any other period give an empty string.
     */
    fun periodToString(period: BPMembershipPlanPeriod?): String {
        return when (period) {
            BPMembershipPlanPeriod.monthly -> "monthly"
            BPMembershipPlanPeriod.yearly -> "annual"
            else -> ""
        }
    }

    /**
     * entitlementId is the currency code of the yearly offer's first pricing phase. productIds is
     * computed only when that code exists and is null otherwise.
     */
    private fun buildAnalyticsData(planModel: PlanModel, resourceMetadata: ResourceDataMetadata) {
        val entitlementId = currentPlan?.offers?.get(BPMembershipPlanPeriod.yearly)
            ?.offerDetails?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceCurrencyCode
        val productIds = entitlementId?.let {
            planModel.getOffersInformation(it)
        }

        analyticsData = AnalyticsData(
            resourceMetadata.resourceId,
            resourceMetadata.segmentationId,
            1,
            entitlementId,
            productIds,
            planModel.yearlyOffer.priceType,
            planModel.monthlyOffer.priceType
        )
    }

    private fun blockedFeatureTitle(): String =
        findBlockedFeature(featureModel?.featureType)?.title ?: ""

    /**
     * observeForever has no lifecycle owner, so the observer stays registered until onCleared
     * removes it.
     */
    init {
        membershipManager.userPlans.observeForever(plansObserver)
    }

    /**
     * The steps run in order: capture the yearly value, publish Content, then build analyticsData.
     * If the Gson parse throws, analyticsData keeps its previous value or stays unset.
     */
    private fun loadPlanDetails(plans: List<PlanGroup>?): Result<Boolean> {
        val firstPlan = plans?.firstOrNull { it.plan.upgradeOrder == 1 }
            ?: return Result.failure(Exception("No membership plan found with upgradeOrder = 1"))

        currentPlan = firstPlan
        val resourceData = firstPlan.plan
        val dynamicText = resourceData.dynamicTexts
        val planModel = getPlansDetailsUseCase.buildUpgradeOptions(firstPlan)
            ?: return Result.failure(Exception("planModel null"))

        captureYearlyOfferId(firstPlan)
        publishContent(planModel, dynamicText)
        buildAnalyticsData(planModel, dynamicText.metadata)

        return Result.success(true)
    }

    private fun captureYearlyOfferId(plan: PlanGroup) {
        val yearlyOffer = plan.offers[BPMembershipPlanPeriod.yearly]
        yearlyOfferId = yearlyOffer?.offerDetails?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceCurrencyCode
    }

    private fun publishContent(
        planModel: PlanModel,
        dynamicText: DynamicTexts
    ) {
        // Fields of the parsed payload are dereferenced directly in the Content constructor below.
        val payload = Gson().fromJson(dynamicText.payload, BPMembershipPayloadV1::class.java)
        _uiState.value = UpgradeUiState.Content(
            assetUrl = payload.topMedia.url,
            headerText = payload.headline,
            planBenefits = mapBenefits(payload.benefitsText),
            plansTitle = payload.plansTitle,
            planModel = planModel,
            floatingButtonText = payload.floatingButtonText,
            purchaseButton = payload.purchaseButtonText,
        )
    }

    /**
     * The Result is not inspected, so on failure uiState keeps its previous value. Every new list
     * rebuilds Content from scratch, which replaces any offer chosen through selectOffer.
     */
    private fun handlePlans(plans: List<PlanGroup>?) {
        loadPlanDetails(plans)
    }

    /**
     * A successful but empty query throws, and continueWithTask turns that into a failed task.
     * Reading result on a failed query rethrows its error, so the returned task fails in that case
     * too.
     */
    private fun onPurchasesFetched(task: Task<List<Purchase>>): Task<BPAppResponse<BPMembershipUserPlan>> {
        if (task.isSuccessful && task.result.isEmpty()) {
            throw Exception("No purchases")
        }

        val purchase: Purchase? = task.result.firstOrNull()
        return updatePlan(purchase)
    }

    /**
     * Called only without entitlementId here, so basePlanId is null. A missing purchase sends an
     * empty token. The user plan is refreshed only after the server call succeeds, and the
     * returned task carries the refresh result.
     */
    private fun updatePlan(purchase: Purchase?, entitlementId: String? = null): Task<BPAppResponse<BPMembershipUserPlan>> =
        BPNetwork.getInstance().updateUserPlan(
            BPMembershipPlanInfo(
                provider = BPProviderType.GOOGLE,
                basePlanId = entitlementId,
                data = purchase?.purchaseToken ?: ""
            )
        ).onSuccessTask { membershipManager.refreshUserPlan() }

    /**
     * Icon ids map to drawables. For example, "ic_avatars" gives R.drawable.ic_avatars, while an
     * unlisted id such as "ic_unknown" falls back to ic_membership_privacy.
     */
    private fun mapBenefits(benefits: List<BenefitV1>): List<Benefit> {
        return benefits.map { benefit ->
            Benefit(
                text = benefit.text,
                assetId = when (benefit.iconId) {
                    "ic_create_pod" -> R.drawable.ic_create_pod
                    "ic_progress_graph" -> R.drawable.ic_progress_graph
                    "ic_avatars" -> R.drawable.ic_avatars
                    else -> R.drawable.ic_membership_privacy
                }
            )
        }
    }

    fun getCurrentPlan(): PlanGroup? = currentPlan

    /**
     * Matches on the first plan with any positive upgradeOrder, which may differ from currentPlan.
     * Offers are compared by productDetails equality. Returns null when the live data has no value
     * or no offer matches.
     */
    fun findPeriodForProductDetails(productDetails: ProductDetails?): BPMembershipPlanPeriod? {
        return membershipManager.userPlans.value
            ?.firstOrNull { it.plan.upgradeOrder > 0 }
            ?.offers
            ?.entries
            ?.firstOrNull { it.value.productDetails == productDetails }
            ?.key
    }

    /**
     * The screen context is stored before the check. If plans have not loaded yet, the open event
     * is skipped and is not logged later when plans arrive.
     */
    fun bindFeatureModel(model: MembershipModel, sourceId: String?, sourceSection: String?) {
        featureModel = model
        this.sourceId = sourceId
        this.sourceSection = sourceSection
        if (!::analyticsData.isInitialized) return
        val source = model.from
        val analyticsFeature = findBlockedFeature(model.featureType)
        val blockedFeatureName = blockedFeatureTitle()
        AppAnalytics.logMembershipChoosePlanOpen(
            source,
            analyticsFeature,
            sourceId,
            sourceSection,
            blockedFeatureName,
            analyticsData.yearlyPriceType,
            analyticsData.monthlyPriceType,
            analyticsData
        )
    }

    /**
     * Throws UninitializedPropertyAccessException when called before analyticsData has been built.
     */
    fun trackScreenViewed() {
        val blockedFeatureName = blockedFeatureTitle()
        AppAnalytics.logMembershipChoosePlanExit(
            blockedFeatureName,
            analyticsData.yearlyPriceType,
            analyticsData.monthlyPriceType,
            analyticsData,
            analyticsData.uiVersion
        )
    }

    /**
     * update applies the change atomically. Loading and other non-Content states are returned
     * unchanged.
     */
    fun selectOffer(planId: String) {
        _uiState.update { state ->
            if (state is UpgradeUiState.Content) {
                state.copy(planModel = state.planModel.setSelectedOffer(planId))
            } else state
        }
    }

    fun onCloseClicked() {
        actionChannel.trySend(UpgradeEvent.Close)
    }

    /**
     * Analytics runs first, so an unset analyticsData throws before the action is sent.
     */
    fun onPrivacyPolicyClicked() {
        AppAnalytics.logMembershipLegalNotesClicked("privacy_policy", analyticsData, 1)
        actionChannel.trySend(UpgradeEvent.OpenPrivacy)
    }

    /**
     * Same order as onPrivacyPolicyClicked: log first, then send the action.
     */
    fun onTermsOfUseClicked() {
        AppAnalytics.logMembershipLegalNotesClicked("terms_of_use", analyticsData, 1)
        actionChannel.trySend(UpgradeEvent.OpenTerms)
    }

    fun onViewPlansClicked() {
        Logger2.log("onViewPlansClicked")
        // ViewPlans is sent before logging, so the event goes out even if the logging call then
        // throws.
        eventChannel.trySend(Event.ViewPlans)
        AppAnalytics.logMembershipViewPlansClicked(analyticsData, 1)
    }

    /**
     * The purchase query's outcome flows through onPurchasesFetched into updatePlan, so a single
     * returned task covers the whole chain.
     */
    fun fetchPurchases(): Task<BPAppResponse<BPMembershipUserPlan>> =
        membershipManager.queryPurchases()
            .continueWithTask(::onPurchasesFetched)

    fun onHelpClicked() {
        AppAnalytics.logMembershipRestorePurchaseClicked(analyticsData)
        actionChannel.trySend(UpgradeEvent.RestorePurchases)
    }

    override fun onCleared() {
        super.onCleared()
        // Without this removal, the manager's live data would keep referencing this view model
        // after it is cleared.
        membershipManager.userPlans.removeObserver(plansObserver)
    }

    fun onSubscribeClicked() {
        // Without Content state or a selected offer, nothing is sent.
        val selectedOffer = if (_uiState.value is UpgradeUiState.Content) {
            (_uiState.value as UpgradeUiState.Content).planModel.getSelectedOffer()
        } else {
            null
        }
        if (selectedOffer != null) {
            // An introductory offer without its own key is reported as a free trial
            val offerId = if (selectedOffer.dataKey.isNullOrEmpty() && selectedOffer.offerPricingType is TrialType.IntroductoryType) "freeTrial" else selectedOffer.dataKey

            val offers = currentPlan?.offers
            // Any selection whose offerPeriodType is not YearlySaveLabel is treated as monthly.
            val period = if (selectedOffer.offerPeriodType is SaveLabel.YearlySaveLabel) {
                BPMembershipPlanPeriod.yearly
            } else {
                BPMembershipPlanPeriod.monthly
            }
            val planPeriod: MembershipPeriodicOffers? = offers?.get(period)
            // Picks the first pricing phase whose billingPeriod equals the chosen period's key.
            val pricingPhase = planPeriod?.offerDetails?.pricingPhases?.pricingPhaseList?.firstOrNull { plan ->
                plan.billingPeriod == period.key
            }

            // The price converts micros to units. For example, 59990000 micros divided by 1E06
            // gives 59.99f, and a missing pricing phase gives 0f.
            actionChannel.trySend(
                UpgradeEvent.StartPurchase(
                    planPeriod,
                    offerId,
                    analyticsData,
                    if (pricingPhase != null) (pricingPhase.priceAmountMicros / 1E06).toFloat() else 0f,
                    1
                )
            )
        }
    }
}
