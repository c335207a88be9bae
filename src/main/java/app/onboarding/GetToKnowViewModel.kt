/*
 * Drives the onboarding profile screens: it keeps an editable draft of the user's profile, lets
 * screens read and change its fields, saves it through UserRepository and tells the UI which
 * screen comes next through navigationLiveData. The draft exists only after startObservingUser has
 * run and the repository has produced a non-null user, which also picks the opening screen. After
 * updateProfile, decideNextStep chooses the next screen by App.environment. Setters that find no
 * draft change nothing, though some still navigate.
 */
package app.onboarding

import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.activity.InterestProfile
import app.activity.ManagedPlayer
import app.activity.UserProfile
import app.activity.UserProfile2
import app.analytics.AppAnalytics
import app.gating.AppVersionProvider
import app.gating.UnitConverter
import app.onboarding.GetToKnowEvent.GO_TO_ADMIN_PIN
import app.onboarding.GetToKnowEvent.GO_TO_GET_TO_KNOW
import app.onboarding.GetToKnowEvent.GO_TO_SELECT_MAIN_BUSINESS_PROFESSION
import app.onboarding.GetToKnowEvent.GO_TO_THANK_YOU
import app.onboarding.GetToKnowEvent.GO_TO_USER_BASIC_DETAILS
import app.onboarding.GetToKnowEvent.ON_BACK_CLICKED
import co.lanvevio.lanvevio.App
import co.lanvevio.lanvevio.App.Environment.LANVEVIO
import co.lanvevio.lanvevio.App.Environment.BLAZEWALL
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.MainInterest
import co.lanvevio.lanvevio.repositories.SportGroup
import co.lanvevio.lanvevio.repositories.UserRepository
import com.lanvevio.blazepodnetwork.BPNetwork
import membership.MembershipManager
import java.util.Date

/**
 * View model for the onboarding flow that collects the user's basic details.
 */
