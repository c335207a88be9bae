/*
 * A ViewModel that drives a membership upgrade screen. It keeps a Loading-or-Content state and a
 * stream of one-off UpgradeEvents for the UI. initialize picks the user's plan group with
 * upgradeOrder 1 and has MembershipUpgradeBuilder turn it into a PlanModel. It then parses the
 * plan's JSON payload into Content and records the AnalyticsData that later tracking and click
 * handlers reuse. initialize must succeed before those handlers run, because they read the
 * lateinit analyticsData. selectOffer changes the chosen offer, onPurchaseClicked emits a Purchase
 * event for it, and queryPurchases reports an existing purchase to the network.
 */
package app.membership.ui2

import androidx.lifecycle.ViewModel
import app.analytics.AppAnalytics
import app.content.MembershipUpgradeBuilder
import app.navigation.toLabel
import app.slider.ScrollOrigin
import com.lanvevio.blazepodnetwork.model.BenefitV2
import co.lanvevio.lanvevio.models.membership_upgrade.AnalyticsData
import co.lanvevio.lanvevio.models.membership_upgrade.LottieBenefit
import co.lanvevio.lanvevio.models.membership_upgrade.PlanModel
import co.lanvevio.lanvevio.models.membership_upgrade.SaveLabel
import co.lanvevio.lanvevio.models.membership_upgrade.TrialType
import co.lanvevio.lanvevio.models.membership_upgrade.toLottieBenefits
import co.lanvevio.lanvevio.ui.membership.MembershipModel
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPMembershipBlockFeature
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import com.lanvevio.blazepodnetwork.model.BPMembershipPayloadV2
import com.lanvevio.blazepodnetwork.model.BPMembershipPlanInfo
import com.lanvevio.blazepodnetwork.model.BPMembershipPlanPeriod
import com.lanvevio.blazepodnetwork.model.BPProviderType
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
import membership.MembershipManager
import membership.PlanGroup
import upgrade.UpgradeEvent
import java.util.UUID

