/*
 * Collects the app's analytics reporting into one singleton. Each log method builds an Android
 * Bundle of event parameters and hands it to logEvent. logEvent drops the event unless initialize
 * has set up Firebase Analytics, then stamps the bundle with the stored user id, a normalized app
 * version and the stored plan id. A second channel sets OneSignal user tags through sendTag, where
 * counters and timestamps are kept by reading the current tags synchronously through withTags and
 * writing back new values. Activity events share activityBundle for identity fields and
 * workoutBundle, which adds first-engine settings and returns null, suppressing the event, when
 * there is no workout model.
 */
package app.analytics

import app.activity2.ActivityItem
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.webkit.URLUtil
import co.lanvevio.lanvevio.models.membership_upgrade.AnalyticsData
import co.lanvevio.lanvevio.repositories.AuthProvider
import co.lanvevio.lanvevio.ui.autoconnect.AutoConnectActivity
import co.lanvevio.lanvevio.ui.manage_players.ParticipantType
import co.lanvevio.lanvevio.ui.membership.MembershipSource
import co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media.AttachMediaViewModel
import co.lanvevio.lanvevio.ui.referrals.HowItWorksData
import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryViewModel
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPActivityType
import com.lanvevio.blazepodnetwork.model.BPCollection
import com.lanvevio.blazepodnetwork.model.BPContentItem
import com.lanvevio.blazepodnetwork.model.BPMedia
import com.lanvevio.blazepodnetwork.model.BPMembershipBlockFeature
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import connection.PodConnectionListener
import formatters.DateFormatting
import formatters.LimitParser
import app.gating.AppVersionProvider
import app.gating.DeviceInfo
import app.gating.ImageSaver2
import com.google.gson.annotations.SerializedName as JsonKey
import logging.Logger2
import org.json.JSONException
import org.json.JSONObject
import app.activity.PlayerDemographics
import app.activity.PlayerName
import app.activity.UserProfile2 as PlayerProfile
import app.activity.TeamPlayerPayload
import pod.bluetooth.Pod
import push.OneSignalManager
import app.workout.engine.EngineType
import app.workout.options.ActivityLengthType
import app.workout.options.CompetitionMode
import app.workout.options.DataSource
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Its fields exist once per process, so the user id, plan id and Firebase handle set by one caller
 * are the ones every later event from any screen carries; setUserId and setPlanId should therefore
 * run before events that must include them.
 */
object AppAnalytics {
    /**
     * Stays null until initialize runs; logEvent checks it first and returns without doing
     * anything while it is null, so events raised before initialization are dropped rather than
     * queued.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Starts empty and is replaced by setUserId; its current value goes out as user_id on every
     * event logEvent sends, and logErrorShare also reads it.
     */
    private var userId: String = ""
    /**
     * Set by setPlanId; logEvent sends its current value as plan_id, so events logged before the
     * first setPlanId call carry an empty plan id.
     */
    private var planId: String = ""
    /**
     * One shared Gson instance turns every list, map or data object that an event sends into a
     * JSON string, such as offer information, filter maps, pod serial lists and player details.
     */
    private var gson = Gson()

    /**
     * The preference toggle events report only the state after the change under new_toggle_status;
     * the previous state is not part of the event.
     */
    fun logHapticFeedbackToggle(isOn: Boolean) {
        logEvent("pref_haptic_feedback", bundle {
            putBoolean("new_toggle_status", isOn)
        })
    }

    fun logBenchPopupToggle(isOn: Boolean) {
        logEvent("pref_bench_popup", bundle {
            putBoolean("new_toggle_status", isOn)
        })
    }

    fun logBenchPrefNoticeClose() {
        // Passing null is allowed here: logEvent substitutes an empty Bundle, so the event still
        // carries the user id, app version and plan id.
        logEvent("bench_pref_notice_close", null)
    }

    fun logBenchPrefNoticeOpen() {
        logEvent("bench_pref_notice_open", null)
    }

    fun logBenchFinishEditingAlert(activityId: String, userChoice: String?) {
        logEvent("bench_finish_editing_alert", bundle {
            putString("activity_id", activityId)
            putString("user_choice", userChoice)
        })
    }

    /**
     * The bench events take benchViewId as nullable and store it as given, so a missing view id
     * appears as a null entry rather than an absent key.
     */
    fun logBenchOpenAuto(activityId: String, benchViewId: String?) {
        logEvent("bench_open_auto", bundle {
            putString("activity_id", activityId)
            putString("bench_view_id", benchViewId)
        })
    }

    fun logBenchDisplay(numOfComp: Int, benchViewId: String?) {
        logEvent("bench_display", bundle {
            putInt("num_of_comp", numOfComp)
            putString("bench_view_id", benchViewId)
        })
    }

    fun logBenchClickOnButton(activityId: String?, benchViewId: String?, source: String) {
        logEvent("bench_click_on_button", bundle {
            putString("activity_id", activityId)
            putString("bench_view_id", benchViewId)
            putString("source", source)
        })
    }

    fun logBenchClickOnClose(activityId: String, benchViewId: String?) {
        logEvent("bench_click_on_close", bundle {
            putString("activity_id", activityId)
            putString("bench_view_id", benchViewId)
        })
    }

    fun logBenchReturnToHitScreen(activityId: String, benchViewId: String?) {
        logEvent("bench_return_to_hit_screen", bundle {
            putString("activity_id", activityId)
            putString("bench_view_id", benchViewId)
        })
    }

    fun logBenchAnimationOpened() {
        logEvent("bench_animation_open", null)
    }

    fun logPasswordChanged() {
        // An empty bundle here and a null bundle elsewhere produce the same event, because
        // logEvent adds the three common parameters in both cases.
        logEvent("password_changed", bundle { })
    }

    fun logClickedOnCustomizeActivity(activity: ActivityItem) {
        // Sends only the identity fields that activityBundle builds from the item's underlying
        // BPActivity; no further parameters are added.
        logEvent(
            "clicked_on_customize_activity",
            activityBundle(activity.bpActivity)
        )
    }

    fun logEditProfileClicked() {
        // Relies on the default null bundle of logEvent, so the event carries just the common
        // parameters.
        logEvent("clicked_on_edit_profile")
    }

    fun logAutoConnectFlow(
        state: AutoConnectActivity.ConnectState,
        button: AutoConnectButton,
        podsDetected: Int,
        podsConnected: Int,
        podLimitation: Int
    ) {
        // state and button are reduced to their string forms, label and value, so the event
        // carries text rather than enum names; the three pod counts are sent unchanged.
        logEvent("wtcyp_auto_connect_flow", bundle {
            putString("state", state.label)
            putString("button", button.value)
            putInt("pods_detected", podsDetected)
            putInt("pods_connected", podsConnected)
            putInt("pod_limitation", podLimitation)
        })
    }

    fun logAutoConnectPodClicked(pod: Pod, listName: String?, isConnect: Boolean) {
        logEvent("auto_connect_pod_clicked", bundle {
            // TextUtils.isEmpty is true for both null and an empty string, so a pod without a
            // serial number is reported as NONE instead of an empty value.
            putString("pod_serial_number", pod.serialNumber.let {
                if (TextUtils.isEmpty(
                        it
                    )
                ) "NONE"
                else it
            })
            putString("list_name", listName)
            putBoolean("is_connect", isConnect)
        })
    }

    /**
     * Combines the entry source, the blocked feature and the membership AnalyticsData into one
     * event describing the plan page as it was shown.
     */
    fun logMembershipChoosePlanOpen(
        source: MembershipSource,
        feature: BPMembershipBlockFeature?,
        activityId: String?,
        key: String?,
        alternateBlockedFeatureTitle: String,
        yearlyIntroductoryType: String?,
        monthlyIntroductoryType: String?,
        membershipAnalyticsData: AnalyticsData
    ) {
        logEvent("membership_choose_plan_open", bundle {
            // The source parameter is left out entirely when the source has no key, rather than
            // stored as null.
            source.key?.let {
                putString("source", it)
            }
            // Flag and type come from the same argument: null gives false with NONE, an empty
            // string gives false but keeps the empty string as type, and any non-empty value gives
            // true with that value.
            putBoolean(
                "is_introductory_yearly",
                !yearlyIntroductoryType.isNullOrEmpty()
            )
            putString("introductory_type_yearly", yearlyIntroductoryType ?: "NONE")
            putBoolean(
                "is_introductory_monthly",
                !monthlyIntroductoryType.isNullOrEmpty()
            )
            putString("introductory_type_monthly", monthlyIntroductoryType ?: "NONE")

            // putString returns Unit, so the let result is never null and run executes only when
            // feature or its title is null; the caller's alternate title then fills the display
            // name.
            feature?.title?.let {
                putString("blocked_feature_display_name", it)
            }
                ?: run {
                    putString("blocked_feature_display_name", alternateBlockedFeatureTitle)
                }
            // With no feature, the id and limit key fall back to an empty string, while the
            // activity id is stored as null when missing; the limit value is whatever
            // LimitParser.toInt returns for the feature's limit.
            putString(
                "blocked_feature_id",
                feature?.id ?: ""
            )
            putString("blocked_feature_limit_key", key ?: "")
            putInt(
                "blocked_feature_limit_value",
                LimitParser.toInt(
                    feature?.limitValue
                )
            )
            putString("blocked_feature_activity_id", activityId)

            // The rest comes from the membership AnalyticsData: offering information is the Gson
            // JSON of offersInformation, and a null segmentation id becomes NONE.
            putInt("page_ui_version", membershipAnalyticsData.uiVersion)
            putString("currency", membershipAnalyticsData.currency)
            putString(
                "offering_information",
                gson.toJson(membershipAnalyticsData.offersInformation)
            )
            putString("membership_content_id", membershipAnalyticsData.contentId)
            putString(
                "segmentation_id",
                membershipAnalyticsData.segmentationId ?: "NONE"
            )

        })
    }

    /**
     * Unlike the open event, the analytics data is optional here and the UI version is a separate
     * argument, so the exit can be logged even when no AnalyticsData was loaded.
     */
    fun logMembershipChoosePlanExit(
        blockedFeatureTitle: String,
        yearlyIntroductoryType: String?,
        monthlyIntroductoryType: String?,
        membershipAnalyticsData: AnalyticsData? = null,
        uiVersion: Int,
    ) {
        logEvent("membership_choose_plan_exit", bundle {
            putString("blocked_feature_display_name", blockedFeatureTitle)
            putBoolean(
                "is_introductory_yearly",
                !yearlyIntroductoryType.isNullOrEmpty()
            )
            putString("introductory_type_yearly", yearlyIntroductoryType ?: "NONE")
            putBoolean(
                "is_introductory_monthly",
                !monthlyIntroductoryType.isNullOrEmpty()
            )
            putString("introductory_type_monthly", monthlyIntroductoryType ?: "NONE")
            putInt("page_ui_version", uiVersion)

            // With no analytics data, currency and content id are stored as null and
            // offering_information becomes the text null, since Gson serializes a null object as
            // the JSON literal null.
            putString(
                "currency", membershipAnalyticsData?.currency
            )
            putString(
                "offering_information",
                gson.toJson(membershipAnalyticsData?.offersInformation)
            )
            putString(
                "membership_content_id", membershipAnalyticsData?.contentId
            )
            putString(
                "segmentation_id",
                membershipAnalyticsData?.segmentationId ?: "NONE"
            )
        })
    }

    fun logMembershipPlanChanged(prevPlanId: String, provider: String) {
        logEvent("membership_plan_changed", bundle {
            putString("previous_plan_id", prevPlanId)
            putString("provider", provider)
        })
    }

    fun logMembershipPlanFailedPopupClicked(popupType: String, chosenPlanId: String, button: String) {
        logEvent("membership_plan_failed_popup_clicked", bundle {
            putString("popup_type", popupType)
            putString("button", button)
            putString("chosen_plan_id", chosenPlanId)
        })
    }

    fun logMembershipPodAmountLimitation(trigger: String) {
        logEvent("membership_pod_amount_limitation_reached", bundle {
            putString("trigger", trigger)
        })
    }

    fun logMembershipPrivilegesCallFailPopup() {
        logEvent("membership_privileges_call_fail_popup")
    }

    fun logMembershipPrivilegesCallFailClicked(button: String) {
        logEvent("membership_privileges_call_fail_clicked", bundle {
            putString("button", button)
        })
    }

