/*
 * Drives a membership upgrade dialog. On creation it takes the plan group whose upgradeOrder is 1,
 * builds a plan model through the builder and publishes Success or Error on uiState. Plan
 * selection rewrites the success state. Purchase and legal-link actions log analytics and emit
 * one-shot UpgradeEvents on a conflated channel. analyticsData is filled while the success state
 * is built, and every later analytics call reads its currency and offers information.
 */
package app.upgrade.dialog

import androidx.lifecycle.ViewModel
import app.analytics.AppAnalytics
import app.content.MembershipUpgradeBuilder
import app.navigation.toLabel
import co.lanvevio.lanvevio.models.membership_upgrade.AnalyticsData
import co.lanvevio.lanvevio.models.membership_upgrade.PlanModel
import co.lanvevio.lanvevio.models.membership_upgrade.SaveLabel
import co.lanvevio.lanvevio.models.membership_upgrade.TrialType
import co.lanvevio.lanvevio.repositories.CampaignFrequencyRepository
import com.lanvevio.blazepodnetwork.model.BPCampaign
import com.lanvevio.blazepodnetwork.model.BPMembershipPlanPeriod
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import membership.MembershipManager
import membership.PlanGroup

class MembershipUpgradeViewModel(
    private val membershipManager: MembershipManager,
    private val campaignsRepository: CampaignFrequencyRepository,
    private val getPlansDetailsUseCase: MembershipUpgradeBuilder
) : ViewModel() {


    /**
     * Replaced during init, before the constructor returns, so collectors normally see Success or
     * Error rather than Loading.
     */
    private val mutableUiState: MutableStateFlow<UpgradeState> =
        MutableStateFlow(UpgradeState.LoadingState)

    /**
     * Read from the repository on each access and not cached here.
     */
    val campaign: BPCampaign? get() = campaignsRepository.getCampaign()

    /**
     * Null until loadOffersInformation runs while a success state is built; analytics calls pass
     * null fields before that.
     */
    private var analyticsData: AnalyticsData? = null

    val uiState: StateFlow<UpgradeState> = mutableUiState

    /**
     * With CONFLATED, a newer undelivered event replaces the older one, so trySend never fails for
     * lack of room; receiveAsFlow hands each event to a single collector.
     */
    private val mutableEvents = Channel<UpgradeEvent>(Channel.CONFLATED)
    val events = mutableEvents.receiveAsFlow()

    init {
        // Reads the plans value once at construction; later changes to userPlans do not rebuild
        // the state here.
        observeAvailablePlansForUser(membershipManager.userPlans.value)
    }

    fun trackUpgradeViewed() {
        // Logs only while offers are shown; in Loading or Error nothing is sent.
        if (uiState.value is UpgradeState.SuccessState) {
            (uiState.value as UpgradeState.SuccessState).planModel.let { model ->
                AppAnalytics.logCampPopExit(
                    model.yearlyOffer.priceType,
                    model.monthlyOffer.priceType,
                    campaign?.campaignId,
                    analyticsData?.offersInformation,
                    analyticsData?.currency,
                    1
                )
            }
        }
    }

    /**
     * Outside SuccessState the old state is returned unchanged, so a selection made before offers
     * exist is dropped.
     */
    fun selectPlan(planId: String) = mutableUiState.update { oldState ->
        if (oldState is UpgradeState.SuccessState) {
            oldState.copy(planModel = oldState.planModel.setSelectedOffer(planId))
        } else {
            oldState
        }
    }

    fun openPrivacyPolicy() {
        AppAnalytics.logCampLegalNotesClicked(
            "privacy_policy",
            campaign?.campaignId,
            analyticsData?.offersInformation,
            analyticsData?.currency,
            1
        )
        mutableEvents.trySend(UpgradeEvent.OpenPrivacyPolicy)
    }

    fun startPurchase() {
        val state = uiState.value as? UpgradeState.SuccessState
        // Without a success state and a selected offer, nothing is logged and no event is sent.
        val offer = state?.planModel?.getSelectedOffer() ?: return
        // Uses the same rule as state building: the first plan group whose upgradeOrder is 1.
        val plan = membershipManager.userPlans.value?.firstOrNull {
            it.plan.upgradeOrder == 1
        }
        // An empty or null dataKey on an introductory offer becomes "freeTrial"; any other offer
        // passes its dataKey through, which may be null.
        val introductoryTypeKey = when {
            offer.dataKey.isNullOrEmpty() && offer.offerPricingType is TrialType.IntroductoryType ->
                "freeTrial"

            else -> offer.dataKey
        }
        // Every label other than the yearly one maps to the monthly period.
        val period = when (offer.offerPeriodType) {
            is SaveLabel.YearlySaveLabel -> BPMembershipPlanPeriod.yearly
            else -> BPMembershipPlanPeriod.monthly
        }
        // Prices are in micros, so 9990000 becomes 9.99; amount is 0.0 when no pricing phase's
        // billingPeriod matches the period key.
        val productDetails = plan?.offers?.get(period)
        // Prices are given in micros
        val amount: Double = productDetails
            ?.offerDetails?.pricingPhases?.pricingPhaseList
            ?.firstOrNull { it.billingPeriod == period.key }?.priceAmountMicros?.div(1000000.0) ?: 0.0
        AppAnalytics.logCampClickOnPurchase(
            period.toLabel(),
            campaign?.campaignId,
            amount,
            analyticsData?.currency,
            productDetails?.offerDetails?.basePlanId.toString(),
            1
        )
        // Carries the looked-up offer details and the amount used in the analytics call above, so
        // both report the same price.
        mutableEvents.trySend(
            UpgradeEvent.LaunchPurchaseFlow(
                selectedBasePlanId = productDetails?.offerDetails?.basePlanId,
                introductoryTypeKey = introductoryTypeKey,
                productDetails = productDetails,
                analyticsData = analyticsData!!,
                amount = amount
            )
        )
    }

    fun openTermsOfUse() {
        AppAnalytics.logCampLegalNotesClicked(
            "terms_of_use",
            campaign?.campaignId,
            analyticsData?.offersInformation,
            analyticsData?.currency,
            1
        )
        mutableEvents.trySend(UpgradeEvent.OpenTermsOfUse)
    }

    private fun observeAvailablePlansForUser(plans: List<PlanGroup>?) {
        // A null plan list, a missing group with upgradeOrder 1 or a null result from the builder
        // all give ErrorState. tryLabel is the currency code of the first pricing phase of the
        // yearly offer.
        val newState = when {
            plans == null -> UpgradeState.ErrorState
            else -> plans.firstOrNull { it.plan.upgradeOrder == 1 }?.let { productDetails ->
                val tryLabel = productDetails.offers[BPMembershipPlanPeriod.yearly]?.offerDetails
                    ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceCurrencyCode
                val offers = getPlansDetailsUseCase.buildUpgradeOptions(productDetails)
                when {
                    offers == null -> UpgradeState.ErrorState
                    else -> UpgradeState.SuccessState(
                        planModel = offers,
                        priceText = campaign?.properties?.priceText ?: "",
                        purchaseButtonText = campaign?.properties?.button ?: "",
                        belowButtonText = campaign?.properties?.belowButton ?: "",
                    ).also {
                        // An impression is recorded only on the success path.
                        campaignsRepository.recordImpression()
                        // Must run before logCampPopOpen so that event carries the offers
                        // information and currency.
                        loadOffersInformation(
                            planModel = offers,
                            tryLabel = tryLabel,
                        )
                        AppAnalytics.logCampPopOpen(
                            it.planModel.yearlyOffer.priceType,
                            it.planModel.monthlyOffer.priceType,
                            campaign?.campaignId,
                            analyticsData?.offersInformation,
                            analyticsData?.currency,
                            1
                        )
                    }
                }
            } ?: UpgradeState.ErrorState
        }
        mutableUiState.value = newState
    }

    /**
     * tryLabel is a currency code; when it is null the offers information is also null.
     */
    private fun loadOffersInformation(planModel: PlanModel, tryLabel: String?) {
        val info = tryLabel?.let { planModel.getOffersInformation(it) }
        analyticsData = AnalyticsData(
            contentId = null,
            segmentationId = null,
            uiVersion = 1,
            currency = tryLabel,
            offersInformation = info,
            yearlyPriceType = null,
            monthlyPriceType = null,
        )
    }

}