class MembershipUpgradeViewModel(
    private val membershipManager: MembershipManager,
    private val getPlansDetailsUseCase: MembershipUpgradeBuilder,
) : ViewModel() {

    /**
     * Only updateUiState switches this to Content, and selectOffer only rewrites a state that is
     * already Content.
     */
    private val _uiState = MutableStateFlow<UiState>(UiState.Loading)
    val uiStateFlow: StateFlow<UiState> = _uiState

    /**
     * Conflated, so trySend never suspends, and an event the collector has not yet received is
     * replaced by the newer one.
     */
    private val _events = Channel<UpgradeEvent>(Channel.CONFLATED)
    val eventsFlow: Flow<UpgradeEvent> = _events.receiveAsFlow()

    /**
     * Set by resolveUpgradePlan before the PlanModel is built, so it stays set even when building
     * fails.
     */
    var currentPlan: PlanGroup? = null
        private set
    /**
     * Filled by setYearlyPlanId with the currency code of the yearly offer's first pricing phase,
     * or null when any link in that chain is missing.
     */
    private var yearlyPlanId: String? = null

    /**
     * Assigned only by buildAnalyticsData after a successful resolve, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var analyticsData: AnalyticsData
    private var upgradeModel: MembershipModel? = null
    /**
     * Created lazily by trackSwipe and reused for later swipes until clearSessionId resets it.
     */
    private var sessionId: String? = null
    private var gameMode: BenefitCategory? = null

    fun initialize(
        model: MembershipModel,
        trialText: String?,
        purchaseText: String?,
        gameMode: BenefitCategory?,
    ) {
        // Must be stored before resolving, because updateUiState reaches toBenefits, which reads
        // gameMode.
        this.gameMode = gameMode
        upgradeModel = model
        // Takes a one-time snapshot of the plans, so later changes to getUserPlans are not picked
        // up.
        val result = resolveUpgradePlan(membershipManager.getUserPlans().value)
        if (result.isSuccess) {
            upgradeModel?.let { model ->
                AppAnalytics.logMembershipChoosePlanOpen(
                    model.from,
                    getBlockedFeature(model.featureType),
                    trialText,
                    purchaseText,
                    getBlockedFeatureTitle(),
                    analyticsData.yearlyPriceType,
                    analyticsData.monthlyPriceType,
                    analyticsData
                )
            }
        }
        // A Result is either success or failure, so each call either logs the open event or sends
        // Error, never both.
        if (result.exceptionOrNull() != null) {
            _events.trySend(UpgradeEvent.Error)
        }
    }

    private fun buildAnalyticsData(planModel: PlanModel, metadata: ResourceDataMetadata) {
        val yearlyPriceType = planModel.yearlyOffer.priceType
        val monthlyPriceType = planModel.monthlyOffer.priceType
        // If any link in the chain is null, both currency and offersInformation end up null.
        val offerId = currentPlan
            ?.offers?.get(BPMembershipPlanPeriod.yearly)?.offerDetails
            ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceCurrencyCode
        val offerDetails = offerId?.let { planModel.getOffersInformation(it) }

        analyticsData = AnalyticsData(
            contentId = metadata.resourceId,
            segmentationId = metadata.segmentationId,
            uiVersion = 2,
            currency = offerId,
            offersInformation = offerDetails,
            yearlyPriceType = yearlyPriceType,
            monthlyPriceType = monthlyPriceType
        )
    }

    /**
     * On success the steps run in order: currentPlan, then yearlyPlanId, then Content state, then
     * analyticsData. If no plan matches, nothing changes. If the builder returns null, the state
     * stays Loading.
     */
    private fun resolveUpgradePlan(plans: List<PlanGroup>?): Result<Boolean> {
        val plan: PlanGroup? = plans?.find { it.plan.upgradeOrder == 1 }
        if (plan == null) {
            return Result.failure(Exception("No membership plan found with upgradeOrder = 1"))
        }

        currentPlan = plan
        val texts = plan.plan.dynamicTexts
        val planModel = getPlansDetailsUseCase.buildUpgradeOptions(plan)
            ?: return Result.failure(Exception("planModel null"))
        setYearlyPlanId(plan)
        updateUiState(planModel, texts)
        buildAnalyticsData(
            planModel = planModel,
            metadata = texts.metadata
        )
        return Result.success(true)
    }

    private fun setYearlyPlanId(plan: PlanGroup) {
        yearlyPlanId = plan.offers[BPMembershipPlanPeriod.yearly]
            ?.offerDetails
            ?.pricingPhases
            ?.pricingPhaseList
            ?.firstOrNull()
            ?.priceCurrencyCode
    }

    private fun updateUiState(
        planModel: PlanModel,
        texts: DynamicTexts
    ) {
        // Malformed JSON throws from Gson here, and the exception is not caught into the Result,
        // so it escapes initialize.
        val payload = Gson().fromJson(texts.payload, BPMembershipPayloadV2::class.java)
        val benefits = payload.benefits.toBenefits()

        _uiState.value = UiState.Content(
            headline = payload.headline,
            benefits = benefits,
            buttonText = resolveButtonText(planModel, payload.trialButtonText, payload.purchaseButtonText),
            disclaimerText = payload.storeNote,
            planModel = planModel
        )
    }

    /**
     * The provider is always GOOGLE. planId defaults to null, and the token is empty when there is
     * no purchase.
     */
    private fun updateUserPlan(
        purchase: Purchase?,
        planId: String? = null,
    ) = BPNetwork.instance.updateUserPlan(
        BPMembershipPlanInfo(
            BPProviderType.GOOGLE,
            planId,
            purchase?.purchaseToken ?: ""
        )
    )

    private fun List<BenefitV2>.toBenefits(): List<LottieBenefit> {
        return toLottieBenefits(gameMode)
    }

    /**
     * Looks the feature up in getUserPlan's blocked features, not in currentPlan. A null type or a
     * missing entry yields null.
     */
    private fun getBlockedFeature(type: BPMembershipFeatureType?): BPMembershipBlockFeature? {
        return membershipManager.getUserPlan().value?.blockedFeatures?.get(type)
    }

    private fun getBlockedFeatureTitle(): String {
        return getBlockedFeature(upgradeModel?.featureType)?.title.orEmpty()
    }

    /**
     * For example, "Try %@ free" with a freeTrialPeriod of "7 days" becomes "Try 7 days free". Any
     * other pricing type returns purchaseText unchanged.
     */
    private fun resolveButtonText(
        planModel: PlanModel,
        trialText: String,
        purchaseText: String
    ): String {
        // "%@" in the trial text stands for the free-trial period
        return when (val type = planModel.getSelectedOffer().offerPricingType) {
            is TrialType.FreeTrialType -> trialText.replace("%@", type.freeTrialPeriod)
            else -> purchaseText
        }
    }

    /**
     * A null key yields an empty string.
     */
    fun getPlanPeriodId(key: BPMembershipPlanPeriod?): String {
        return key?.toLabel().orEmpty()
    }

    /**
     * Logs the choose-plan exit event with the blocked feature's title and the stored price types;
     * requires analyticsData.
     */
    fun trackScreenView() {
        val blockedFeatureTitle = getBlockedFeatureTitle()
        AppAnalytics.logMembershipChoosePlanExit(
            blockedFeatureTitle,
            analyticsData.yearlyPriceType,
            analyticsData.monthlyPriceType,
            analyticsData,
            analyticsData.uiVersion
        )
    }

    fun trackSwipe(swipedBy: ScrollOrigin, pos: Int) {
        val id = sessionId ?: run {
            UUID.randomUUID().toString().also { sessionId = it }
        }
        // pos indexes the Content benefits, and an out-of-range pos throws. If the state is not
        // Content, the id is empty.
        val content = (_uiState.value as? UiState.Content)?.benefits?.get(pos)?.id.orEmpty()
        val source = swipedBy.toString().lowercase()
        AppAnalytics.logMembershipChoosePlanStarted(
            content,
            source,
            id,
            analyticsData.segmentationId,
            analyticsData.contentId,
            2
        )
    }

    /**
     * A successful but empty query throws inside the continuation, so the returned task fails. On
     * a failed query, reading result throws as well. Otherwise the first purchase is sent with a
     * null planId.
     */
    fun queryPurchases(): Task<*> {
        return membershipManager.queryPurchases().continueWithTask { purchaseTask ->
            if (purchaseTask.isSuccessful && purchaseTask.result.isEmpty()) {
                throw Exception("No purchases")
            }
            updateUserPlan(purchaseTask.result.firstOrNull())
        }
    }

    fun findPeriodByKey(productDetails: ProductDetails?): BPMembershipPlanPeriod? {
        // Uses the first plan with upgradeOrder above 0 and returns the period whose offer's
        // productDetails equals the argument, or null.
        return membershipManager.getUserPlans().value?.find { it.plan.upgradeOrder > 0 }
            ?.offers?.entries?.firstOrNull { it.value.productDetails == productDetails }?.key
    }

    fun selectOffer(planId: String) {
        // update retries atomically under concurrent writes. Loading is returned unchanged.
        _uiState.update { content ->
            (content as? UiState.Content)?.let {
                it.copy(planModel = it.planModel.setSelectedOffer(planId))
            } ?: content
        }
    }

    fun onPrivacyPolicyClicked() {
        AppAnalytics.logMembershipLegalNotesClicked("privacy_policy", analyticsData, 2)
        _events.trySend(UpgradeEvent.PrivacyPolicyClicked)
    }

    fun onDismissClicked() {
        _events.trySend(UpgradeEvent.DismissClicked)
    }

    fun onRestorePurchasesClicked() {
        AppAnalytics.logMembershipRestorePurchaseClicked(analyticsData)
        _events.trySend(UpgradeEvent.RestorePurchasesClicked)
    }

    fun onTermsOfUseClicked() {
        AppAnalytics.logMembershipLegalNotesClicked("terms_of_use", analyticsData, 2)
        _events.trySend(UpgradeEvent.TermsOfUseClicked)
    }

    fun onPurchaseClicked() {
        val selectedOffer = (_uiState.value as? UiState.Content)?.planModel?.getSelectedOffer()
        if (selectedOffer != null) {
            // dataKey is used when it is non-empty, or when the offer is not introductory.
            // "freeTrial" is chosen only for an introductory offer with a null or empty dataKey.
            val offerId =
                if (!selectedOffer.dataKey.isNullOrEmpty() || selectedOffer.offerPricingType !is TrialType.IntroductoryType) {
                    selectedOffer.dataKey
                } else {
                    "freeTrial"
                }
            // Any offer period type other than YearlySaveLabel maps to monthly.
            val planId = if (selectedOffer.offerPeriodType is SaveLabel.YearlySaveLabel) BPMembershipPlanPeriod.yearly else BPMembershipPlanPeriod.monthly
            val offerDetails = currentPlan?.offers?.get(planId)
            // Price comes from the first phase whose billingPeriod equals the period key. For
            // example, 59990000 micros becomes 59.99f. With no matching phase, the price is 0f.
            val priceAmount = offerDetails?.offerDetails?.pricingPhases?.pricingPhaseList
                ?.firstOrNull { it.billingPeriod == planId.key }?.priceAmountMicros
                ?.let { micros -> (micros / 1E6).toFloat() } ?: 0f

            _events.trySend(
                UpgradeEvent.Purchase(
                    offerDetails = offerDetails,
                    offerId = offerId,
                    segmentationInfo = analyticsData,
                    priceAmount = priceAmount,
                    uiVersion = 2
                )
            )
        }
    }

    /**
     * The next trackSwipe then starts a fresh UUID session.
     */
    fun clearSessionId() {
        sessionId = null
    }
}