    /**
     * The price arrives as a Float and is sent as amount; currency comes from the argument, not
     * from membershipAnalyticsData.
     */
    fun logMembershipChoosePlanPeriodChosen(
        selectedPeriod: String,
        price: Float,
        currency: String,
        selectedPlanId: String,
        membershipAnalyticsData: AnalyticsData
    ) {
        logEvent("membership_choose_plan_period_chosen", bundle {
            putString("chosen_period", selectedPeriod)
            putFloat("amount", price)
            putString("currency", currency)
            putString("chosen_plan_id", selectedPlanId)
            putInt("page_ui_version", membershipAnalyticsData.uiVersion)
            putString(
                "membership_content_id",
                membershipAnalyticsData.contentId
            )
            putString(
                "segmentation_id",
                membershipAnalyticsData.segmentationId ?: "NONE"
            )

        })
    }

    /**
     * Segmentation and content ids are stored as given, so null stays null here, whereas several
     * other membership events substitute NONE for a missing segmentation id.
     */
    fun logMembershipChoosePlanStarted(
        cardId: String,
        startedBy: String,
        impId: String,
        segmentationId: String?,
        membershipId: String?,
        uiVersion: Int
    ) {
        logEvent("membership_choose_plan_content_started", bundle {
            putString("card_id", cardId)
            putString("started_by", startedBy)
            putString("imp_id", impId)
            putInt("page_ui_version", uiVersion)
            putString("membership_content_id", membershipId)
            putString("segmentation_id", segmentationId)
        })
    }

    fun logMembershipExpireNoticePopup() {
        logEvent("membership_expire_notice_popup")
    }

    fun logMembershipExpireNoticeClicked(button: String) {
        logEvent("membership_expire_notice_popup_clicked", bundle {
            putString("button", button)
        })
    }

    // MEMBERSHIP REDEEM CODE /////////////////////////////
    fun logMembershipRedeemCodeOpened(isSignup: Boolean) {
        logEvent("membership_redeem_code_opened", bundle {
            putBoolean("is_signup", isSignup)
        })
    }

    fun logMembershipRedeemCodeExit(isSignup: Boolean, button: String) {
        logEvent("membership_redeem_code_exit", bundle {
            putBoolean("is_signup", isSignup)
            putString("button", button)
        })
    }

    /**
     * result is reduced to its ResultStatus string (success, fail or exit); message is optional
     * and stored as null when omitted.
     */
    fun logMembershipRedeemCodeFinished(
        isSignup: Boolean,
        result: ResultStatus,
        message: String? = null
    ) {
        logEvent("membership_redeem_code_finished", bundle {
            putBoolean("is_signup", isSignup)
            putString("result", result.value)
            putString("message", message)
        })
    }

    fun logMembershipRedeemCodeFailPopupClicked(
        isSignup: Boolean,
        button: String,
        message: String
    ) {
        logEvent("membership_redeem_code_fail_popup_clicke", bundle {
            putBoolean("is_signup", isSignup)
            putString("button", button)
            putString("message", message)
        })
    }

    // MEMBERSHIP CANCEL /////////////////////////////
    fun logMembershipCancelClicked() {
        logEvent("membership_cancel_clicked")
    }

    fun logMembershipCancelPlanClickedOnCancel() {
        logEvent("membership_cancel_plan_clicked_on_cancel")
    }

    /**
     * Besides the event, the reason is written to the OneSignal tag cancel_membership_reason
     * through sendTag, replacing any earlier reason; the note key is added only when notes is
     * non-null.
     */
    fun logMembershipCancelReasonChosen(reason: String, notes: String?) {
        logEvent("membership_cancel_reason_chosen", bundle {
            putString("reason", reason)
            notes?.let { putString("note", it) }
        })
        sendTag("cancel_membership_reason", reason)
    }

    fun logMembershipCancelFinished(
        result: ResultStatus,
        message: String? = null
    ) {
        logEvent("membership_cancel_cancellation_finished", bundle {
            putString("result", result.value)
            putString("message", message)
        })
    }

    // Camp membership
    fun logCampPopOpen(
        yearlyIntroductoryType: String?,
        monthlyIntroductoryType: String?,
        campId: String?,
        offers: List<OfferInfo>?,
        currency: String?,
        uiVersion: Int
    ) {
        // Camp popup events follow the membership pattern: introductory flags are true only for a
        // non-null, non-empty type, a missing camp id becomes NONE, and the offer list is sent as
        // Gson JSON using OfferInfo's field names.
        logEvent("camp_pop_open", bundle {
            putBoolean(
                "is_introductory_yearly",
                !yearlyIntroductoryType.isNullOrEmpty()
            )
            putString("introductory_type_yearly", yearlyIntroductoryType ?: "NONE")
            // isNotEmpty with an elvis false gives the same result as !isNullOrEmpty on the yearly
            // side: null and empty both yield false.
            putBoolean(
                "is_introductory_monthly",
                monthlyIntroductoryType?.isNotEmpty() ?: false
            )
            putString("introductory_type_monthly", monthlyIntroductoryType ?: "NONE")
            putString("camp_id", campId ?: "NONE")
            putString("offering_information", gson.toJson(offers))
            putString("currency", currency)
            putInt("page_ui_version", uiVersion)
        })
    }

    fun logCampPopExit(
        yearlyIntroductoryType: String?,
        monthlyIntroductoryType: String?,
        campId: String?,
        offers: List<OfferInfo>?,
        currency: String?,
        uiVersion: Int
    ) {
        logEvent("camp_pop_exit", bundle {
            putBoolean(
                "is_introductory_yearly",
                !yearlyIntroductoryType.isNullOrEmpty()
            )
            putString("introductory_type_yearly", yearlyIntroductoryType ?: "NONE")
            putBoolean(
                "is_introductory_monthly",
                monthlyIntroductoryType?.isNotEmpty() ?: false
            )
            putString("introductory_type_monthly", monthlyIntroductoryType ?: "NONE")
            putString("camp_id", campId ?: "NONE")
            putString("offering_information", gson.toJson(offers))
            putString("currency", currency)
            putInt("page_ui_version", uiVersion)
        })
    }

    fun logCampLegalNotesClicked(
        linkText: String,
        campId: String?,
        offers: List<OfferInfo>?,
        currency: String?,
        uiVersion: Int
    ) {
        logEvent("camp_legal_notes_clicked", bundle {
            putString("link_text", linkText)
            putString("camp_id", campId ?: "NONE")
            putString("offering_information", gson.toJson(offers))
            putString("currency", currency)
            putInt("page_ui_version", uiVersion)
        })
    }

    fun logCampClickOnPurchase(
        periodType: String,
        campId: String?,
        price: Double,
        currency: String?,
        selectedPlanId: String?,
        uiVersion: Int
    ) {
        // Camp purchase amounts are Double and go in with putDouble, while the membership purchase
        // events send a Float, so amount has a different type between these two event families.
        logEvent("camp_click_on_purchase", bundle {
            putString("period_type", periodType)
            putString("camp_id", campId ?: "NONE")

            putDouble("amount", price)
            putString("currency", currency)
            putString("chosen_plan_id", selectedPlanId)
            putInt("page_ui_version", uiVersion)
        })
    }

    fun logCampStorePurchaseFinished(
        status: ResultStatus,
        period: String,
        chosenPlanId: String,
        introductoryType: String?,
        campId: String?,
        price: Double,
        currency: String?,
        uiVersion: Int
    ) {
        logEvent("camp_store_purchase_finished", bundle {
            // is_introductory_purchased and introductory_type_purchased both derive from
            // introductoryType: null gives false with NONE, and a non-empty type gives true with
            // that type.
            putString("status", status.value)
            putString("period_type", period)
            putString(
                "introductory_type_purchased",
                introductoryType ?: "NONE"
            )
            putBoolean(
                "is_introductory_purchased",
                !introductoryType.isNullOrEmpty()
            )
            putString("chosen_plan_id", chosenPlanId)

            putString("camp_id", campId ?: "NONE")
            putDouble("amount", price)
            putString("currency", currency)

            putInt("page_ui_version", uiVersion)
        })
    }

    fun logSignUpSuccessOpen() {
        logEvent("sign_up_success_open")
    }

    fun logSignUpSuccessClose(button: String) {
        logEvent("sign_up_success_close", bundle {
            putString("button", button)
        })
    }

    // WELCOME PAGES ///
    fun logWelcomePageDisplayed(pageIndex: Int) {
        logEvent("welcome_page_displayed", bundle {
            putInt("page_index", pageIndex)
        })
    }

    fun logWtkypButtonClick(pageName: String, button: String) {
        logEvent("wtkyp_button_click", bundle {
            putString("page_name", pageName)
            putString("button", button)
        })
    }

    fun logWtkypPodConnectionLostClick(
        pageName: String,
        startedPods: Int?,
        endedPods: Int,
        isDuringGame: Boolean
    ) {
        logEvent("wtkyp_pod_connection_lost_click", bundle {
            putString("page_name", pageName)
            // started_pods is left out when the caller does not know the starting count, while
            // ended_pods and is_during_game are always present.
            startedPods?.let { putInt("started_pods", it) }
            putInt("ended_pods", endedPods)
            putBoolean("is_during_game", isDuringGame)
        })
    }

    fun logWtkypNoPodTapClick(pageName: String, button: String) {
        logEvent("wtkyp_no_pod_tap_click", bundle {
            putString("page_name", pageName)
            putString("button", button)
        })
    }

    fun logSignUp(provider: AuthProvider) {
        logEvent("sign_up", bundle {
            putString("provider", provider.toString().lowercase(Locale.US))
        })
    }

    fun logSignUpProviderClicked(provider: AuthProvider) {
        logEvent("sign_up_provider_clicked", bundle {
            putString("provider", provider.toString().lowercase(Locale.US))
        })
    }

    fun logLogIn() {
        logEvent("log_in")
    }

    fun logLogOut() {
        logEvent("log_out", bundle { })
    }

    fun logUpdateVersionClick() {
        logEvent("update_version_click")
    }

    fun logShowUpdateVersion(seenCount: Int) {
        logEvent("show_update_version", bundle {
            putInt("seen_home_count", seenCount)
        })
    }

    fun initialize(context: Context) {
        // Stores the FirebaseAnalytics instance for the given context; until this has run,
        // logEvent drops every event.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    fun setUserId(uid: String) {
        // The id is stored and handed to Firebase even when empty; only the OneSignal work below
        // is skipped for an empty id.
        userId = uid
        firebaseAnalytics?.setUserId(uid)
        if (uid.isNotEmpty()) {
            // Links the OneSignal user to the same id, so tags sent afterward through sendTag
            // belong to that user.
            OneSignalManager.setExternalUserId(uid)

            sendTag("operating_system_version", DeviceInfo.osVersion())
            // Tags use the one-argument normalizeVersion call, while logEvent passes true as a
            // second argument, so the app_version tag and the app_version event parameter may
            // differ in form.
            val appVersion = AppVersionProvider.normalizeVersion("4.8.0")
            // withTags runs the callback at once with the tags OneSignal reports now. If the
            // stored app_version differs from the current one, the old value, empty when none was
            // stored, is saved as previous_app_version; app_version is then rewritten. Example:
            // stored A, current B sends previous_app_version A then app_version B; stored B sends
            // only app_version B.
            withTags { tag ->
                val lastVersion = if (tag.containsKey("app_version")) {
                    tag["app_version"]
                } else {
                    null
                }
                if (lastVersion != appVersion) {
                    sendTag("previous_app_version", lastVersion ?: "")
                }
                sendTag("app_version", appVersion)
            }
        }
    }

    fun setPlanId(planId: String) {
        // Only stored; it appears as plan_id on events logged from now on, not on events already
        // sent.
        this.planId = planId
    }

    fun logReferralProgramOpen(source: String, hasEmail: Boolean) {
        logEvent("referral_program_open", bundle {
            putString("source", source)
            putBoolean("has_email_ind", hasEmail)
            // Referral events send a fixed page_ui_version of 1 rather than taking one from the
            // caller.
            putInt("page_ui_version", 1)
        })
    }

    fun logReferralProgramClick(
        referralId: String,
        referralTitle: String,
        code: String,
        button: String,
        hasEmail: Boolean,
        contentId: String,
        segmentationId: String
    ) {
        logEvent("referral_program_click", bundle {
            putString("title", referralTitle)
            putString("referral_id", referralId)
            putString("code", code)
            putString("button", button)
            putBoolean("has_email_ind", hasEmail)
            putInt("page_ui_version", 1)
            putString("content_id", contentId)
            putString("segmentation_id", segmentationId)
        })
    }

