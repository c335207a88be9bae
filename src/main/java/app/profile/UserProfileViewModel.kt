/*
 * Holds an editable user profile and a baseline copy, so a profile editor can read and change
 * fields, convert weight and height between unit systems and tell whether edits are pending.
 * updateUser must run before any other member is used, because both profile properties start
 * uninitialized. Most setters only change the in-memory profile, and saveUser later sends the
 * whole profile to the repository. Main and other interests are pushed at once as partial updates.
 * The player color is kept apart and stored only by savePlayerColor.
 */
package app.profile

import app.common.Pair2
import android.content.Context
import android.content.res.Resources
import app.activity.InterestProfile
import app.activity.ManagedPlayer
import app.activity.UserProfile
import app.activity.UserProfile2
import app.analytics.AppAnalytics
import app.gating.AppVersionProvider
import app.gating.UnitConverter
import app.viewmodel.BaseViewModel
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.SportField
import co.lanvevio.lanvevio.repositories.UserRepository
import avatar.AvatarStrokeStyle
import java.util.Date

class UserProfileViewModel(
    userRepository: UserRepository,
    private val contentRepository: ContentRepository
) : BaseViewModel(userRepository) {

    /**
     * Edited copy; reading it before updateUser throws UninitializedPropertyAccessException.
     */
    lateinit var user: UserProfile
    /**
     * Baseline that hasUnsavedChanges compares against; it is set only in updateUser.
     */
    lateinit var originUser: UserProfile
    private var playerColor: AvatarStrokeStyle? = null


    /**
     * Both properties come from the same input, so right after loading, hasUnsavedChanges returns
     * false.
     */
    fun updateUser(user: UserProfile2) {
        this.user = user.toSM()
        originUser = user.toSM()
    }

    /**
     * Checks nine fields in order and returns true at the first difference; interests and player
     * color are not compared here, since they go through their own methods.
     */
    fun hasUnsavedChanges(): Boolean {
        if (originUser.firstName != user.firstName) return true
        if (originUser.lastName != user.lastName) return true
        if (originUser.nickname != user.nickname) return true
        if (originUser.email != user.email) return true
        if (originUser.birthday != user.birthday) return true
        if (originUser.gender != user.gender) return true
        if (originUser.measurementSystem != user.measurementSystem) return true
        if (originUser.weight != user.weight) return true
        if (originUser.height != user.height) return true
        return false
    }


    val currentSession: ManagedPlayer?
        get() = userRepository.mainPlayer

    // Name
    fun getFirstName(): String? = user.firstName

    fun setFirstName(firstName: String) {
        user.firstName = firstName
    }

    fun getLastName(): String? = user.lastName

    fun setLastName(lastName: String) {
        user.lastName = lastName
    }

    // Nickname
    fun setNickname(nickName: String) {
        user.nickname = nickName
    }

    // Birthday
    fun getBirthday(): Date? = user.birthday

    /**
     * Analytics is logged only when a birthday was already set, so entering the first birthday is
     * not logged.
     */
    fun setBirthday(birthday: Date) {
        if (getBirthday() != null) {
            AppAnalytics.logUserProfileFieldChanged("birthday")
        }
        user.birthday = birthday
    }


    // Main Interest
    fun getMainInterest(): InterestProfile {
        return user.mainInterest
    }

    fun setMainInterest(newMainInterest: InterestProfile) {
        user.mainInterest = newMainInterest
        // A fresh profile carrying only the new main interest is sent, so the repository receives
        // this one change right away rather than waiting for saveUser.
        val modifiedUser = UserProfile()

        // Only the changed field is sent to the repository
        modifiedUser.mainInterest = newMainInterest
        userRepository.updateUser(modifiedUser)
    }


    // Main Interest Field
    fun getMainInterestField(): String {
        return user.mainInterest.field
    }

    // Main Interest Profession
    fun getMainInterestProfession(): String? {
        val profession = contentRepository.findProfession((user.mainInterest))
        return profession?.displayName
    }

    // Main Interest Field Name
    fun getMainInterestFieldName(): String? {
        val field = contentRepository.getSportField((user.mainInterest))
        return field?.displayName
    }

    // Filtered Sport Fields
    fun getFilteredSportFields(selectedInterests: ArrayList<InterestProfile>?): MutableList<SportField?> {
        val userFilteredInterests = mutableListOf<SportField?>()
        // Flattens the filtered groups into one list of fields, keeping group order and then field
        // order; a null group value throws at the non-null assertion.
        val filteredSportsGroups = UserProfile2.filterSelectedFieldsBySportsGroup(contentRepository.sportGroups, selectedInterests)

        for ((_, group) in filteredSportsGroups) {
            for ((_, field) in group!!.sportsFields) {
                userFilteredInterests.add(field)
            }
        }

        return userFilteredInterests
    }

    // Gender Position
    fun getGenderPosition(): Int {
        return UserProfile2.getGenderPosition(user)
    }

    // Set Gender
    fun setGender(genderID: Int) {
        if (user.gender == null || user.gender!! != 0) {
            AppAnalytics.logUserProfileFieldChanged("gender")
        }
        user.gender = genderID
    }

    // Get Genders
    fun getGenders(context: Context): MutableList<String> {
        return UserProfile2.getGendersForSpinner(user, context)
    }

    // Measurement System
    fun getMeasurementSystem(): Int {
        return user.measurementSystem.toInt()
    }

    fun setMeasurementSystem(system: Int) {
        user.measurementSystem = system
    }

    // Weight
    fun getWeight(): Float {
        return user.weight ?: 0f
    }

    fun getWeightDisplay(resources: Resources): Pair2<String, Boolean> {
        var weightDisplay = Pair2("", false)
        weightDisplay = UnitConverter.getWeightText(user, resources, true)
        return weightDisplay
    }

    fun updateWeight(measurementSystem: Int, weightValue: Float, resources: Resources): String {
        // A null weight also counts as not 0, so it is logged as a change too.
        if (user.weight != 0f) {
            AppAnalytics.logUserProfileFieldChanged("weight")
        }
        // System 0 stores the value as given. System 1 treats it as pounds, converts to kilograms
        // and rounds to a half step. A value of zero or below, or any other system, leaves the
        // weight unchanged, yet the current weight is still formatted and returned.
        if (measurementSystem == 0 && weightValue > 0) {
            user.weight = weightValue
        } else if (measurementSystem == 1 && weightValue > 0) {
            val weightMetric = UnitConverter.roundToHalf(UnitConverter.poundsToKilograms( weightValue))
            user.weight = weightMetric.toFloat()
        }
        return UnitConverter.formatWeight(measurementSystem, user.weight, resources)
    }

    // Height
    fun getHeight(): Float {
        return user.height ?: 0f
    }

    fun getHeightDisplay(resources: Resources): Pair2<String, Boolean> {
        var heightDisplay = Pair2("", false)
        heightDisplay = UnitConverter.getHeightText(user, resources, true)
        return heightDisplay
    }

    fun updateHeight(measurementSystem: Int, feet: Float, inches: Float, resources: Resources): String {
        if (user.height != 0f) {
            AppAnalytics.logUserProfileFieldChanged("height")
        }
        // In system 1, feet and inches are combined into centimetres, with inches allowed to be 0.
        // In system 0, the feet argument is stored as the height as it stands and inches are
        // ignored.
        if (measurementSystem == 1 && feet > 0 && inches >= 0) {
            val heightCm = UnitConverter.feetInchesToCm(feet, inches)
            user.height = heightCm.toFloat()
        } else if (measurementSystem == 0 && feet > 0) {
            user.height = feet
        }
        // A null height is formatted as 0.
        return UnitConverter.formatHeight(measurementSystem, user.height ?: 0f, resources)
    }

    /**
     * Like setMainInterest, the change goes to the repository immediately as a profile carrying
     * only this field.
     */
    fun setOtherInterests(otherInterests: ArrayList<InterestProfile>?) {
        user.otherInterests = otherInterests
        val modifiedUser = UserProfile()
        modifiedUser.otherInterests = otherInterests
        userRepository.updateUser(modifiedUser)
    }

    // Save Changes
    fun savePlayerColor() {

        // May be null if setPlayerColor was never called; that null is passed on as it is.
        val style = this.playerColor

        val currentSession = userRepository.mainPlayer

        // Without a main player nothing is stored, and no error is raised.
        if (currentSession != null) {
            userRepository.setPlayerColor((currentSession), style)
        }

    }

    fun saveUser() {
        userRepository.updateUser(user, false)
    }


    fun setPlayerColor(playerColor: AvatarStrokeStyle) {
        this.playerColor = playerColor
    }

    /**
     * Complete only when the first and last names pass their validators, a birthday is set and a
     * main interest is present.
     */
    fun isProfileComplete(): Boolean {
        val isValidFirstName =
            AppVersionProvider.isValidHeadline(user.firstName)
        val isValidLastName =
            AppVersionProvider.isValidSubtitle(user.lastName)

        val isBirthdaySet = user.birthday != null
        val isMainInterestSelected = user.mainInterest != null
        return isValidFirstName && isValidLastName && isBirthdaySet && isMainInterestSelected
    }

}
