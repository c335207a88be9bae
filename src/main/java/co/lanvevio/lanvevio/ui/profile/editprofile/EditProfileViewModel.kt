/*
 * Edits a working copy of the user's profile for the profile editing screen. Getters read from
 * user, setters write to it, and hasUnsavedChanges compares it with originUser. loadUser must run
 * before any other member is used, because both lateinit fields would otherwise throw
 * UninitializedPropertyAccessException. Main and other interests go to the repository as soon as
 * they are set, while the other fields are saved only by saveUser. The height and weight setters
 * take input in the chosen measurement system and log a change event when a value was already
 * present.
 */
package co.lanvevio.lanvevio.ui.profile.editprofile

import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import android.content.Context
import android.content.res.Resources
import co.lanvevio.lanvevio.repositories.Profession
import co.lanvevio.lanvevio.repositories.SportField
import app.activity.InterestProfile
import app.activity.UserProfile
import app.activity.UserProfile2
import app.analytics.AppAnalytics
import app.gating.AppVersionProvider
import app.gating.UnitConverter
import app.viewmodel.BaseViewModel
import avatar.AvatarStrokeStyle
import java.util.ArrayList
import java.util.Date

class EditProfileViewModel(
    userRepository: UserRepository,
    private val contentRepository: ContentRepository
) : BaseViewModel(userRepository) {

    /**
     * The working profile that the setters change and that saveUser writes.
     */
    lateinit var user: UserProfile
    lateinit var originUser: UserProfile

    /**
     * Null until setPlayerColor is called; savePlayerColor passes it on as it is.
     */
    private var playerColor: AvatarStrokeStyle? = null

    fun getBirthday() = user.birthday

    fun getFirstName() = user.firstName

    fun getGendersIn(context: Context): List<String> {
        return UserProfile2.getGendersForSpinner(user, context)
    }

    /**
     * A missing height reads as 0.
     */
    fun getHeight(): Float = user.height ?: 0f

    fun getHeightDisplay(resources: Resources): Pair<String?, Boolean> {
        var result: Pair<String?, Boolean> = Pair("", false)

        result = UnitConverter.getHeightText(user, resources, true)

        return result
    }

    fun getLastName() = user.lastName

    fun getCurrentPhoto() = userRepository.mainPlayerLiveData.value

    fun getMeasurementSystem(): Int = user.measurementSystem

    fun getSportFieldName(): String? {
        val specialField: SportField? =
            contentRepository.getSportField(user.mainInterest)
        return specialField?.displayName
    }

    fun getSportFields(
        selectedSportsFields: ArrayList<String>?
    ): List<SportField> {
        val list: MutableList<SportField> = ArrayList()
        // Flattens the fields of every group the filter keeps, in the iteration order of the group
        // and field maps.
        for (sportGroup in UserProfile2.filterSelectedFieldsBySportsGroup(
            contentRepository.getSportGroups(),
            selectedSportsFields
        ).values) {
            for (sportField in sportGroup.sportsFields.values) {
                list.add(sportField)
            }
        }

        return list
    }

    fun getMainInterest(): InterestProfile = user.mainInterest

    fun getMainInterestField(): String {
        return user.mainInterest.field
    }

    fun getProfessionName(): String? {
        val specialField: Profession? =
            contentRepository.findProfession(user.mainInterest)
        return specialField?.displayName
    }

    fun getGenderPosition(): Int {
        return UserProfile2.getGenderPosition(user)
    }

    fun getWeight(): Float = user.weight ?: 0f

    fun getWeightDisplay(resources: Resources): Pair<String?, Boolean> {
        var result: Pair<String?, Boolean> = Pair("", false)

        result = UnitConverter.getWeightText(user, resources, true)

        return result
    }

    fun loadUser(user: UserProfile2) {
        // Converts the profile twice so that originUser can serve as the baseline that
        // hasUnsavedChanges measures user against.
        this.user = user.toSM()
        this.originUser = user.toSM()
    }

    /**
     * Interests are left out of the comparison because their setters send them to the repository
     * immediately.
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

    fun isProfileComplete(): Boolean {
        val firstValid = AppVersionProvider.isValidHeadline(user.firstName)
        val lastValid = AppVersionProvider.isValidSubtitle(user.lastName)
        val hasBirthday = (user.birthday != null)
        val hasMainInterest = (user.mainInterest != null)

        return (firstValid && lastValid && hasBirthday && hasMainInterest)
    }

    fun setFirstName(firstName: String) {
        user.firstName = firstName
    }

    fun setGender(gender: Int) {
        // The change is logged only when a gender other than 0 was already set, so a first choice
        // is not counted.
        if (user.gender != 0) {
            AppAnalytics.logUserProfileFieldChanged("gender")
        }
        user.gender = gender
    }

    fun setHeight(
        measurementSystem: Int, ftValue: Float, inValue: Float,
        resources: Resources
    ): String {
        var heightText = ""

        // Logged whenever the stored height is not 0f before this call, and before the new input
        // is checked.
        if (user.height != 0f) {
            AppAnalytics.logUserProfileFieldChanged("height")
        }

        // System 1 takes feet and inches and stores the converter's centimetre result; a feet
        // value of 0 or less, or negative inches, leaves the height unchanged.
        if (measurementSystem == 1) {
            if (ftValue > 0 && inValue >= 0) {
                val cm = UnitConverter.feetInchesToCm(ftValue, inValue)
                user.height = cm.toFloat()
            }
        } else if (measurementSystem == 0) {
            if (ftValue > 0) {
                user.height = ftValue
            }
        }

        // The returned text describes the stored height, so input that is rejected returns the
        // previous height formatted in the given system.
        heightText = UnitConverter.formatHeight(measurementSystem, user.height ?: 0f, resources).orEmpty()
        return heightText
    }

    fun setLastName(lastName: String) {
        user.lastName = lastName
    }

    fun setMeasurementSystem(measurementSystem: Int) {
        user.measurementSystem = measurementSystem
    }

    fun setNickname(nickName: String) {
        user.nickname = nickName
    }

    fun setWeight(measurementSystem: Int, weightValue: Float, resources: Resources): String {
        var weightText = ""

        if (user.weight != 0f) {
            AppAnalytics.logUserProfileFieldChanged("weight")
        }

        // System 0 stores the value as given; system 1 rounds the pounds with roundToHalf and
        // stores the kilogram result. Input of 0 or less keeps the old weight.
        if (measurementSystem == 0) {
            if (weightValue > 0) {
                user.weight = weightValue
            }
        } else if (measurementSystem == 1) {
            if (weightValue > 0) {
                val kg = UnitConverter.poundsToKilograms(UnitConverter.roundToHalf(weightValue.toDouble()).toFloat())
                user.weight = kg.toFloat()
            }
        }

        weightText = UnitConverter.formatWeight(measurementSystem, user.weight, resources).orEmpty()

        return weightText
    }

    fun setOtherInterests(otherInterests: ArrayList<String>?) {
        user.otherInterests = otherInterests

        // Sends a profile that holds only the interests, so the repository receives this field now
        // and not the other pending edits.
        val profileSnapshot = UserProfile()
        profileSnapshot.otherInterests = otherInterests
        userRepository.updateUser(profileSnapshot)
    }

    fun setMainInterest(newMainInterest: InterestProfile) {
        user.mainInterest = newMainInterest

        val profileSnapshot = UserProfile()
        profileSnapshot.mainInterest = newMainInterest
        userRepository.updateUser(profileSnapshot)
    }

    fun setPlayerColor(playerColor: AvatarStrokeStyle) {
        this.playerColor = playerColor
    }

    fun savePlayerColor() {
        val color = playerColor
        val player = userRepository.mainPlayerLiveData.value
        // Nothing is saved when no main player is loaded.
        player?.let {
            userRepository.setPlayerColor(it, color)
        }
    }

    fun saveUser() {
        // Passes false as the second argument, which ProfileViewModel.updateUser sets to true only
        // when a photo URL changes.
        userRepository.updateUser(user, false)
    }

    fun setBirthday(birthday: Date) {
        // Only replacing an existing birthday is logged; setting the first birthday is not.
        if (user.birthday != null)
            AppAnalytics.logUserProfileFieldChanged("birthday")

        user.birthday = birthday
    }
}