    fun logReferralGenerateCode(
        code: String, contentId: String,
        segmentationId: String
    ) {
        logEvent("referral_program_generate_code", bundle {
            putInt("page_ui_version", 1)
            putString("content_id", contentId)
            putString("segmentation_id", segmentationId)
            putString("code", code)
        })
    }

    fun logReferralShareLinkWith(
        selectedApp: String, contentId: String,
        segmentationId: String
    ) {
        logEvent("referral_program_share_link_with", bundle {
            putString("selected_app", selectedApp)
            putInt("page_ui_version", 1)
            putString("content_id", contentId)
            putString("segmentation_id", segmentationId)
        })
    }

    fun logReferralHowItWorksClick(
        button: String,
        data: HowItWorksData,
        contentId: String,
        segmentationId: String
    ) {
        logEvent("referral_program_how_it_works_click", bundle {
            putString("button", button)
            // The whole HowItWorksData object is sent as one JSON string under how_it_is_work,
            // shaped by how Gson serializes its fields.
            putString("how_it_is_work", gson.toJson(data))
            putInt("page_ui_version", 1)
            putString("content_id", contentId)
            putString("segmentation_id", segmentationId)
        })
    }

    fun logReferralProgramError(msg: String, contentId: String, segmentationId: String) {
        logEvent("referral_program_error_display", bundle {
            putString("error_message", msg)
            putInt("page_ui_version", 1)
            putString("content_id", contentId)
            putString("segmentation_id", segmentationId)
        })
    }

    fun logCreateEngineClick(engine: String, button: String) {
        logEvent("create_activity_engine_click", bundle {
            putString("engine", engine)
            putString("button", button)
        })
    }

    fun logCreateEngineSeen(engine: String) {
        logEvent("create_activity_engine_seen", bundle {
            putString("engine", engine)
        })
    }

    fun logPaypalAccountButtonClick(button: String) {
        logEvent("paypal_account_button_click", bundle {
            putString("button", button)
            putInt("page_ui_version", 1)
        })
    }

    fun logWarrantyClicked(sourceName: String?) {
        logEvent("clicked_on_warranty", bundle {
            putString("screen_name", sourceName)
        })
    }

    fun logTermsClicked(sourceName: String?) {
        logEvent("clicked_on_terms", bundle {
            putString("screen_name", sourceName)
        })
    }

    fun logPrivacyClicked(sourceName: String?) {
        logEvent("clicked_on_privacy", bundle {
            putString("screen_name", sourceName)
        })
    }

    fun logBpWebsiteClicked(sourceName: String?) {
        logEvent("clicked_on_bp_website", bundle {
            putString("screen_name", sourceName)
        })
    }

    fun logSocialClicked(socialName: String?, screenName: String?) {
        logEvent("clicked_on_social", bundle {
            putString("social_name", socialName)
            putString("screen_name", screenName)
        })
    }

    fun logDeleteUserClicked(screenName: String) {
        logEvent("delete_user_clicked", bundle {
            putString("screen_name", screenName)
        })
    }

    fun logDeleteUserReason(reason: String, text: String?) {
        logEvent("delete_user_reason", bundle {
            putString("reason", reason)
            // The note key is present only when text is non-null; an empty string still produces
            // the key.
            text?.let { putString("note", text) }
        })
    }

    fun logDeleteUserCompleted() {
        logEvent("delete_user_completed", bundle { })
    }

    fun logDeleteUserButtonClicked() {
        logEvent("delete_user_clicked", bundle { })
    }

    fun logAppManualClicked() {
        logEvent("app_manual_clicked")
    }

    fun logSupportCenterClicked() {
        logEvent("support_center_clicked")
    }

    fun logContactUsClicked() {
        logEvent("contact_us_clicked")
    }

    fun logSupportSearchClicked(searchedPhrase: String) {
        logEvent("support_search_clicked", bundle {
            putString("content_of_search", searchedPhrase)
        })
    }

    fun logSupportQuestionClicked(question: String, type: String?) {
        logEvent("support_question_clicked", bundle {
            putString("question_name", question)
            putString("question_type", type)
        })
    }

    fun logScreenExit(screen: String) {
        logEvent("screen_exit", bundle {
            putString("screen", screen)
        })
    }

    /**
     * screen_name and screen_class are stored exactly as passed, null included.
     */
    fun logScreenView(screenName: String?, screenClass: String?) {
        logEvent("screen_view", bundle {
            putString("screen_name", screenName)
            putString("screen_class", screenClass)
        })
    }

    fun logLinkOpened(linkType: String) {
        logEvent("link_opened", bundle {
            putString("link_type", linkType)
        })
    }

    /**
     * value is the text sent as source; SCORES_HISTORY here and in ScoreSource produce the same
     * string, score_history.
     */
    enum class SourceScreen(val value: String) {
        MAIN_TAB("main_tab"),
        MAIN_DASHBOARD("main_dashboard"),
        SCORES_HISTORY("score_history")
    }

    fun logMainDashboardOpened(src: SourceScreen) {
        logEvent("analytics_main_dashboard_opened", bundle {
            putString("source", src.value)
        })
    }

    fun logMainTabClicked(index: Int) {
        logEvent("main_tab_clicked", bundle {
            putString(
                "tab_type", when (index) {
                    0 -> "main"
                    1 -> "test_activities"
                    2 -> "analytics"
                    3 -> "settings"
                    else -> null
                }
            )
        })
    }

    fun logSettingFeaturesDisplay(isDisplayed: Boolean) {
        logEvent("setting_features_display", bundle {
            putBoolean("refer_friend_displayed_ind", isDisplayed)
        })
    }

    fun logProfileFeaturesDisplay(isDisplayed: Boolean) {
        logEvent("profile_features_display", bundle {
            putBoolean("refer_friend_displayed_ind", isDisplayed)
        })
    }

    fun logAppSoundChange(isOn: Boolean) {
        logEvent("pref_app_sound_change", bundle {
            putBoolean("new_toggle_status", isOn)
        })
    }

    fun logMarketingEmailAnswer(agree: Boolean, clickedX: Boolean) {
        logEvent("marketing_email_answer", bundle {
            putBoolean("agree_ind", agree)
            putBoolean("click_x_ind", clickedX)
        })
    }

    fun logLightIntensityChange(previous: String, current: String) {
        logEvent("light_intensity_change", bundle {
            putString("previous_intensity", previous)
            putString("current_intensity", current)
        })
    }

    fun logLightPodClicked(isOn: Boolean) {
        logEvent("light_pod_clicked", bundle {
            putBoolean("is_on", isOn)
        })
    }

    fun logConnectPodClicked(pod: Pod) {
        logEvent("connect_pod_clicked", bundle {
            putString(
                "pod_serial_number",
                pod.serialNumber.let { if (TextUtils.isEmpty(it)) "NONE" else it }
            )
        })
    }

    /**
     * Each call returns a new listener object; every onPodConnected it receives becomes a
     * pod_connected event through logPodConnected.
     */
    fun createPodConnectionListener(): PodConnectionListener = object : PodConnectionListener {
        override fun onPodConnected(connectedPodsCount: Int, pod: Pod) {
            logPodConnected(connectedPodsCount, pod)
        }
    }

    private fun logPodConnected(connectedPodsCount: Int, pod: Pod) {
        logEvent("pod_connected", bundle {
            putInt("connected_pods_count", connectedPodsCount)
            // Serial falls back to NONE when null or empty, and battery status is sent unchanged.
            putString(
                "pod_serial_number",
                if (TextUtils.isEmpty(pod.serialNumber)) "NONE" else pod.serialNumber
            )
            putInt("battery_status", pod.batteryStatus)
            // The firmware value is unknown when firmwareRevision is null or empty; otherwise the
            // text form of firmwareVersion is sent.
            putString(
                "fw_version",
                if (TextUtils.isEmpty(pod.firmwareRevision)) "unknown" else pod.firmwareVersion.toString()
            )
        })
    }

    fun logPodSettingsClicked(trigger: String?) {
        logEvent("clicked_on_pod_settings", bundle {
            putString("trigger", trigger)
        })
    }

    fun logSortPods(availablePodsCount: Int, sortName: String?) {
        logEvent("sort_pods", bundle {
            putInt("available_pods_count", availablePodsCount)
            putString("sort_name", sortName)
        })
    }

    fun logPodUpdateStarted(sn: String?, version: String?, isRecovery: Boolean) {
        logEvent("pod_update_started", bundle {
            putString("pod_serial_number", sn)
            putString("fw_version", version)
            // isRecovery picks recovery or regular for mode; serial and version are stored as
            // given, null included.
            putString(
                "mode", if (isRecovery) {
                    "recovery"
                } else {
                    "regular"
                }
            )
        })
    }

    fun logMyActivityDeleted(activity: BPActivity, isShared: Boolean) {
        // activityBundle returns a fresh Bundle on each call, so apply can add is_shared to it
        // without touching any other event's parameters.
        logEvent("my_activity_deleted", activityBundle(activity).apply {
            putBoolean("is_shared", isShared)
        })
    }

    fun logDeleteMyActivityClicked(activity: BPActivity, isShared: Boolean) {
        logEvent("delete_my_activity_clicked", activityBundle(activity).apply {
            putBoolean("is_shared", isShared)
        })
    }

    fun logDeleteMyActivityConfirmed(activity: ActivityItem) {
        logEvent("delete_my_activity_confirmed", bundle {
            putString("activity_id", activity.properties.id)
            putString("activity_type", activity.properties.type.toString().lowercase(Locale.US))
            putString("activity_display_name", activity.properties.displayName)
            // is_shared is an Int here, 1 when the activity has been shared at least once and 0
            // otherwise, through the Boolean.toInt helper at the end of the file.
            putInt("is_shared", (activity.bpActivity.sharedCount > 0).toInt())
        })
    }

    fun logFilteredScoresOpened(
        scoresCount: Int,
        activityId: String,
        activityDisplayName: String,
        source: ListType,
        type: BPActivityType?
    ) {
        logEvent("analytics_filtered_scores_opened", bundle {
            putString("activity_id", activityId)
            putString("activity_display_name", activityDisplayName)
            putInt("result_count", scoresCount)
            putString("source", source.value)
            // A null type becomes an empty string; otherwise the type name is lowercased with
            // Locale.US.
            putString("activity_type", type?.toString()?.lowercase(Locale.US) ?: "")
        })
    }

    fun logListClicked(source: ListType, listType: ListType) {
        logEvent("analytics_list_clicked", bundle {
            putString("source", source.value)
            putString("list_name", listType.value)
        })
    }

    fun logListPeriodTypeChosen(periodType: String, listType: ListType) {
        logEvent("analytics_list_period_type_chosen", bundle {
            putString("period_type", periodType)
            putString("list_name", listType.value)
        })
    }

    /**
     * All five values are strings, including the data point's x value, so the caller supplies them
     * already formatted.
     */
    fun logListDataPointClicked(
        periodType: String,
        listType: ListType,
        activityId: String,
        activityName: String,
        dataPointValue: String
    ) {
        logEvent("analytics_list_data_point_clicked", bundle {
            putString("period_type", periodType)
            putString("list_name", listType.value)
            putString("activity_id", activityId)
            putString("activity_display_name", activityName)
            putString("data_point_x_value", dataPointValue)
        })
    }

    fun logShareSelected(activityId: String, activityDisplayName: String, socialMedia: String) {
        logEvent("share_activity_selected", bundle {
            putString("activity_id", activityId)
            putString("activity_display_name", activityDisplayName)
            putString("social_media", socialMedia)
        })
    }

    fun logShareActivityClickedOnShare(activityId: String, activityDisplayName: String) {
        logEvent("share_activity_clicked_on_share", bundle {
            putString("activity_id", activityId)
            putString("activity_display_name", activityDisplayName)
        })
    }

    fun logShareMissingDetailsPopup(
        activityId: String,
        activityDisplayName: String,
        missingFields: List<String>
    ) {
        logEvent("share_activity_missing_details_popup", bundle {
            putString("activity_id", activityId)
            putString("activity_display_name", activityDisplayName)
            // map { it } copies the list before Gson turns it into a JSON array string, for
            // example ["a","b"].
            putString("missing_details", gson.toJson(missingFields.map { it }))
        })
    }

