/*
 * A view model runs an onboarding flow. It subscribes once to the stored user profile, keeps a
 * mutable snapshot of it, and sends navigation events through a LiveData that the screen observes.
 * When the first profile arrives, a complete profile goes straight to routeNextStep, which picks
 * the next screen by app flavor. An incomplete one asks for the basic-details screen and flags a
 * promotional-consent sync. Setters change only the in-memory snapshot, while updateProfile,
 * submitAdminPin, setMainBusinessProfession and saveProfile write it back through the user
 * repository.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know

import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import co.lanvevio.lanvevio.App
import co.lanvevio.lanvevio.repositories.MainInterest
import co.lanvevio.lanvevio.repositories.SportGroup
import com.lanvevio.blazepodnetwork.BPNetwork
import m9.CollectionNameValidator
import m9.UnitConverter
import o8.MainBusinessProfession
import o8.ParticipantModel
import q6.Analytics
import membership.MembershipManager
import y6.Interest
import app.activity.ManagedPlayer as Player
import y6.ProfileSnapshot
import app.activity.UserProfile
import java.util.Date

class GetToKnowViewModel(
    private val userRepository: UserRepository,
    private val contentRepository: ContentRepository,
    private val membershipManager: MembershipManager,
) : ViewModel() {
    /**
     * Backing stream for navigation events; navigationEvents() and postNavigation write to this
     * same instance.
     */
    private val _navigationState by lazy { MutableLiveData<ParticipantModel>() }
    
    val mainInterests: List<MainInterest>
        get() = contentRepository.getMainInterests()
    
    val sportGroups: Map<String, SportGroup>
        get() = contentRepository.getSportGroups()
    
    fun getNavigationState(): LiveData<ParticipantModel> = _navigationState
    
    private val userSummary = userRepository.getPlayerLiveData()
    /**
     * Null until profileObserver sees a non-null profile; until then the getters return fallbacks
     * and every profile?. setter does nothing.
     */
    private var profile: ProfileSnapshot? = null
    /**
     * Set true when the basic-details screen is requested, and read only on the LANVEVIO branch of
     * routeNextStep to decide whether to push the consent flag.
     */
    private var promotionalSyncPending: Boolean = false
    /**
     * Handles only the first non-null profile and removes itself on both branches, so later
     * profile updates never re-route the flow.
     */
    private val profileObserver = object : Observer<UserProfile> {
        override fun onChanged(rp: UserProfile?) {
            if (rp != null) {
                val p = rp.toSM()
                profile = p

                // Skip the basic details screen when the stored profile is already complete
                if (CollectionNameValidator.isValidFirstName(rp.firstName)
                    && CollectionNameValidator.isValidLastName(rp.lastName)
                    && rp.isEmailValid()
                    && rp.isBirthdayValid()
                    && !(App.flavor == App.Flavor.LANVEVIO && rp.shouldChangeNickname())
                    && !(App.flavor == App.Flavor.BLAZEWALL && !CollectionNameValidator.isValidBusinessName(rp.businessName))
                ) {
                    // The snapshot is assigned just above because routeNextStep reads
                    // profile?.adminPIN on the BLAZEWALL branch.
                    routeNextStep()
                    userRepository.getProfileLiveData().removeObserver(this)
                    return
                }

                // Reached when any check fails, for example an invalid email or, on BLAZEWALL, an
                // invalid business name.
                navigationEvents().value = ParticipantModel.GO_TO_USER_BASIC_DETAILS
                promotionalSyncPending = true
                userRepository.getProfileLiveData().removeObserver(this)
            }
        }
    }

    fun getUserSummary(): LiveData<Player> = userSummary

    fun observeProfile() {
        // observeForever is not bound to a lifecycle, so onCleared removes this observer in case
        // no profile ever arrived.
        userRepository.getProfileLiveData().observeForever(profileObserver)
    }

    override fun onCleared() {
        userRepository.getProfileLiveData().removeObserver(profileObserver)
    }

    fun setPendingPromotionalSync(pending: Boolean) {
        promotionalSyncPending = pending
    }

    fun postNavigation(state: ParticipantModel) {
        _navigationState.value = state
    }

    val firstName: String?
        get() = profile?.firstName

    val lastName: String?
        get() = profile?.lastName

    val email: String?
        get() = profile?.email

    /**
     * -1f marks "no profile loaded", kept apart from a stored 0.
     */
    val height: Float
        get() = profile?.height ?: -1f

    val weight: Float
        get() = profile?.weight ?: -1f

    val businessName: String?
        get() = profile?.businessName

    fun findMainInterest(mainInterestSM: Interest): MainInterest {
        return contentRepository.findMainInterest(mainInterestSM)
    }

    fun hasMembership(): Boolean = membershipManager.isMember()

    val firstNameOrEmpty: String
        get() = profile?.firstName ?: ""

    fun getGendersForSpinner(context: Context): List<String> {
        return UserProfile.getGendersForSpinner(profile, context)
    }

    val genderPosition: Int
        get() = UserProfile.getGenderPosition(profile)

    val mainInterest: Interest?
        get() = profile?.mainInterest

    val otherInterests: List<String>?
        get() = profile?.otherInterests

    val measurementSystem: Int
        get() = profile?.measurementSystem ?: 0

    fun getHeightLabel(resources: Resources): Pair<String, Boolean> {
        // Without a profile the label is empty and the flag is false.
        return profile?.let { UnitConverter.heightLabel(it, resources, true) } ?: Pair("", false)
    }

    fun getWeightLabel(resources: Resources): Pair<String, Boolean> {
        return profile?.let { UnitConverter.weightLabel(it, resources, true) } ?: Pair("", false)
    }

    fun reloadUser(context: Context) {
        userRepository.reloadUser(context)
    }

    private fun syncPromotionalContent() {
        // If the current profile already carries a non-null agreement, it is pushed at once.
        // Otherwise a one-shot observer waits for a profile whose agreement is set, removes
        // itself, and then pushes it.
        userRepository.getProfileLiveData().value?.promotionalContentAgreed?.let { agreed -> userRepository.setPromotionalContentAgreed(agreed) }
            ?: run {
                // Wait until the profile carries the agreement before pushing it
                userRepository.getProfileLiveData().observeForever(object : Observer<UserProfile> {
                    override fun onChanged(rp: UserProfile?) {
                        if (rp != null && rp.promotionalContentAgreed != null) {
                            userRepository.getProfileLiveData().removeObserver(this)
                            userRepository.setPromotionalContentAgreed(rp.promotionalContentAgreed!!)
                        }
                    }
                })
            }
    }

    private fun routeNextStep() {
        when (App.flavor) {
            App.Flavor.LANVEVIO -> {
                // Reads the repository's live profile, not the local snapshot, to decide whether
                // the main interest is already set.
                val mainInterestReady = userRepository.getProfileLiveData().value?.isMainInterestValid() == true
                if (mainInterestReady) {
                    navigationEvents().setValue(ParticipantModel.GO_TO_THANK_YOU)
                } else {
                    if (promotionalSyncPending) {
                        syncPromotionalContent()
                    }
                    // The consent sync starts before the event is sent, and only when the details
                    // screen was shown earlier.
                    navigationEvents().setValue(ParticipantModel.GO_TO_GET_TO_KNOW)
                }
            }

            App.Flavor.BLAZEWALL -> {
                // A valid stored PIN skips the PIN screen. Flavors other than these two send no
                // event.
                if (CollectionNameValidator.isValidAdminPin(profile?.adminPIN)) {
                    navigationEvents().setValue(ParticipantModel.GO_TO_SELECT_MAIN_BUSINESS_PROFESSION)
                } else {
                    navigationEvents().setValue(ParticipantModel.GO_TO_ADMIN_PIN)
                }
            }

            else -> Unit
        }
    }

    fun submitAdminPin(pin: String) {
        // An invalid PIN is ignored with no event. A valid one navigates even when there is no
        // profile to save it to.
        if (CollectionNameValidator.isValidAdminPin(pin)) {
            profile?.let {
                it.adminPIN = pin
                userRepository.saveProfile(it, false)
            }
            navigationEvents().setValue(ParticipantModel.GO_TO_SELECT_MAIN_BUSINESS_PROFESSION)
        }
    }

    fun onBackClicked() {
        // postValue can be called from any thread and delivers later, unlike the setValue calls
        // elsewhere, which must run on the main thread.
        navigationEvents().postValue(ParticipantModel.ON_BACK_CLICKED)
    }

    private fun navigationEvents(): MutableLiveData<ParticipantModel> {
        return _navigationState
    }

    fun getProfileLiveData(): LiveData<UserProfile?> {
        return userRepository.getProfileLiveData()
    }

    fun setGender(gender: Int) {
        // Logs whenever the stored gender is not 0, which includes a null profile, because null !=
        // 0.
        if (profile?.gender != 0) {
            Analytics.logMissingField("gender")
        }

        profile?.gender = gender
    }

    fun setMeasurementSystem(measurementSystem: Int) {
        profile?.measurementSystem = measurementSystem
    }

    fun updateHeight(measurementSystem: Int, feet: Float, inches: Float, resources: Resources): String {
        if (profile?.height != 0f) {
            Analytics.logMissingField("height")
        }

        // System 1 treats the inputs as feet and inches and stores centimetres. System 0 takes the
        // first argument as the height itself, so feet=180 stores 180. A non-positive first
        // argument leaves the height unchanged. The result is the formatted current height, or 0
        // when there is no profile.
        if (measurementSystem == 1 && feet > 0 && inches >= 0) {
            profile?.height = UnitConverter.feetAndInchesToCm(feet, inches).toFloat()
        } else if (measurementSystem == 0 && feet > 0) {
            profile?.height = feet
        }
        return UnitConverter.formatHeight(measurementSystem, profile?.height ?: 0f, resources)
    }

    fun updateWeight(measurementSystem: Int, value: Float, resources: Resources): String {
        if (profile?.weight != 0f) {
            Analytics.logMissingField("weight")
        }

        // System 0 stores the value as given. System 1 treats it as pounds, converts it to
        // kilograms and rounds it. A value of 0 or less leaves the weight as it was.
        if (measurementSystem == 0 && value > 0) {
            profile?.weight = value
        } else if (measurementSystem == 1 && value > 0) {
            profile?.weight = UnitConverter.roundWeight(UnitConverter.poundsToKg(value)).toFloat()
        }
        return UnitConverter.formatWeight(measurementSystem, profile?.weight ?: 0f, resources)
    }

    fun updateProfile(
        firstName: String,
        lastName: String,
        nickname: String?,
        birthday: Date,
        email: String,
        promotionalContentAgreed: Boolean?, businessName: String?,
    ) {
        if (profile?.birthday != null) {
            Analytics.logMissingField("birthday")
        }

        // Names and email replace stored values only when non-empty and valid, and nickname and
        // business name only when non-empty. Birthday is always overwritten. Consent is copied
        // only while the network reports a connection, so offline it keeps its previous value.
        if (!firstName.isEmpty() && CollectionNameValidator.isValidFirstName(firstName)) {
            profile?.firstName = firstName
        }
        if (!lastName.isEmpty() && CollectionNameValidator.isValidLastName(lastName)) {
            profile?.lastName = lastName
        }
        if (!nickname.isNullOrEmpty()) {
            profile?.nickname = nickname
        }
        if (!businessName.isNullOrEmpty()) {
            profile?.businessName = businessName
        }
        profile?.birthday = birthday
        if (BPNetwork.getInstance().hasInternetConnection()) {
            profile?.promotionalContentAgreed = promotionalContentAgreed
        }
        if (!email.isEmpty() && CollectionNameValidator.isValidEmail(email)) {
            profile?.email = email
        }

        // With no profile nothing is saved and no navigation happens, so the screen stays where it
        // is.
        profile?.let {
            userRepository.saveProfile(it, false)
            routeNextStep()
        }
    }

    fun setMainBusinessProfession(mainBusinessProfession: MainBusinessProfession) {
        // Navigates to the thank-you screen even when profile is null and nothing was saved.
        profile?.mainBusinessProfession = mainBusinessProfession.toStoredValue()
        profile?.let { userRepository.saveProfile(it, false) }
        navigationEvents().value = ParticipantModel.GO_TO_THANK_YOU
    }

    fun saveProfile() {
        // The only save that passes true; every other save in this class passes false.
        profile?.let { userRepository.saveProfile(it, true) }
    }

    fun setMainInterest(mainInterest: Interest) {
        profile?.mainInterest = mainInterest
        (profile?.otherInterests as MutableList<String?>?)?.remove(mainInterest.field)
    }

    fun setOtherInterests(otherInterests: List<String>?) {
        profile?.otherInterests = otherInterests
    }
}