class GetToKnowViewModel(
    private val userRepository: UserRepository,
    private val contentRepository: ContentRepository,
    private val membershipManager: MembershipManager
) : ViewModel() {

    private val navigationEventsLazy = lazy { createNavigationEvents() }
    private val navigationEvents: MutableLiveData<GetToKnowEvent> by navigationEventsLazy

    private fun createNavigationEvents(): MutableLiveData<GetToKnowEvent> {
        return MutableLiveData()
    }

    /**
     * Reading navigationEvents here creates the lazy MutableLiveData during construction, so
     * navigationEventsLazy has to stay declared above this line or construction fails.
     */
    val navigationLiveData: LiveData<GetToKnowEvent> = navigationEvents

    /**
     * Working copy of the profile, null until userObserver receives the first non-null user; while
     * it is null every setter below leaves the profile untouched.
     */
    private var draft: UserProfile? = null

    /**
     * Captured once at construction, whereas userData below reads the repository's property again
     * on every access.
     */
    val user: LiveData<UserProfile2?> = userRepository.userDataLiveData

    /** The account's own player, whose colour the get-to-know screens show. */
    val mainPlayer: LiveData<ManagedPlayer?> = userRepository.mainPlayerLiveData

    val userData: LiveData<UserProfile2?>
        get() = userRepository.userDataLiveData

    /**
     * Set by userObserver when the basic-details screen is shown, and read only in
     * decideNextStep's LANVEVIO branch.
     */
    private var needsPromotionSync = false

    /**
     * Falls back to 0 without a draft; setHeight and setWeight store input directly for 0 and
     * convert it for 1.
     */
    val measurementSystem: Int
        get() = draft?.measurementSystem ?: 0

    fun initWithContext(context: Context?) {
        userRepository.logout(context)
    }

    /**
     * Uses setValue, so it must run on the main thread, and active observers receive the event
     * before it returns.
     */
    fun navigateTo(state: GetToKnowEvent) {
        navigationEvents.value = state
    }

    val email: String?
        get() = draft?.email

    val businessName: String?
        get() = draft?.businessName

    fun findMainInterest(mainInterestSM: InterestProfile): MainInterest? = contentRepository.findMainInterest(mainInterestSM)

    val firstNameOrEmpty: String
        get() = draft?.firstName ?: ""

    val firstName: String?
        get() = draft?.firstName

    fun getGenderOptions(context: Context): List<String> {
        return UserProfile2.getGendersForSpinner(draft, context)
    }

    val genderIndex: Int
        get() = UserProfile2.getGenderPosition(draft)

    val height: Float
        get() = draft?.height ?: -1f

    fun getHeightDisplay(resources: Resources): Pair<String?, Boolean> =
        if (draft != null) UnitConverter.getHeightText(draft!!, resources, true)
        else Pair("", false)

    val lastName: String?
        get() = draft?.lastName

    val mainInterest: InterestProfile?
        get() = draft?.mainInterest

    val otherInterests: List<String>?
        get() = draft?.otherInterests

    val weight: Float
        get() = draft?.weight ?: -1f

    fun getWeightDisplay(resources: Resources): Pair<String?, Boolean> =
        if (draft != null) UnitConverter.getWeightText(draft!!, resources, true)
        else Pair("", false)

    /**
     * A PIN that fails the four-digit check is ignored with no navigation; a valid one is saved
     * and leads to the profession screen even when there is no draft.
     */
    fun setAdminPin(pin: String) {
        if (AppVersionProvider.isFourDigitCode(pin)) {
            draft?.adminPIN = pin
            draft?.let { userRepository.updateUser(it, false) }
            navigateTo(GO_TO_SELECT_MAIN_BUSINESS_PROFESSION)
        }
    }

    /**
     * postValue allows calls from any thread; the event reaches observers later on the main
     * thread, and only the last of several quick posts is delivered.
     */
    fun onBackClicked() {
        navigationEvents.postValue(ON_BACK_CLICKED)
    }

    /**
     * Get main interest list
     */
    val mainInterestList: List<MainInterest>
        get() = contentRepository.getMainInterests()

    /**
     * Get interests map
     */
    val interestMap: Map<String, SportGroup>
        get() = contentRepository.getSportGroups()

    /**
     * Set main interest
     */
    fun setMainInterest(mainInterest: InterestProfile) {
        draft?.mainInterest = mainInterest
        // Removing mainInterest.field from otherInterests keeps the main choice out of the
        // secondary list.
        draft?.otherInterests?.remove(mainInterest.field)
    }

    /**
     * Set other interests
     */
    fun setOtherInterests(otherInterests: List<String>?) {
        draft?.otherInterests = otherInterests
    }

    /**
     * Save profile
     */
    fun saveProfile() {
        // Saves with true, whereas the step-by-step saves elsewhere in this class pass false.
        draft?.let { userRepository.updateUser(it, true) }
    }

    /**
     * Set gender
     */
    fun setGender(gender: Int) {
        // Logs unless the current gender is exactly 0, and also logs with no draft; for example
        // current 2 logs and current 0 does not, whatever the new value.
        val currentGender = draft?.gender
        if (currentGender == null || currentGender != 0) {
            AppAnalytics.logUserProfileFieldChanged("gender")
        }
        draft?.gender = gender
    }


    fun setMainBusinessProfession(mainBusinessProfession: BusinessProfession) {
        draft?.mainBusinessProfession = mainBusinessProfession.key
        draft?.let { userRepository.updateUser(it, false) }
        navigateTo(GO_TO_THANK_YOU)
    }

    /**
     * Set height
     */
    fun setHeight(measurementSystem: Int, height1: Float, height2: Float, resources: Resources): String? {
        // Logs unless the stored height is exactly 0; with no draft the comparison is null != 0f,
        // which also logs.
        if (draft?.height != 0f) {
            AppAnalytics.logUserProfileFieldChanged("height")
        }

        // System 1 converts height1 feet and height2 inches, system 0 takes height1 as given;
        // another system or a non-positive height1 keeps the old height, and the current value is
        // formatted either way.
        if (measurementSystem == 1 && height1 > 0 && height2 >= 0) {
            draft?.height = UnitConverter.feetInchesToCm(height1, height2).toFloat()
        } else if (measurementSystem == 0 && height1 > 0) {
            draft?.height = height1
        }

        return UnitConverter.formatHeight(measurementSystem, draft?.height ?: 0f, resources)
    }

    /**
     * Set measurement system
     */
    fun setMeasurementSystem(measurementSystem: Int) {
        draft?.measurementSystem = measurementSystem
    }

    /**
     * Set weight
     */
    fun setWeight(measurementSystem: Int, weight: Float, resources: Resources): String? {
        if (draft?.weight != 0f) {
            AppAnalytics.logUserProfileFieldChanged("weight")
        }

        // Zero or negative input, or a system other than 0 or 1, keeps the old weight; system 1
        // input is also rounded with roundToHalf after conversion.
        if (measurementSystem == 0 && weight > 0) {
            draft?.weight = weight
        } else if (measurementSystem == 1 && weight > 0) {
            // Convert pounds to kg
            draft?.weight = UnitConverter.roundToHalf(UnitConverter.poundsToKilograms(weight)).toFloat()
        }

        return UnitConverter.formatWeight(measurementSystem, draft?.weight ?: 0f, resources)
    }

    /**
     * Set whether the promotional consent is synced on the next step
     */
    fun setNeedsPromotionSync(b: Boolean) {
        needsPromotionSync = b
    }

    /**
     * Sends the repository user's consent at once if it is known; otherwise a one-off observer
     * waits for a user whose flag is non-null, unregisters itself and sends it, while null users
     * or flags keep it waiting.
     */
    private fun syncPromotionalConsent() {
        val promotionalContentAgreed = userRepository.userDataLiveData.value?.promotionalContentAgreed
        if (promotionalContentAgreed != null) {
            userRepository.setPromoConsent(promotionalContentAgreed)
        } else {
            userRepository.userDataLiveData.observeForever(object : Observer<UserProfile2?> {
                override fun onChanged(value: UserProfile2?) {
                    val promotionalContentAgreed = value?.promotionalContentAgreed
                    if (value != null && promotionalContentAgreed != null) {
                        userRepository.userDataLiveData.removeObserver(this)
                        userRepository.setPromoConsent(promotionalContentAgreed)
                    }
                }
            })
        }
    }

    fun updateProfile(
        firstName: String,
        lastName: String,
        nickname: String?,
        birthday: Date,
        email: String,
        promotionalContentAgreed: Boolean?,
        businessName: String?
    ) {
        // Logged only if the draft already holds a birthday; the new birthday is stored below
        // regardless.
        if (draft?.birthday != null) {
            AppAnalytics.logUserProfileFieldChanged("birthday")
        }

        // Each text field is copied only when non-empty and, where checked, valid; rejected input
        // keeps the draft's previous value rather than clearing it.
        if (firstName.isNotEmpty() && AppVersionProvider.isValidHeadline(firstName)) {
            draft?.firstName = firstName
        }
        if (lastName.isNotEmpty() && AppVersionProvider.isValidSubtitle(lastName)) {
            draft?.lastName = lastName
        }
        if (!nickname.isNullOrEmpty()) {
            draft?.nickname = nickname
        }
        if (!businessName.isNullOrEmpty()) {
            draft?.businessName = businessName
        }

        draft?.birthday = birthday

        // Consent is copied only while online, and copied as given, so a null argument clears a
        // previous choice.
        if (BPNetwork.getInstance().hasInternetConnection()) {
            draft?.promotionalContentAgreed = promotionalContentAgreed
        }

        if (email.isNotEmpty() && AppVersionProvider.isValidEmail(email)) {
            draft?.email = email
        }

        // With no draft nothing is saved and no navigation happens.
        draft?.let {
            userRepository.updateUser(it, false)
            decideNextStep()
        }
    }


    /**
     * BLAZEWALL asks for an admin PIN unless a valid one exists; LANVEVIO skips to thank-you when
     * the main interest is already valid.
     */
    private fun decideNextStep() {
        when (App.environment) {
            BLAZEWALL -> {
                if (AppVersionProvider.isFourDigitCode(draft?.adminPIN)) {
                    navigateTo(GO_TO_SELECT_MAIN_BUSINESS_PROFESSION)
                } else {
                    navigateTo(GO_TO_ADMIN_PIN)
                }
            }
            LANVEVIO -> {
                // Checks the repository's current user, not the draft, so a missing user also
                // leads to the get-to-know step.
                val mainPlayerLiveDataValue = userRepository.userDataLiveData.value
                if (mainPlayerLiveDataValue != null && mainPlayerLiveDataValue.isMainInterestValid()) {
                    navigateTo(GO_TO_THANK_YOU)
                } else {
                    // The consent is synced here only when userObserver earlier found the basic
                    // details incomplete.
                    if (needsPromotionSync) {
                        syncPromotionalConsent()
                    }
                    navigateTo(GO_TO_GET_TO_KNOW)
                }
            }
        }
    }
    
    /**
     * Check if user is member
     */
    val isMember: Boolean
        get() = membershipManager.hasUpgradeAvailable()
    
    /**
     * Start observing user data to detect when profile is complete
     */
    fun startObservingUser() {
        // Has to run before the draft exists; the observer acts on the first non-null user only
        // and then unregisters itself.
        userRepository.userDataLiveData.observeForever(userObserver)
    }

    private val userObserver = object : Observer<UserProfile2?> {
            override fun onChanged(value: UserProfile2?) {
                value?.let { user ->
                    draft = user.toSM()
                    // Check if user needs to update profile
                    val needsUpdate = !AppVersionProvider.isValidHeadline(user.firstName) ||
                            !AppVersionProvider.isValidSubtitle(user.lastName) ||
                            !user.isEmailValid() ||
                            !user.isBirthdayValid() ||
                            ((App.environment == LANVEVIO) && user.shouldChangeNickname()) ||
                            ((App.environment == BLAZEWALL) && !AppVersionProvider.isMinLengthText(user.businessName))
                    
                    // Any failing check sends the user to basic details and arms the consent sync;
                    // for example a BLAZEWALL user with valid names, email and birthday but a
                    // too-short business name still goes there. Otherwise decideNextStep picks the
                    // screen at once.
                    if (needsUpdate) {
                        navigateTo(GO_TO_USER_BASIC_DETAILS)
                        setNeedsPromotionSync(true)
                    } else {
                        decideNextStep()
                    }
                    
                    // Stop observing after first non-null value
                    userRepository.userDataLiveData.removeObserver(this)
                }
            }
        }
    
    /**
     * observeForever has no lifecycle owner, so the observer stays registered until removed; this
     * covers the case where no non-null user ever arrived.
     */
    override fun onCleared() {
        userRepository.userDataLiveData.removeObserver(userObserver)
    }
}