    fun logShareSaveAndShareClicked(
        activityId: String,
        activityDisplayName: String,
        missingFields: List<String>
    ) {
        logEvent("share_activity_clicked_on_save_and_share", bundle {
            putString("activity_id", activityId)
            putString("activity_display_name", activityDisplayName)
            putString("missing_details", gson.toJson(missingFields.map { it }))
        })
    }

    fun logShareMissingDetailsEdit(
        activityId: String,
        activityDisplayName: String,
        missingFields: List<String>
    ) {
        logEvent("share_activity_missing_details_edit", bundle {
            putString("activity_id", activityId)
            putString("activity_display_name", activityDisplayName)
            putString("missing_details", gson.toJson(missingFields.map { it }))
        })
    }

    fun logShareMissingNamePopup(activityId: String, activityDisplayName: String) {
        logEvent("share_activity_missing_name_popup", bundle {
            putString("activity_id", activityId)
            putString("activity_display_name", activityDisplayName)
        })
    }

    fun logShareLegalDisclaimerClicked(action: String, activityId: String) {
        logEvent("share_activity_legal_disclaimer_clicked", bundle {
            putString("action", action)
            putString("activity_id", activityId)
        })
    }

    fun logShareWebLeaderBoard(selectedApp: String, source: String) {
        logEvent("share_web_leader_board", bundle {
            putString("selected_app", selectedApp)
            putString("source", source)
        })
    }

    fun logShareCountClicked(activity: BPActivity) {
        logEvent("activity_details_share_count_clicked", activityBundle(activity).apply {
            // shares_count is the raw sharedCount, added on top of the identity fields from
            // activityBundle.
            putInt("shares_count", activity.sharedCount)
        })
    }

    fun logSharedDeleteAccepted(activityId: String, adHoc: Boolean) {
        logEvent("shared_with_me_delete_accepted", bundle {
            putString("activity_id", activityId)
            // adHoc true is reported as got_it, false as x_button.
            putString("action", adHoc.let {
                if (it) {
                    "got_it"
                } else {
                    "x_button"
                }
            })
        })
    }

    fun logSharedNotificationClicked(activityId: String, update: Boolean) {
        logEvent("shared_with_me_notification_clicked", bundle {
            putString("activity_id", activityId)
            // update true is reported as updated, false as deleted.
            putString("notification_type", update.let {
                if (it) {
                    "updated"
                } else {
                    "deleted"
                }
            })
        })
    }

    fun logSharedUpdateAccepted(activityId: String) {
        logEvent("shared_with_me_update_accepted", bundle {
            putString("activity_id", activityId)
        })
    }

    fun logSharedUpdateRejected(activityId: String) {
        logEvent("shared_with_me_update_rejected", bundle {
            putString("activity_id", activityId)
        })
    }

    /**
     * Unlike activityBundle, this event reads id and type directly from the ActivityItem and adds
     * the next step and save type as their value strings.
     */
    fun logSaveActivityClicked(activity: ActivityItem, nextStep: NextStep, action: SaveType) {
        logEvent("save_activity_clicked", bundle {
            putString("activity_id", activity.id)
            putString("activity_type", activity.type.toString().lowercase(Locale.US))
            putString("next_step", nextStep.value)
            putString("action", action.value)
            // is_shared is 1 when sharedCount is above zero and 0 otherwise.
            putInt("is_shared", activity.bpActivity.sharedCount.let { it > 0 }.toInt())
        })
    }

    fun logSaveActivityWithMedia(
        activity: ActivityItem,
        bpActivity: BPActivity,
        media: List<*>
    ) {
        // Builds the bundle with engine name, image count and whether the description is
        // non-empty, then looks for the first media item that AttachMediaViewModel counts as a
        // video.
        activityBundle(bpActivity).apply {
            putString("engine_name", activity.engineType.value)
            putInt("images_count", activity.properties.media?.size ?: 0)
            putBoolean("has_description", activity.properties.description.isNotEmpty())
            val video = activity.properties.media?.firstOrNull {
                AttachMediaViewModel.MediaItem.isVideoMedia(
                    it
                )
            }
            // Three paths: no video, or a video with a network (http or https) URL, logs at once;
            // a local video sets is_video and waits for ImageSaver2.getVideoDuration, so the event
            // is sent later from the task's completion listener.
            if (video != null) {
                if (!URLUtil.isNetworkUrl(video.url)) {
                    putBoolean("is_video", true)
                    ImageSaver2.getVideoDuration(video)
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                // On success the duration is read from the result's second value
                                // in milliseconds and truncated to whole seconds, e.g. 90,500 ms
                                // gives 90; if the task fails or has no result the event is still
                                // logged, only without video_duration_seconds.
                                task.result?.let {
                                    putLong(
                                        "video_duration_seconds",
                                        TimeUnit.MILLISECONDS.toSeconds(
                                            it.second
                                        )
                                    )
                                }
                            }
                            // this is the Bundle from apply, captured by the listener and filled
                            // after the method has already returned.
                            logEvent("save_activity_failed", this)
                        }
                } else {
                    logEvent("save_activity_failed", this)
                }
            } else {
                logEvent("save_activity_failed", this)
            }
        }
    }

    fun logNewActivitySaved(activity: ActivityItem, bpActivity: BPActivity, media: List<*>) {
        // Follows the same path as the method above but also adds original_activity_type, the
        // lowercased type name, and is_shared as 1 or 0 before deciding whether to wait for a
        // video duration.
        activityBundle(bpActivity).apply {
            putString("engine_name", activity.engineType.value)
            putInt("images_count", activity.properties.media?.size ?: 0)
            putBoolean("has_description", activity.properties.description.isNotEmpty())
            val video = activity.properties.media?.firstOrNull {
                AttachMediaViewModel.MediaItem.isVideoMedia(
                    it
                )
            }

            putString("original_activity_type", activityTypeName(activity))
            putInt("is_shared", bpActivity.sharedCount.let { it > 0 }.toInt())
            // As above, only a local video delays the event until the duration task completes;
            // every other case logs immediately.
            if (video != null) {
                if (!URLUtil.isNetworkUrl(video.url)) {
                    putBoolean("is_video", true)
                    ImageSaver2.getVideoDuration(video)
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                task.result?.let {
                                    putLong(
                                        "video_duration_seconds",
                                        TimeUnit.MILLISECONDS.toSeconds(
                                            it.second
                                        )
                                    )
                                }
                            }
                            logEvent("new_activity_saved", this)
                        }
                } else {
                    logEvent("new_activity_saved", this)
                }
            } else {
                logEvent("new_activity_saved", this)
            }
        }
    }

    fun logAddToFavorites(activity: ActivityItem, source: String?) {
        logEvent("add_to_favorites", activityBundle(activity.bpActivity).apply {
            putString("source", source)
        })
    }

    fun logRemovedFromFavorites(activity: ActivityItem, source: String?) {
        logEvent("removed_from_favorites", activityBundle(activity.bpActivity).apply {
            putString("source", source)
        })
    }

    fun logExitActivityDetails(activity: ActivityItem) {
        logEvent("exit_activity_details", activityBundle(activity.bpActivity))
    }

    fun logActivityAssetDisplayed(activity: ActivityItem?, assetType: String?) {
        // With no activity nothing is logged.
        if (activity == null) return
        logEvent("activity_asset_displayed", activityBundle(activity.bpActivity).apply {
            putString("asset_type", assetType)
        })
    }

    fun logActivityDescriptionExpanded(activity: ActivityItem?) {
        if (activity == null) return
        logEvent("activity_description_expanded", activityBundle(activity.bpActivity))
    }

    fun logActivitySettingsChanged(activity: ActivityItem, setting: String) {
        logEvent("activity_settings_changed", activityBundle(activity.bpActivity).apply {
            // Only spaces are replaced and case is kept: Light Delay becomes Light_Delay.
            putString("settings_name", setting.replace(" ", "_"))
        })
    }

    fun logActivitySettingsInfoClicked(settingsName: String?) {
        logEvent("clicked_on_activity_settings_info", bundle {
            putString("settings_name", settingsName)
        })
    }

    fun logActivitySettingsSaveClicked(
        activityId: String?,
        activityType: ActivityItem.ActivityType?
    ) {
        logEvent("activity_settings_save_activity_clicked", bundle {
            putString("activity_id", activityId)
            putString("activity_type", activityType?.toString()?.lowercase(Locale.US) ?: "")
        })
    }

    fun logParticipantListOpened(
        activityId: String,
        activityType: ActivityItem.ActivityType?,
        displayName: String,
        type: ParticipantType?
    ) {
        logEvent("activity_settings_partici_list_opened", bundle {
            putString("activity_id", activityId)
            // Here the type is not lowercased, and a null type is sent as the text null because
            // toString is called on the nullable value.
            putString("activity_type", activityType.toString())
            putString("activity_display_name", displayName)
            // type?.key leaves the parameter null when no participant type is given.
            putString("type", type?.key)
        })
    }

    fun logParticipantTypeChanged(
        oldId: String?,
        newId: String?,
        oldParticipantType: ParticipantType,
        newParticipantType: ParticipantType
    ) {
        logEvent("activity_participant_changed", bundle {
            putString("new_participant_id", newId)
            putString("old_participant_id", oldId)
            putString("new_participant_type", newParticipantType.key)
            putString("old_participant_type", oldParticipantType.key)
        })
    }

    fun logDefaultParticipantChanged(
        oldId: String?,
        newId: String?,
        oldParticipantType: ParticipantType,
        newParticipantType: ParticipantType
    ) {
        logEvent("default_participant_changed", bundle {
            putString("new_participant_id", newId)
            putString("old_participant_id", oldId)
            putString("new_participant_type", newParticipantType.key)
            putString("old_participant_type", oldParticipantType.key)
        })
    }

    fun logParticipantColorChanged(type: ParticipantType) {
        logEvent("participant_color_changed", bundle {
            putString("type", type.key)
        })
    }

    fun logParticipantDeleted(type: ParticipantType) {
        logEvent("participant_deleted", bundle {
            putString("type", type.key)
        })
    }

    fun logManageParticipantClicked(screenName: String?) {
        logEvent("clicked_on_manage_participant", bundle {
            putString("screen_name", screenName)
        })
    }

    fun logActivityEnded(
        activity: ActivityItem?,
        completeActivity: Boolean,
        scoreId: String,
        replay: Int,
        actualDuration: Long,
        playersScore: Map<Int, PlayerDemographics>?,
        energizerScore: Map<Int, Pair<Any?, Any?>>?,
        source: String?
    ) {
        // Nothing is logged if the activity is null or if workoutBundle returns null because the
        // item has no workout model.
        if (activity == null) return
        val bundle = workoutBundle(activity) ?: return
        logEvent("activity_ended", bundle.apply {
            // trigger is chosen in order: completeActivity wins, then replay 0 means start, else
            // replay. Example: complete false, replay 2 gives replay with replay_count 2; complete
            // false, replay 0 gives start with no replay_count; complete true, replay 0 gives hit
            // with replay_count 0.
            putString(
                "trigger", when {
                    completeActivity -> "hit"
                    replay == 0 -> "start"
                    else -> "replay"
                }
            )

            if (replay > 0 || completeActivity) {
                putInt("replay_count", replay)
            }
            putString("score_id", scoreId)
            putLong(
                "activity_actual_duration",
                actualDuration
            )
            // Each player's demographics become a gender and age map; the Int keys of playersScore
            // are dropped, so the JSON array order follows the map's iteration order.
            if (playersScore != null) {
                putString(
                    "beepTest_players_details", gson.toJson(
                        playersScore.values.map {
                            mapOf(
                                "gender" to it.gender.getSimpleString(),
                                "age" to it.ageGroup.toDataString()
                            )
                        })
                )
            }

            // Each pair's first and second are sent as level and step, serialized by Gson as they
            // are, null included.
            if (energizerScore != null) {
                putString(
                    "test_results_level_step", gson.toJson(
                        energizerScore.values.map {
                            mapOf(
                                "level" to it.first,
                                "step" to it.second
                            )
                        })
                )
            }
            putString(
                "source", source
            )
        })
    }

    fun logAcademyVideoPlayed(videoName: String?) {
        logEvent("academy_video_played", bundle {
            putString("video_name", videoName)
        })
        // Also raises the OneSignal counter tag academy_opened_count by one through
        // incrementCount.
        incrementCount("academy_opened_count")
    }

    fun logLanvevioAcademyClicked() {
        logEvent("clicked_on_lanvevio_academy")
    }

    fun logMediaExpanded(type: String) {
        logEvent("media_expanded", bundle {
            // screen_name is fixed to save_photo_video rather than supplied by the caller.
            putString("screen_name", "save_photo_video")
            putString("media_type", type)
        })
    }

    fun logAddToCollectionClick(activityId: String, drawer: String, source: String?) {
        logEvent("col_add_to_collection_click", bundle {
            putString("source", source)
            putString("activity_id", activityId)
            putString("drawer", drawer)
        })
    }

    fun logAddParticipantClicked(screenName: String?, participantType: ParticipantType) {
        logEvent("clicked_on_add_participant", bundle {
            putString("screen_name", screenName)
            putString("type", participantType.key)
        })
    }

    fun logEditParticipantClicked(participantId: String?) {
        logEvent("clicked_on_edit_participant", bundle {
            putString("participant_id", participantId)
        })
    }

    fun logPlayerCreated(
        isEdited: Boolean,
        player: PlayerName,
        isDefaultPlayer: Boolean
    ) {
        logEvent("player_created", bundle {
            putString("participant_id", player.documentId)
            putString("change_type", if (isEdited) "edit" else "new")
            putBoolean("default_player", isDefaultPlayer)

            // The participant fields travel as one JSON object string: missing name, color or
            // interest become empty strings, a missing year becomes NONE, and gender is included
            // only when above zero, through PlayerProfile.Gender.getKey. HashMap does not keep
            // insertion order, so key order in the JSON may vary.
            val params = HashMap<String, String>().apply {
                put("player_name", player.name ?: "")
                put("default_color", player.defaultColor ?: "")
                put("year_of_birth", player.yearOfBirth?.toString() ?: "NONE")
                if (player.gender > 0) {
                    put(
                        "gender", PlayerProfile.Gender.getKey(
                            player.gender
                        )
                    )
                }
                put("interest", player.interest ?: "")
            }
            putString("fields_values", gson.toJson(params))
        })
    }

    fun logTeamCreated(isEdited: Boolean, team: TeamPlayerPayload, isDefaultPlayer: Boolean) {
        logEvent("team_created", bundle {
            putString("participant_id", team.documentId)
            putString("change_type", if (isEdited) "edit" else "new")
            putBoolean("default_team", isDefaultPlayer)

            // Teams send only name and default color, each an empty string when null.
            val params = HashMap<String, String>().apply {
                put("team_name", team.name ?: "")
                put("default_color", team.defaultColor ?: "")
            }
            putString("fields_values", gson.toJson(params))
        })
    }

    fun logEditLeaderboardButtonClick(source: String) {
        logEvent("edit_leaderboard_click_on_button", bundle {
            putString("source", source)
        })
    }

    fun logCreateCollectionClick(buttonAction: String, collectionId: String? = null, collectionName: String = "") {
        logEvent("col_create_collection_click", bundle {
            putString("button", buttonAction)
            putString("collection_id", collectionId)
            putString("collection_name", collectionName)
        })
    }

    fun logSaveToCollectionClick(
        activityId: String,
        collectionType: String,
        collectionId: String?,
        errorMessage: String? = null,
        source: String? = null
    ) {
        logEvent("col_saved_to_collection_click", bundle {
            putString("source", source)
            putString("activity_id", activityId)
            putString("collection_type", collectionType)
            putString("collection_id", collectionId)
            putString("disable_reason", errorMessage)
        })
    }

    fun logCollectionScreenClick(collectionId: String?, click: String) {
        logEvent("col_collection_screen_click", bundle {
            putString("collection_id", collectionId)
            putString("button", click)
        })
    }

    /**
     * ScoreSource values are the strings sent as source on score history and export events.
     */
    enum class ScoreSource(val value: String) {
        FILTERS_SCORES("filtered_scores"),
        SCORES_HISTORY("score_history")
    }

    fun logScoreHistoryResultClicked(
        activityId: String?,
        activityDisplayName: String,
        activityType: ActivityItem.ActivityType?,
        scoreId: String?,
        date: Date?,
        source: ScoreSource
    ) {
        logEvent("score_history_result_clicked", bundle {
            putString("activity_id", activityId)
            // A null type becomes an empty string; the date text comes from DateFormatting.format.
            putString("activity_type", activityType?.toString()?.lowercase(Locale.US) ?: "")
            putString("activity_display_name", activityDisplayName)
            putString("source", source.value)
            putString("score_id", scoreId)
            putString("activity_date", DateFormatting.format(date))
        })
    }

    fun logScoreHistoryResultDataPointClicked(
        activityId: String?,
        activityDisplayName: String,
        activityType: ActivityItem.ActivityType?,
        source: ScoreSource?,
        scoreId: String?,
        player: String?
    ) {
        logEvent("score_history_result_data_point_clicked", bundle {
            putString("source", source?.value)
            putString("activity_id", activityId)
            putString("activity_display_name", activityDisplayName)
            // activityType is not lowercased here, and a null type becomes the text null.
            putString("activity_type", activityType.toString())
            putString("score_id", scoreId)
            putString("player_id", player)
        })
    }

    fun logEditCollectionClick(collectionId: String?, click: String) {
        logEvent("col_edit_collection_click", bundle {
            putString("collection_id", collectionId)
            putString("button", click)
        })
    }

    fun logCollectionPopupClick(collectionId: String?, click: String, isPrimary: Boolean) {
        logEvent("col_popup_click", bundle {
            putString("collection_id", collectionId)
            putString("popup_name", click)
            // isPrimary picks main, otherwise secondary.
            putString("button", if (isPrimary) "main" else "secondary")
        })
    }

    fun logFilterClicked(type: FilterType, source: ListType) {
        logEvent("analytics_filter_clicked", bundle {
            putString("source", source.value)
            putString("filter_selected", type.value)
        })
    }

    fun logExploreClickSearch(listName: String?) {
        logEvent("explore_click_search", bundle {
            putString("list_name", listName)
        })
    }

    fun logAnalyticsFilterPlayerSearched(src: ListType, count: Int) {
        logEvent("analytics_filter_player_searched", bundle {
            putString("source", src.value)
            putInt("result_count", count)
        })
    }

    fun logCreateFirstClick(click: String) {
        logEvent("col_create_first_click", bundle {
            putString("button", click)
        })
    }

    fun logPlayerNameChosen(selectedPlayerType: ScoreHistoryViewModel.PlayerFilter) {
        logEvent("analytics_player_name_choose", bundle {
            // Sends the filter's defaultLabel rather than any id.
            putString("player", selectedPlayerType.defaultLabel)
        })
    }

    fun logExportResultClicked(
        source: ScoreSource,
        opened: Boolean?,
        reason: EmptyState,
        filterActivities: Map<String, String>?,
        startDate: Date?,
        endDate: Date?,
        searchFilter: String?,
        players: String?
    ) {
        logEvent("export_result_clicked", bundle {
            putString("source", source.value)
            // Both dates go through DateFormatting.format before being stored.
            putString("date_filter_from", DateFormatting.format(startDate))
            putString("date_filter_to", DateFormatting.format(endDate))
            putString("searched_text", searchFilter)
            putString("active_filter_players", players)
            // The filter map becomes a JSON array of single-entry objects: {a=1, b=2} gives
            // [{"a":"1"},{"b":"2"}]; a null or empty map stores null.
            putString(
                "active_filters_main_filters_list",
                filterActivities.let { f ->
                    if (f.isNullOrEmpty()) {
                        null
                    } else {
                        gson.toJson(f.map {
                            mapOf(
                                it.key to
                                it.value
                            )
                        })
                    }
                }
            )
            // Callers must pass a non-null opened: the !! throws a NullPointerException on null,
            // before anything is logged. reason is added only when opened is false.
            putBoolean("opened", opened!!)
            if (!opened) {
                putString("reason", reason.value)
            }
        })
    }

    fun logShareScoreClickedOnShare(
        screenName: String,
        activityId: String,
        activityType: ActivityItem.ActivityType?,
        activityDisplayName: String
    ) {
        logEvent("share_score_clicked_on_share", bundle {
            putString("screen_name", screenName)
            putString("activity_id", activityId)
            putString("activity_type", activityType?.toString()?.lowercase(Locale.US) ?: "")
            putString("activity_display_name", activityDisplayName)
        })
    }

    fun logShareScorePopupShare() {
        logEvent("share_score_popup_clicked_on_share")
        // Also raises the OneSignal counter shared_activity_result_count by one.
        incrementCount("shared_activity_result_count")
    }

    fun logShareScorePopupExit() {
        logEvent("share_score_popup_clicked_on_exit")
    }

    fun logExportResultFailed(errorMsg: String) {
        logEvent("export_result_failed", bundle {
            putString("error", errorMsg)
        })
    }

    fun logExportResultClosed() {
        logEvent("export_result_closed")
    }

    fun logShareScoreExport(
        socialMedia: String,
        activityId: String,
        activityType: ActivityItem.ActivityType?,
        activityDisplayName: String,
        numberOfParticipants: Int
    ) {
        logEvent("share_score_export", bundle {
            putString("social_media", socialMedia)
            putString("activity_id", activityId)
            putString("activity_type", activityType?.toString()?.lowercase(Locale.US) ?: "")
            putString("activity_display_name", activityDisplayName)
            putInt("number_of_players", numberOfParticipants)
        })
    }

    fun logExportResultSent(
        source: ScoreSource,
        mail: String?,
        playersEmail: String?,
        filterActivities: Map<String, String>?,
        startDate: Date?,
        endDate: Date?,
        searchFilter: String?,
        players: String?
    ) {
        logEvent("export_result_sent", bundle {
            putString("mail", mail)
            putString("results", playersEmail)
            putString("source", source.value)
            putString("date_filter_from", DateFormatting.format(startDate))
            putString("date_filter_to", DateFormatting.format(endDate))
            putString("searched_text", searchFilter)
            putString("active_filter_players", players)
            putString(
                "active_filters_main_filters_list",
                filterActivities.let { f ->
                    if (f.isNullOrEmpty()) {
                        null
                    } else {
                        gson.toJson(f.map {
                            mapOf(
                                it.key to
                                it.value
                            )
                        })
                    }
                }
            )
        })
        // After the event, the OneSignal counter activity_results_exported_count is raised by one.
        incrementCount("activity_results_exported_count")
    }

    fun logScoreHistoryOpened(src: SourceScreen) {
        logEvent("score_history_opened", bundle {
            putString("source", src.value)
        })
    }

    fun logReceiveActivityPreviewOpened(
        activityId: String,
        userId: String?,
        blocked: Boolean
    ) {
        logEvent("receive_activity_preview_opened", bundle {
            putString("activity_id", activityId)
            // A missing creator id is sent as an empty string rather than null.
            putString("creator_user_id", userId ?: "")
            putBoolean("is_blocked", blocked)
        })
    }

    fun logReceiveSaveClicked(activityId: String, userId: String?) {
        logEvent("receive_save_activity_clicked", bundle {
            putString("activity_id", activityId)
            putString("creator_user_id", userId ?: "")
        })
    }

    fun logReceiveSaveAccepted(activityId: String?, collection: String?, newCollection: Boolean) {
        logEvent("receive_save_activity_accepted", bundle {
            putString("collection_id", activityId ?: "NONE")
            putString("collection_name", collection ?: "NONE")
            putBoolean("new_collection_ind", newCollection)
        })
    }

    fun logReceiveActivityRejected(activityId: String, userId: String?, action: String) {
        logEvent("receive_activity_rejected", bundle {
            putString("activity_id", activityId)
            putString("creator_user_id", userId ?: "")
            putString("action", action)
        })
    }

    fun logPushNotificationOpened(pushId: String?) {
        logEvent("push_notification_opened", bundle {
            // push_id is omitted when there is no id.
            pushId?.let {
                putString("push_id", it)
            }
        })
    }

    fun logInAppMessageDisplayed(messageId: String, source: String) {
        logEvent("in_app_message_displayed", bundle {
            putString("in_app_message_id", messageId)
            putString("source", source)
        })
    }

    fun logInAppMessageActionClicked(messageId: String, source: String, payload: String) {
        logEvent("in_app_message_action_clicked", bundle {
            putString("in_app_message_id", messageId)
            putString("source", source)
            putString("payload", payload)
        })
    }

    fun logInAppMessageClosed(messageId: String, source: String) {
        logEvent("in_app_message_closed", bundle {
            putString("in_app_message_id", messageId)
            putString("source", source)
        })
    }

    fun logHighlightFlowStarted(highlightsName: String) {
        logEvent("highlight_flow_started", bundle {
            putString("highlight_flow_name", highlightsName)
        })
    }

    fun logHighlightFlowEnded(highlightsName: String) {
        logEvent("highlight_flow_ended", bundle {
            putString("highlight_flow_name", highlightsName)
        })
    }

    fun logHighlightScreenClosed(highlightsName: String, tipPosition: Int) {
        logEvent("highlight_screen_closed", bundle {
            putString("highlight_flow_name", highlightsName)
            putInt("highlight_tip_position", tipPosition)
        })
    }

    fun logPodShutDown(podName: String?, batteryPercent: Int?) {
        logEvent("pod_shut_down", bundle {
            putString("pod_serial_number", podName ?: "NONE")
            // A missing battery reading is sent as -1 and a missing name as NONE.
            putInt("battery_status", batteryPercent ?: -1)
        })
    }

    fun logPodShutDownClicked(podName: String?) {
        logEvent("pod_information_screen_shut_down_clicked", bundle {
            putString("pod_serial_number", podName ?: "NONE")
        })
    }

    fun logPodInformationOpened(podName: String, version: String?, serial: String?) {
        logEvent("pod_information_screen_opened", bundle {
            putString("pod_name", podName)
            // A missing version becomes unknown and a missing serial NONE.
            putString("pod_version", version ?: "unknown")
            putString("pod_serial_number", serial ?: "NONE")
        })
    }

    fun logChooseParticipantTypeClick(
        type: ParticipantType,
        isUnderAge: Boolean,
        button: String
    ) {
        logEvent("choose_participant_type_click", bundle {
            putString("type", type.key)
            // underage_ind is a Boolean only for players; for other types the key is still present
            // but holds null, stored through putSerializable.
            if (type == ParticipantType.PLAYER) {
                putBoolean("underage_ind", isUnderAge)
            } else {
                putSerializable("underage_ind", null as String?)
            }
            putString("button", button)
        })
    }

    fun logClickedOnActivity(
        bpActivity: BPActivity,
        key: String? = null,
        name: String? = null,
        action: String? = null,
        groupName: Int? = null,
        source: Map<String, Any>? = null,
        page: String? = null,
        name1: String? = null,
        getMemberId: String? = null,
        type: String? = null
    ) {
        // Arguments land under keys that differ from their names, so callers must match them: key
        // goes to source, name to th_list_key, action to group_name, groupName as text to
        // grouped_by_id, page to searched_text, source to active_filters, name1 to collection_id,
        // getMemberId to creator_id and type to creator_type.
        logEvent("clicked_on_activity", activityBundle(bpActivity).apply {
            putString("th_list_key", name)
            putString("source", key)
            putString("group_name", action)
            putString("grouped_by_id", groupName?.toString())
            // An empty search string is stored as null, so empty and missing text look the same in
            // the event.
            putString(
                "searched_text", page.let { s ->
                    if (s.isNullOrEmpty()) {
                        null
                    } else {
                        page
                    }
                }
            )
            val searchFilter = source
            // A null or empty filter map gives null; otherwise each entry becomes its own one-key
            // JSON object within an array.
            putString(
                "active_filters",
                searchFilter.let { f ->
                    if (f.isNullOrEmpty()) {
                        null
                    } else {
                        gson.toJson(f.map {
                            mapOf(it.key to it.value)
                        })
                    }
                }
            )
            putString("collection_id", name1)
            putString("creator_id", getMemberId)
            putString("creator_type", type)
        })
    }

    fun logActivityListOpened(listKey: String?, screenName: String?) {
        logEvent("activity_list_opened", bundle {
            putString("th_list_key", listKey)
            putString("screen_name", screenName)
        })
    }

    /**
     * FilterType values are sent as filter_selected.
     */
    enum class FilterType(val value: String) {
        DATES("dates"), PLAYERS("players"), SEARCH("searched_text"), MAIN("main_filters_list")
    }

    /**
     * ListType values appear as source, list_name or screen in the analytics list events.
     */
    enum class ListType(val value: String) {
        MAIN("main_dashboard"), SCORES_HISTORY("score_history"), MY_ACTIVITIES(
            "my_activities"
        ),
        MY_TESTS("my_tests")
    }

    /**
     * value is the text sent as button in the auto connect flow event, and it differs from the
     * enum name: SKIP sends skip_to_app, for example.
     */
    enum class AutoConnectButton(val value: String) {
        CONNECT_PODS("connect_pods"),
        SKIP("skip_to_app"),
        LATER("connect_later"),
        PODS_EXPERT("pod_expert"),
        EXPLORE("explore_the_app"),
        READY("Im_ready"),
        START("start_with_pods"),
        TRY_AGAIN("try_again")
    }

    fun logFilterDatesSelected(
        timeframe: List<String>,
        resultCount: Int,
        src: ListType
    ) {
        logEvent("analytics_filter_dates_selected", bundle {
            putString("source", src.value)
            // timeframe is sent as a JSON array string built from a copy of the list.
            putString("timeframe", gson.toJson(timeframe.map { it }))
            putInt("result_count", resultCount)
        })
    }

    fun logFilterApplied(
        filterSelected: FilterType,
        source: ListType?,
        playerId: String,
        filterActivities: Map<String, Any>? = null,
        startDate: Date? = null,
        endDate: Date? = null,
        searchFilter: String?,
        resultCount: Int? = null
    ) {
        logEvent("analytics_filter_applied", bundle {
            putString("filter_selected", filterSelected.value)
            putString("source", source?.value)
            // Same single-entry-object layout as the export events; values typed Any are
            // serialized by Gson according to their runtime type.
            putString("active_filters_main_filters_list",
                filterActivities.let {
                    if (it.isNullOrEmpty()) {
                        null
                    } else {
                        gson.toJson(it.map { f ->
                            mapOf(
                                f.key to
                                f.value
                            )
                        })
                    }
                }
            )
            putString("date_filter_from", DateFormatting.format(startDate))
            putString("date_filter_to", DateFormatting.format(endDate))
            putString("searched_text", searchFilter)
            putString("active_filter_players", playerId)
            // putSerializable stores the boxed Int, or a null entry when resultCount is not given,
            // so the key is present in both cases.
            putSerializable("result_count", resultCount)
        })
    }

    fun logActivityListFilterApplied(
        listKey: String?,
        activitiesCount: Int,
        filterActivities: Map<String, Any>?,
        searchFilter: String?,
        source: String?
    ) {
        logEvent("activity_list_filter_applied", bundle {
            putString("th_list_key", listKey)
            putInt("activities_number", activitiesCount)
            putString(
                "searched_text", searchFilter.let { s ->
                    if (s.isNullOrEmpty()) {
                        null
                    } else {
                        searchFilter
                    }
                }
            )
            putString(
                "active_filters",
                filterActivities.let { f ->
                    if (f.isNullOrEmpty()) {
                        null
                    } else {
                        gson.toJson(f.map {
                            mapOf(
                                it.key to
                                it.value
                            )
                        })
                    }
                }
            )
            putString("source", source)
        })
    }

    @JvmStatic
    fun logActivityDeleted(
        id: String?,
        activityDisplayName: String,
        activityType: ActivityItem.ActivityType?
    ) {
        logEvent("analytics_activity_deleted", bundle {
            putString("activity_id", id)
            putString("activity_type", activityType?.toString()?.lowercase(Locale.US) ?: "")
            putString("activity_display_name", activityDisplayName)
        })
    }

    fun logClickedOnCreate(screenName: String?) {
        logEvent("clicked_on_create", bundle {
            putString("screen_name", screenName)
        })
    }

    fun logEditMyLeaderboardClick(text: String?, logoName: String?) {
        logEvent("edit_myleaderboard_click_on_button", bundle {
            putString("text", text)
            // logo_name is a Boolean telling whether a logo name was set; the name itself is not
            // sent.
            putBoolean("logo_name", !logoName.isNullOrEmpty())
        })
    }

    fun logSaveMyLeaderboardClick(text: String?, logoName: String?) {
        logEvent("save_myleaderboard_click_on_button", bundle {
            putString("text", text)
            putBoolean("logo_name", !logoName.isNullOrEmpty())
        })
    }

    fun logUnsavedLeaderboardChanges(text: String?, logoName: String?, button: String) {
        logEvent("unsaved_myleaderboard_changes", bundle {
            putString("text", text)
            putBoolean("logo_name", !logoName.isNullOrEmpty())
            putString("button", button)
        })
    }

    fun logDynamicLeaderboardClick(button: String) {
        logEvent("dynamic_leaderboard_click_on_button", bundle {
            putString("button", button)
        })
    }

    fun logLeaderboardErrorDisplay(errorMessage: String, errorSource: String) {
        logEvent("leaderboard_error_display", bundle {
            putString("error_message", errorMessage)
            putString("error_source", errorSource)
        })
    }

    fun logLeaderboardClickOnButton(activityId: String, numOfPlayers: Int) {
        logEvent("leaderboard_click_on_button", bundle {
            putString("activity_id", activityId)
            putInt("num_of_players", numOfPlayers)
        })
    }

    fun logErrorShare(screenName: String) {
        logEvent("error_share", bundle {
            putString("user_id", userId)
            putString("screen_name", screenName)
        })
    }

    fun logUnexpectedPodDisconnection(pod: Pod, connectedPodsCount: Int) {
        logEvent("unexpected_pod_disconnection", bundle {
            // The serial number is sent as is here, without the NONE fallback used by the connect
            // events.
            putString("pod_serial_number", pod.serialNumber)
            putInt("battery_status", pod.batteryStatus)
            putInt("connected_pods_count", connectedPodsCount)
        })
    }

    fun logBeepTestTableClicked(screenName: String) {
        logEvent("beep_test_table_clicked", bundle {
            putString("screen_name", screenName)
        })
    }

    fun logInActivityPodDisconnected(pod: Pod, connectedPodsCount: Int) {
        logEvent("in_activity_pod_disconnected", bundle {
            putInt("battery_status", pod.batteryStatus)
            putString("pod_serial_number", pod.serialNumber)
            putInt("connected_pods_count", connectedPodsCount)
        })
    }

    // DFU Logs
    fun logDfuStarted(podsToUpdateCount: Int, podsToUpdate: ArrayList<String?>?) {
        logEvent("dfu_started", bundle {
            putInt("pods_to_update_count", podsToUpdateCount)
            // The serial list is sent as a JSON array string; a null list becomes the text null.
            putString("pods_serial_number", gson.toJson(podsToUpdate))
        })
    }

    fun logDfuQuitNowPopup(quit: Boolean) {
        logEvent("dfu_quit_now_popup", bundle {
            putString(
                "button", if (quit) {
                    "quit"
                } else {
                    "continue"
                }
            )
        })
    }

    fun logDfuUpdateYourPodsClicked(button: String) {
        logEvent("dfu_update_your_pods_clicked", bundle {
            putString("button", button)
        })
    }

    fun logDfuErrorPopupClicked(errorType: String, button: String) {
        logEvent("dfu_error_popup_clicked", bundle {
            putString("popup_type", errorType)
            putString("button", button)
        })
    }

    fun logDfuErrorPodAutoDetect(supportCenter: Boolean) {
        logEvent("dfu_error_pod_auto_detect", bundle {
            putString("action", if (supportCenter) "support_center" else "cancel")
        })
    }

    fun logDfuAreYourPodsCharging(button: String, firstForThePhone: Boolean) {
        logEvent("dfu_are_your_pods_charging", bundle {
            putString("button", button)
            // screen_index is 2 when firstForThePhone is true and 1 otherwise.
            putInt("screen_index", if (firstForThePhone) 2 else 1)
        })
    }

    fun logDfuEnoughChargersClicked(getItLater: Boolean) {
        logEvent("dfu_enough_chargers_clicked", bundle {
            putString(
                "button", if (getItLater) {
                    "update_later"
                } else {
                    "got_it"
                }
            )
        })
    }

    fun logDfuDisconnectPodClicked(pod: Pod, connectedPodsCount: Int) {
        logEvent("disconnect_pod_clicked", bundle {
            putString(
                "pod_serial_number",
                pod.serialNumber.let { if (TextUtils.isEmpty(it)) "NONE" else it }
            )
            putInt("battery_status", pod.batteryStatus)
            putInt("connected_pods_count", connectedPodsCount)
        })
    }

    /**
     * A missing serial becomes NONE and a missing version unknown, under fw_version_new.
     */
    fun logDfuPodUpdate(sn: String?, version: String?) {
        logEvent("dfu_pod_update", bundle {
            putString("pod_serial_number", sn ?: "NONE")
            putString("fw_version_new", version ?: "unknown")
        })
    }

    fun logDfuPodUpdateFailed(
        podsToUpdateCount: Int,
        currentPodNumber: Int,
        podSn: String?,
        errorMsg: String
    ) {
        logEvent("dfu_pod_update_failed", bundle {
            putInt("pods_to_update_count", podsToUpdateCount)
            // Both numbers are sent as given; nothing here checks that the current pod number lies
            // within the total.
            putInt("current_pod_number", currentPodNumber)
            putString("pod_serial_number", podSn)
            putString("error", errorMsg)
        })
    }

    fun logDfuCancelWhileUpdating(podsToUpdateCount: Int, currentPodNumber: Int) {
        logEvent("dfu_cancel_while_updating", bundle {
            putInt("pods_to_update_count", podsToUpdateCount)
            putInt("current_pod_number", currentPodNumber)
        })
    }

    fun logDfuEnded(podsUpdatedCount: Int, podsToUpdateCount: Int) {
        logEvent("dfu_ended", bundle {
            putInt("pods_to_update_count", podsToUpdateCount)
            putInt("pods_updated_count", podsUpdatedCount)
        })
        // The successful_dfu tag is picked in order: zero pods to update gives Failed even when
        // zero were updated, updated equal to total gives Success, anything else Partial. Example:
        // 5 of 5 is Success, 3 of 5 is Partial, 0 of 0 is Failed.
        sendTag(
            "successful_dfu",
            when {
                podsToUpdateCount == 0 -> {
                    "Failed"
                }

                podsUpdatedCount == podsToUpdateCount -> {
                    "Success"
                }

                else -> {
                    "Partial"
                }
            }
        )
    }

    fun logDfuSummary(podsToUpdateCount: Int, podsUpdatedCount: Int, finishStatus: String) {
        logEvent("dfu_summary", bundle {
            putInt("pods_to_update_count", podsToUpdateCount)
            putInt("pods_updated_count", podsUpdatedCount)
            putString("finish_status", finishStatus)
        })
    }

    fun logDfuLowBattery(isPhone: Boolean, lowest: Int) {
        logEvent("dfu_low_battery", bundle {
            // isPhone picks phone or pod as device; lowest is sent as battery_status.
            putString(
                "device", if (isPhone) {
                    "phone"
                } else {
                    "pod"
                }
            )
            putInt("battery_status", lowest)
        })
    }

    fun logDfuFwDownloaded(recovery: Boolean) {
        logEvent("dfu_fw_downloaded", bundle {
            // recovery true reports trigger recovery, false auto.
            putString(
                "trigger", if (recovery) {
                    "recovery"
                } else {
                    "auto"
                }
            )
        })
    }

    fun logDfuOpened(popup: Boolean, isFromInfo: Boolean) {
        logEvent("dfu_opened", bundle {
            // popup true gives specific_pod, false top_pod; is_pod_settings is 1 when isFromInfo
            // is true, else 0.
            putString(
                "trigger", if (popup) {
                    "specific_pod"
                } else {
                    "top_pod"
                }
            )
            putInt("is_pod_settings", isFromInfo.toInt())
        })
    }

    fun logDfuRecoveryOpened(popup: Boolean) {
        logEvent("dfu_recovery_opened", bundle {
            // popup true reports support, false top_pod.
            putString(
                "trigger", if (popup) {
                    "support"
                } else {
                    "top_pod"
                }
            )
        })
    }

    fun logDfuRecoveryScanning(trigger: String) {
        logEvent("dfu_recovery_scanning", bundle {
            putString("trigger", trigger)
        })
    }

    fun logDfuRecoveryScanFounded() {
        logEvent("dfu_recovery_scan_founded")
    }

    fun logDfuRecoveryPodNotFoundClicked(button: String) {
        logEvent("dfu_recovery_pod_not_found_clicked", bundle {
            putString("button", button)
        })
    }

    fun logDfuRecoveryScanFinish() {
        logEvent("dfu_recovery_scan_finish")
    }

    fun logDfuRecoveryCanceled(screen: String) {
        logEvent("dfu_recovery_canceled", bundle {
            putString("screen", screen)
        })
    }

    fun logDfuCanceled(source: String) {
        logEvent("dfu_canceled", bundle {
            // The source argument is stored under the key screen.
            putString("screen", source)
        })
    }

    fun logBulkConnect() {
        logEvent("bulk_connect", null)
    }

    fun logBulkDisconnect() {
        logEvent("bulk_disconnect", null)
    }

    fun logBulkLight(isOn: Boolean) {
        logEvent("bulk_light", bundle {
            putBoolean("is_on", isOn)
        })
    }

    fun logBulkAutoConnect(listName: String?, isConnect: Boolean) {
        logEvent("bulk_auto_connect", bundle {
            putString("list_name", listName)
            putBoolean("is_connect", isConnect)
        })
    }

    fun logMyRewardsError(msg: String) {
        logEvent("my_rewards_error_display", bundle {
            putString("error_message", msg)
        })
    }

    fun logMyRewardsDisplay(givenReward: Boolean, givenRedeem: Boolean, balance: Float) {
        logEvent("my_rewards_display", bundle {
            putBoolean("ever_had_rewards_ind", givenReward)
            putBoolean("have_redeem_paypal_ind", givenRedeem)
            // Balances are sent as Float values through putFloat.
            putFloat("current_balance", balance)
        })
    }

    fun logMyRewardsPartialPopupClick(button: String, currentBalance: Float, requestedBalance: Float) {
        logEvent("my_rewards_partial_popup_click", bundle {
            putString("button", button)
            putFloat("current_balance", currentBalance)
            putFloat("requested_balance", requestedBalance)
        })
    }

    fun logMyRewardsRedeemedClicked(button: String, code: String) {
        logEvent("my_rewards_redeemed_clicked", bundle {
            putString("button", button)
            putString("code", code)
        })
    }

    fun logMyRewardsRedeemedDisplay(amountRedeemed: Float, type: String) {
        logEvent("my_rewards_redeemed_display", bundle {
            putFloat("amount_redeemed", amountRedeemed)
            putString("type", type)
        })
    }

    fun logMyRewardsClicked(button: String) {
        logEvent("my_rewards_clicked", bundle {
            putString("button", button)
        })
    }

    fun logMyRewardsHistDisplay(providedRewards: Int) {
        logEvent("my_rewards_hist_display", bundle {
            putInt("count_of_rewards", providedRewards)
        })
    }

    fun logMyRewardsHistExit() {
        logEvent("my_rewards_hist_exit")
    }

    fun logMyRewardsCopyClick(code: String) {
        logEvent("my_rewards_hist_click_copy", bundle {
            putString("code", code)
        })
    }

    fun logClickedOnEditActivity(activity: ActivityItem) {
        logEvent("clicked_on_edit_activity", activityBundle(activity.bpActivity))
    }

    /**
     * Lowercases the item's type name with Locale.US; used for original_activity_type.
     */
    private fun activityTypeName(activity: ActivityItem): String {
        return activity.type.toString().lowercase(Locale.US)
    }

    /**
     * Builds the identity fields most activity events start from: id, lowercased type through
     * contentItemTypeName, display name and is_blocked, which is false when the activity's flag is
     * null. Each call returns a new Bundle, so callers may add keys to it freely.
     */
    private fun activityBundle(activity: BPActivity): Bundle {
        return Bundle().apply {
            putString("activity_id", activity.properties.id)
            putString("activity_type", contentItemTypeName(activity))
            putString("activity_display_name", activity.properties.displayName)
            putBoolean("is_blocked", activity.isBlocked ?: false)
        }
    }

    // Returns null when the activity has no workout model.
    private fun workoutBundle(activity: ActivityItem): Bundle? {
        return activityBundle(activity.bpActivity).apply {
            val pods = arrayListOf<Pod>()
            // All engines' pods are gathered before the model check, with map used only for its
            // side effect of filling pods; their serial numbers are then sent as a JSON array.
            activity.workoutModel?.engines?.map { e -> pods.addAll(e.result.pods) }
            putString("pods_serial_number", gson.toJson(pods.map { c -> c.serialNumber }))
            val engineType = activity.engineType
            putString("engine", engineType.value)
            // apply is inline, so this return leaves workoutBundle itself with null, discarding
            // the partly filled bundle; callers then log nothing.
            val workoutModel = activity.workoutModel ?: return null
            // Only the first engine's settings are reported; inside this apply unqualified names
            // resolve on the engine first, while the put calls reach the outer Bundle receiver.
            workoutModel.getEngine(0).apply {
                putString("lights_out_type", hitType.toAnalyticsValue())
                putInt("pod_count", rangeMin)
                putInt("number_participants", multiplier)
                putInt("number_stations", workoutModel.count)
                putString("activity_duration_type", unit.toAnalyticsValue())
                putInt("cycles", minHeight)
                // competition_mode is added only for the RANDOM engine with a multiplier above 1.
                if (engineType == EngineType.RANDOM && multiplier > 1) {
                    putString(
                        "competition_mode", when (mode) {
                            CompetitionMode.REGULAR -> {
                                "regular"
                            }
                            CompetitionMode.FIRST_TO_HIT -> {
                                "firstToHit"
                            }
                        }
                    )
                }
                // Engine-specific keys: number_colors for RANDOM, FOCUS and HOME_BASE; the delay
                // type for ALL_AT_ONCE; distracting colors and notifyMode's lowercased name for
                // FOCUS; number_steps for SEQUENCE.
                if (engineType == EngineType.RANDOM || engineType == EngineType.FOCUS || engineType == EngineType.HOME_BASE) {
                    putInt("number_colors", limit)
                }
                if (engineType == EngineType.ALL_AT_ONCE) {
                    // Values other than NONE, FIXED and RANDOM, null included, are sent as the
                    // text null.
                    putString("light_daley_type", when (source) {
                        DataSource.NONE -> "none"
                        DataSource.FIXED -> "fixed"
                        DataSource.RANDOM -> "random"
                        else -> "null"
                    })
                }
                if (engineType == EngineType.FOCUS) {
                    putInt("number_distracting_colors", count)
                    putString("strikout", notifyMode.name.lowercase(Locale.getDefault()))
                }
                if (engineType == EngineType.SEQUENCE) {
                    putInt("number_steps", bonus)
                }
                // Duration keys follow the length type: TIME and TIME_OR_HIT_COUNT send both
                // duration and hit count, HIT_COUNT only hits, REPETITIONS only repetitions, and
                // any other type adds nothing.
                when (unit) {
                    ActivityLengthType.TIME, ActivityLengthType.TIME_OR_HIT_COUNT -> {
                        putInt("activity_duration_time", unit.duration)
                        putInt("activity_duration_hits", unit.hitCount)
                    }
                    ActivityLengthType.HIT_COUNT -> {
                        putInt("activity_duration_hits", unit.hitCount)
                    }
                    ActivityLengthType.REPETITIONS -> {
                        putInt("activity_duration_reps", unit.repetitions)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun contentItemTypeName(item: BPContentItem): String {
        // Converts the item's BP type to ActivityItem.ActivityType and lowercases its name, giving
        // an empty string when no type matches; it accepts any BPContentItem, so activities and
        // collections both pass through it.
        return ActivityItem.ActivityType.getFromBPActivityType(item.properties.type)?.toString()
            ?.lowercase(Locale.US) ?: ""
    }

    fun logCollectionClicked(
        bpCollection: BPCollection,
        source: String? = null,
        th_list_key: String? = null,
        filterActivities: String? = null
    ) {
        logEvent("col_clicked_on_collection", bundle {
            putString(
                "collection_name",
                bpCollection.properties.displayName
            )
            putString("collection_type", contentItemTypeName(bpCollection))
            putString(
                "collection_id",
                bpCollection.properties.id
            )
            putString("th_list_key", th_list_key)
            putString("source", source)
            // Empty search text is stored as null.
            putString("searched_text", filterActivities.let { s ->
                if (s.isNullOrEmpty()) {
                    null
                } else {
                    filterActivities
                }
            })
        })
    }

    fun logStartingActivity(
        activity: ActivityItem?,
        completeActivity: Boolean,
        replay: Int,
        scoreId: String,
        action: String?,
        players: Map<Int, PlayerDemographics>?,
        lightIntensity: String,
        source: String?
    ) {
        if (activity == null) return
        // Returns before both the event and the tag updates below when the item or its workout
        // model is missing.
        val bundle = workoutBundle(activity) ?: return
        logEvent("starting_activity", bundle.apply {
            putString("score_id", scoreId)
            // Same trigger rule as activity_ended: hit when completeActivity, start when replay is
            // 0, otherwise replay.
            putString("trigger", when {
                completeActivity -> "hit"
                replay == 0 -> "start"
                else -> "replay"
            })
            if (replay > 0 || completeActivity) {
                putInt("replay_count", replay)
            }
            if (players != null) {
                putString(
                    "beepTest_players_details", gson.toJson(
                        players.values.map {
                            mapOf(
                                "gender" to it.gender.getSimpleString(),
                                "age" to it.ageGroup.toDataString()
                            )
                        })
                )
            }
            // The action argument is stored under collection_id.
            putString("collection_id", action)
            putString("intensity_mode", lightIntensity)
            putString("source", source)
        })
        // After the event, a seconds timestamp is written to last_test_start_date for tests and
        // last_activity_start_date otherwise.
        val lastTimeTag: String = activity.isTest.let { t ->
            if (t) {
                "last_test_start_date"
            } else {
                "last_activity_start_date"
            }
        }
        recordTimestampTag(lastTimeTag)
        // For activities the user created, tag names are built from the engine type's enum name
        // lowercased; for RANDOM that gives start_own_activity_engine_random_count and
        // start_own_activity_engine_random_last_date.
        if (activity.createdByMe) {
            val typ = activity.engineType.name.lowercase()
            incrementCount("start_own_activity_engine_${typ}_count")
            recordTimestampTag("start_own_activity_engine_${typ}_last_date")
        }
    }

    //IN-ACTIVITY
    fun logInActivityExit(
        activity: ActivityItem?,
        completeActivity: Boolean,
        scoreId: String,
        replay: Int,
        source: String?
    ) {
        if (activity == null) return
        val bundle = workoutBundle(activity) ?: return
        logEvent("exit_during_activity", bundle.apply {
            putString(
                "trigger", when {
                    completeActivity -> "hit"
                    replay == 0 -> "start"
                    else -> "replay"
                }
            )
            if (replay > 0 || completeActivity) {
                putInt("replay_count", replay)
            }
            putString("score_id", scoreId)
            putInt("replay_count", replay)
            putString("source", source)
        })
    }

    fun logMembershipStorePurchaseFinished(
        status: ResultStatus,
        period: String,
        chosenPlanId: String,
        introductoryType: String?,
        currency: String?,
        price: Float = 0f,
        membershipAnalyticsData: AnalyticsData
    ) {
        logEvent("membership_store_purchase_finished", bundle {
            putString("status", status.value)
            putString("period_type", period)
            putString(
                "introductory_type_purchased",
                introductoryType ?: "NONE"
            )
            putBoolean(
                "is_introductory_purchased",
                !introductoryType.isNullOrEmpty()
            )
            putString("chosen_plan_id", chosenPlanId)

            // price defaults to 0f, so a caller that omits it sends 0.0 as amount.
            putFloat("amount", price)
            putInt("page_ui_version", membershipAnalyticsData.uiVersion)
            putString("currency", currency)
            putString(
                "offering_information",
                gson.toJson(membershipAnalyticsData.offersInformation)
            )
            putString(
                "membership_content_id", membershipAnalyticsData.contentId
            )
            putString(
                "segmentation_id",
                membershipAnalyticsData.segmentationId ?: "NONE"
            )
        })
    }

    fun logUserProfileFieldChanged(key: String?) {
        logEvent("user_profile_field_changed", bundle {
            putString("field_type", key)
        })
    }

    fun logUnpermittedVideoSelected(duration: Long) {
        logEvent("unpermitted_video_selected", bundle {
            // The duration arrives in milliseconds and is truncated to seconds: 59,999 ms is sent
            // as 59.
            putLong("video_duration_seconds", TimeUnit.MILLISECONDS.toSeconds(duration))
        })
    }

    fun logVideoEdited(length: Long) {
        logEvent("video_edited", bundle {
            // length is stored without conversion under the seconds key.
            putLong("video_duration_seconds", length)
        })
    }

    fun logMembershipLegalNotesClicked(linkText: String, a: AnalyticsData?, pageUiVersion: Int) {
        logEvent("membership_legal_notes_clicked", bundle {
            putString("link_text", linkText)

            putInt("page_ui_version", pageUiVersion)
            // With a null AnalyticsData the currency and content id are null, offering_information
            // is the text null and segmentation_id is NONE.
            putString("currency", a?.currency)
            putString("offering_information", gson.toJson(a?.offersInformation))
            putString("membership_content_id", a?.contentId)
            putString("segmentation_id", a?.segmentationId ?: "NONE")
        })
    }

    fun logMembershipRestorePurchaseFinished(result: ResultStatus, message: String?) {
        logEvent("membership_restore_purchase_finished", bundle {
            putString("result", result.value)
            putString("message", message)
        })
    }

    fun logMembershipViewPlansClicked(a: AnalyticsData?, pageUiVersion: Int) {
        logEvent("membership_view_plans_clicked", bundle {
            putInt("page_ui_version", pageUiVersion)
            putString("currency", a?.currency)
            putString("offering_information", gson.toJson(a?.offersInformation))
            putString("membership_content_id", a?.contentId)
            putString("segmentation_id", a?.segmentationId ?: "NONE")
        })
    }

    fun logMembershipRestorePurchaseClicked(a: AnalyticsData?) {
        logEvent("membership_restore_purchase_clicked", bundle {
            putString("currency", a?.currency)
            putString("offering_information", gson.toJson(a?.offersInformation))
            putString("membership_content_id", a?.contentId)
            putString("segmentation_id", a?.segmentationId ?: "NONE")
        })
    }

    /** The listener through which the pods side sends its tags: each goes to [sendTag]. */
    fun createTagListener(): (String, String) -> Unit = { tag, value -> sendTag(tag, value) }

    fun sendTag(tag: String, value: String) {
        // Writes one tag through the OneSignal singleton and logs the pair at debug level; the
        // counter and timestamp helpers all end here.
        OneSignalManager.getInstance().addTag(tag, value)
        Logger2.debug("sendTag: $tag $value")
    }

    @Throws(JSONException::class)
    fun sendTags(tags: JSONObject) {
        // Converts the JSONObject to a map by reading each key with getString, then sends all
        // pairs in one addTags call; @Throws lets Java callers see the JSONException that
        // getString can raise.
        OneSignalManager.getInstance().addTags(tags.keys().asSequence().associateWith { tags.getString(it) })
        Logger2.debug("sendTags: $tags")
    }

    /**
     * Inline builder used by the event methods: creates an empty Bundle and runs the block with it
     * as receiver.
     */
    private inline fun bundle(value: Bundle.() -> Unit): Bundle {
        return Bundle().apply(value)
    }

    /**
     * Lambda overload that builds the Bundle from the block and delegates; a call passing null
     * picks the other overload because this parameter is not nullable.
     */
    fun logEvent(name: String, params: Bundle.() -> Unit) = logEvent(name, Bundle().apply(params))

    fun logEvent(name: String, bundle: Bundle? = null) {
        // Events are dropped while initialize has not set the Firebase instance.
        if (firebaseAnalytics == null) return
        val params = bundle ?: Bundle()
        // The common parameters are written last, so they replace any same-named key the caller
        // put; app_version uses the normalized version with the true flag.
        params.putString("user_id", userId)
        params.putString("app_version", AppVersionProvider.normalizeVersion("4.8.0", true))
        params.putString("plan_id", planId)
        // The event name and full bundle go to the verbose log before sending.
        Logger2.verbose("$name $params")
        firebaseAnalytics!!.logEvent(name, params)
    }

    fun incrementCount(tag: String) {
        // Reads the current count through fetchCountOfTag and writes it back plus one: a missing
        // tag becomes 1 and a stored 4 becomes 5. If the stored value is not a number, no tag is
        // written.
        fetchCountOfTag(tag) { sendTag(tag, (it + 1).toString()) }
    }

    fun logScreenResultsReturnedEmpty(
        screen: ListType,
        activitesCount: Int?,
        testsCount: Int?,
        emptyMsg: String
    ) {
        // Shares its event name with logScreenResultsReturned but sends the empty-state message
        // and two separate counts; null counts are kept as null entries through putSerializable.
        logEvent("analytics_screen_results_returned", bundle {
            putString("screen", screen.value)
            putString("empty_state_message", emptyMsg)
            putSerializable("filtered_results_activities_count", activitesCount)
            putSerializable("filtered_results_tests_count", testsCount)
        })
    }

    fun logScreenResultsReturned(screen: ListType, count: Int?) {
        logEvent("analytics_screen_results_returned", bundle {
            putString("screen", screen.value)
            putSerializable("filtered_result_count", count)
        })
    }

    fun logDeeplinkReceived(type: String?, value: String?) {
        type?.let {
            // Nothing is logged when type is null; value may be null.
            logEvent("deeplink_received", bundle {
                putString("screen_name", it)
                putString("additional_param", value)
            })
        }
    }

    /**
     * NONE carries an empty string; logExportResultClicked sends the value as reason only when the
     * export did not open.
     */
    enum class EmptyState(val value: String) {
        NONE(""), NO_INTERNET("no internet"), NO_RESULTS("no results")
    }

    /**
     * Serialized by Gson inside offering_information: type appears under offering_type through the
     * SerializedName alias, amount under its own name.
     */
    data class OfferInfo(
        @JsonKey("offering_type") val type: String,
        val amount: String
    )

    /**
     * These values are the strings sent as result or status; CANCEL goes out as exit.
     */
    enum class ResultStatus(val value: String) {
        SUCCESS("success"), FAILURE("fail"), CANCEL("exit")
    }

    enum class SaveType(val value: String) {
        SAVE("save"), SAVE_AS_NEW("save_as_new")
    }

    /**
     * NextStep values go out as next_step on save_activity_clicked.
     */
    enum class NextStep(val value: String) {
        LIMIT("limit_notification"), SHARED("shared_notification"), SAVE(
            "go_to_save"
        ),
        NO_INTERNET("no_internet")
    }

    private fun withTags(tagCallback: (Map<String, String>) -> Unit) {
        // Reads the tags OneSignal holds now and hands them to the callback synchronously, so
        // every caller in this file works on a snapshot taken at call time.
        tagCallback(OneSignalManager.getInstance().getTags())
    }

    fun sendCountTag(tag: String, count: Int) {
        // Writes the tag only when it is absent or its stored number differs from count: stored 7
        // with count 7 sends nothing, count 8 sends 8. A stored value that cannot be parsed
        // throws, is caught and logged, and nothing is written.
        withTags { tags ->
            try {
                if (!tags.containsKey(tag)) {
                    sendTag(tag, count.toString())
                } else if (count != Integer.parseInt(tags[tag])) {
                    sendTag(tag, count.toString())
                }
            } catch (ex: Exception) {
                Logger2.error("sendCountTag: couldn't getTags for $tag, exception: ${ex.localizedMessage}")
            }
        }
    }

    fun recordTimestampTag(tag: String) {
        // Stores whole seconds since the epoch as text; the integer division drops milliseconds,
        // so 5,999 ms gives 5.
        sendTag(tag, (System.currentTimeMillis() / 1000).toString())
    }

    private fun fetchCountOfTag(tag: String, completion: (Int) -> Unit) {
        // Starts from 0 when the tag is absent. A stored value that is not an integer is logged as
        // an error, and return@withTags skips the completion, so the caller does nothing.
        withTags { tags ->
            var count = 0
            if (tags.containsKey(tag)) {
                try {
                    count = Integer.parseInt(tags[tag])
                } catch (ex: Exception) {
                    Logger2.error("getCountOfTag: couldn't getTags for $tag")
                    return@withTags
                }
            }
            completion(count)
        }
    }
}

/** A flag as the events send it: 1 or 0. */
private fun Boolean.toInt(): Int = if (this) 1 else 0
