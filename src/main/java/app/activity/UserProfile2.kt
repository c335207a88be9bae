/*
 * Holds an editable copy of a UserProfile record. The constructor copies each field across,
 * filling in defaults for gender, measurement system and interests, and toSM builds a new
 * UserProfile from the current values. In between, the class offers validation checks and display
 * helpers such as the full name and initials. Nested types turn integer gender and
 * measurement-system codes into labels, and map age-range strings to groups. The companion builds
 * gender spinner lists and their positions, and filters sport groups down to the active sport
 * refs.
 */
package app.activity

import android.content.Context
import android.text.TextUtils
import android.util.Patterns
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.SportGroup
import java.io.Serializable
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Date
import java.util.Locale

/**
 * uid is kept only on this object. The copy goes in one direction: later edits to this object do
 * not reach userSM unless toSM is called.
 */
class UserProfile2(val uid: String, userSM: UserProfile) {
    /**
     * The default here is replaced in init, so every instance ends up with a gender read from
     * userSM.
     */
    var gender: Gender = Gender()
    var firstName: String?
    var lastName: String?
    var email: String?
    var nickname: String?
    var businessName: String?
    var birthday: Date?
    var promotionalContentAgreed: Boolean?
    var photoUrl: String?
    var defaultPlayer: String?
    var mainPlayer: String?
    var guestPlayer: String?
    var guestTeam: String?
    var isRatedApp: Boolean?
    var sessionsCount: Int?
    var rateAppShownCount: Int?
    var measurementSystem: MeasurementSystem?
    var weightRaw: Float?
    var heightRaw: Float?
    var otherInterests: List<String>?
    var mainInterest: InterestProfile?
    var mainBusinessProfession: String?
    var registeredVersion: String?
    var connectedToPods: Boolean?
    var isNameValid: Boolean?
    var adminPIN: String?

    init {
        firstName = userSM.firstName
        lastName = userSM.lastName
        email = userSM.email
        nickname = userSM.nickname
        businessName = userSM.businessName
        birthday = userSM.birthday
        promotionalContentAgreed = userSM.promotionalContentAgreed
        photoUrl = userSM.photoUrl
        defaultPlayer = userSM.defaultPlayer
        mainPlayer = userSM.mainPlayer
        guestPlayer = userSM.guestPlayer
        guestTeam = userSM.guestTeam
        isRatedApp = userSM.ratedApp
        sessionsCount = userSM.sessionsCount
        rateAppShownCount = userSM.rateAppShownCount
        // A null gender code becomes NOT_SET (0), so gender is never null after construction.
        gender = Gender(userSM.gender ?: Gender.NOT_SET)
        // A missing measurement system falls back to METRIC (0).
        measurementSystem = MeasurementSystem(userSM.measurementSystem ?: MeasurementSystem.METRIC)
        weightRaw = userSM.weight
        heightRaw = userSM.height
        // toMutableList makes a new list, so later list edits here do not change userSM's list. A
        // null list becomes empty.
        otherInterests = userSM.otherInterests?.toMutableList() ?: arrayListOf()
        mainInterest = userSM.mainInterest
        mainBusinessProfession = userSM.mainBusinessProfession
        registeredVersion = userSM.registeredVersion
        connectedToPods = userSM.connectedToPods
        isNameValid = userSM.isNameValid
        adminPIN = userSM.adminPIN
    }

    /**
     * Only an explicit false gives the fixed label; null counts as valid. With both names null the
     * result is a single space.
     */
    fun getFullName(): String {
        return if (isNameValid == false) {
            "LanveVio User"
        } else {
            "${this.firstName ?: ""} ${this.lastName ?: ""}"
        }
    }

    fun getInitials(): String? {
        // Null or whitespace-only names give null, so callers can tell that there are no initials.
        if ((this.firstName.isNullOrBlank() && this.lastName.isNullOrBlank())) return null

        this.firstName?.replace("\\s+".toRegex(), " ")?.trim()
        this.lastName?.replace("\\s+".toRegex(), " ")?.trim()

        // Takes the first character of each raw name, so "Ann" with a null last name gives "A".
        val firstNameInitial = this.firstName?.firstOrNull()?.toString() ?: ""
        val lastNameInitial = this.lastName?.firstOrNull()?.toString() ?: ""

        return "$firstNameInitial$lastNameInitial"
    }

    // Valid when the birthday is at least 16 years back from today.
    fun isBirthdayValid(): Boolean {
        if (this.birthday == null) return false

        // The stored Date is read as a UTC calendar day, while today comes from the system default
        // zone.
        val birthday = Instant.ofEpochMilli(birthday!!.time)
            .atZone(ZoneOffset.UTC)
            .toLocalDate()

        val today = LocalDate.now()
        val sixteenYearsAgo = today.minusYears(16)

        // The boundary is inclusive: someone born exactly 16 years before today passes, and
        // someone born one day later fails.
        return if (birthday.isBefore(sixteenYearsAgo) || birthday.isEqual(sixteenYearsAgo)) return true else return false
    }

    fun isEmailValid(): Boolean {
        // A null email is invalid; otherwise the whole string must match the platform email
        // pattern.
        return this.email?.let {
            android.util.Patterns.EMAIL_ADDRESS.matcher(it).matches()
        } ?: false
    }

    fun isMainBusinessProfessionValid(): Boolean {
        return !this.mainBusinessProfession.isNullOrEmpty()
    }

    fun isMainInterestValid(): Boolean {
        // A null main interest counts as invalid; otherwise InterestProfile decides.
        return this.mainInterest?.isValid() ?: false
    }

    fun shouldChangeNickname(): Boolean {
        // isEmpty is true for null, so the !! is reached only with a non-null nickname. A nickname
        // that looks like an email address also needs changing.
        return TextUtils.isEmpty(nickname) || Patterns.EMAIL_ADDRESS.matcher(nickname!!)
            .matches()
    }

    /**
     * guestTeam, mainBusinessProfession, registeredVersion and isNameValid are not written to the
     * new object.
     */
    fun toSM(): UserProfile {
        val userSM = UserProfile()

        userSM.firstName = this.firstName
        userSM.lastName = this.lastName
        userSM.nickname = this.nickname
        userSM.businessName = this.businessName
        userSM.email = this.email
        userSM.photoUrl = this.photoUrl
        userSM.birthday = this.birthday
        userSM.defaultPlayer = this.defaultPlayer
        userSM.mainPlayer = this.mainPlayer
        userSM.guestPlayer = this.guestPlayer
        userSM.ratedApp = this.isRatedApp
        userSM.sessionsCount = this.sessionsCount
        userSM.rateAppShownCount = this.rateAppShownCount
        userSM.promotionalContentAgreed = this.promotionalContentAgreed
        userSM.gender = this.gender.genderType
        // A null measurement system is written as METRIC.
        userSM.measurementSystem = this.measurementSystem?.measurementSystemType ?: MeasurementSystem.METRIC
        userSM.weight = this.weightRaw
        userSM.height = this.heightRaw
        // As in init, the list is copied and null becomes an empty list.
        userSM.otherInterests = this.otherInterests?.toMutableList() ?: arrayListOf()
        userSM.mainInterest = this.mainInterest
        userSM.connectedToPods = this.connectedToPods
        userSM.adminPIN = this.adminPIN

        return userSM
    }

    /**
     * Stores the system as an integer code, 0 or 1, matching the stored profile field.
     */
    class MeasurementSystem(var measurementSystemType: Int) {
        companion object {
            const val METRIC = 0
            const val IMPERIAL = 1

            /**
             * Codes other than METRIC and IMPERIAL give null.
             */
            fun getString(context: Context, key: Int): String? {
                return when (key) {
                    METRIC -> context.getString(R.string.metric)
                    IMPERIAL -> context.getString(R.string.imperial)
                    else -> null
                }
            }
        }
    }

    /**
     * Wraps an integer gender code that runs from 0 (NOT_SET) to 3 (NON_BINARY).
     */
    class Gender(var genderType: Int = 0) : Serializable {

        /**
         * Gives the same fixed English label as getKey, but for this instance's code.
         */
        fun getSimpleString(): String {
            return when (this.genderType) {
                NOT_SET -> NOT_SET_S
                MALE -> MALE_S
                FEMALE -> FEMALE_S
                NON_BINARY -> NON_BINARY_S
                else -> ""
            }
        }

        companion object {

            const val NOT_SET_S = "-"
            const val MALE_S = "Male"
            const val FEMALE_S = "Female"
            const val NON_BINARY_S = "Non-binary"

            const val NOT_SET = 0
            const val MALE = 1
            const val FEMALE = 2
            const val NON_BINARY = 3

            /**
             * Unknown codes map to an empty string.
             */
            fun getKey(genderType: Int): String {
                return when (genderType) {
                    NOT_SET -> NOT_SET_S
                    MALE -> MALE_S
                    FEMALE -> FEMALE_S
                    NON_BINARY -> NON_BINARY_S
                    else -> ""
                }
            }

            /**
             * r sets only the NOT_SET label, so a spinner can show a "select" prompt instead of
             * "not set". Unknown codes give an empty string.
             */
            fun getString(context: Context, genderType: Int, r: Int = R.string.not_set): String {
                return when (genderType) {
                    NOT_SET -> context.getString(r)
                    MALE -> context.getString(R.string.male)
                    FEMALE -> context.getString(R.string.female)
                    NON_BINARY -> context.getString(R.string.non_binary)
                    else -> ""
                }
            }

            /**
             * Matches the English labels without regard to case, so "MALE" gives MALE. Input of
             * "-" or any unrecognised text gives NOT_SET.
             */
            fun fromString(gender: String): Gender {
                return when (gender.lowercase(Locale.getDefault())) {
                    MALE_S.lowercase(Locale.getDefault()) -> Gender(MALE)
                    FEMALE_S.lowercase(Locale.getDefault()) -> Gender(FEMALE)
                    NON_BINARY_S.lowercase(Locale.getDefault()) -> Gender(NON_BINARY)
                    else -> Gender(NOT_SET)
                }
            }
        }
    }

    /**
     * Each value carries its display range, and NOT_SET carries the prompt text.
     */
    enum class AgeGroup(val group: String) {
        NOT_SET("Select"),
        GROUP1("12-13"),
        GROUP2("14-15"),
        GROUP3("16-17"),
        GROUP4("18-25"),
        GROUP5("26-35"),
        GROUP6("36-45"),
        GROUP7("46-55"),
        GROUP8("56-65"),
        GROUP9("66+");

        /**
         * The stored form of NOT_SET is "-", not "Select".
         */
        fun toDataString(): String {
            return when (this) {
                NOT_SET -> "-"
                else -> this.group
            }
        }

        companion object {
            /**
             * Matching is exact, so "Select" or " 18-25" both fall to NOT_SET.
             */
            fun fromString(age: String): AgeGroup {
                return when (age) {
                    "12-13" -> GROUP1
                    "14-15" -> GROUP2
                    "16-17" -> GROUP3
                    "18-25" -> GROUP4
                    "26-35" -> GROUP5
                    "36-45" -> GROUP6
                    "46-55" -> GROUP7
                    "56-65" -> GROUP8
                    "66+" -> GROUP9
                    else -> NOT_SET
                }
            }
        }
    }

    companion object {
        /**
         * Gives three entries: the select prompt, male and female, with no non-binary entry.
         */
        fun getGendersForTest(context: Context): List<String> {
            return arrayListOf(
                Gender.getString(context, Gender.NOT_SET, R.string.select),
                Gender.getString(context, Gender.MALE),
                Gender.getString(context, Gender.FEMALE)
            )
        }

        /**
         * The base order is male, female, non-binary. A prompt is added at index 0 only when the
         * profile's gender is NOT_SET, which moves every other entry down by one. A null profile
         * gets no prompt.
         */
        fun getGendersForSpinner(userProfile2: UserProfile?, context: Context): List<String> {
            val list = arrayListOf(
                Gender.getString(context, Gender.MALE),
                Gender.getString(context, Gender.FEMALE),
                Gender.getString(context, Gender.NON_BINARY)
            )

            if (userProfile2?.gender == Gender.NOT_SET) {
                list.add(0, Gender.getString(context, Gender.NOT_SET, R.string.select))
            }

            return list
        }

        fun shouldChangeNickname(nickname: String?): Boolean {
            return TextUtils.isEmpty(nickname) || android.util.Patterns.EMAIL_ADDRESS.matcher(nickname as CharSequence)
                .matches()
        }

        /**
         * Gives indexes for the list without a prompt. NOT_SET, null and unknown codes all map to
         * index 0, the male entry.
         */
        fun getGenderPosition(userProfile: UserProfile?): Int {
            return when (userProfile?.gender) {
                Gender.MALE, Gender.NOT_SET -> 0
                Gender.FEMALE -> 1
                Gender.NON_BINARY -> 2
                else -> 0
            }
        }

        /**
         * Builds new SportGroup copies that hold only the fields found under the active refs.
         * Groups are keyed by type, so two source groups sharing a type merge into one entry. A
         * null ref list or a null group map gives an empty map.
         */
        fun filterSelectedFieldsBySportsGroup(
            sportsGroups: Map<String, SportGroup>?,
            activeSportRefs: List<String>?,
        ): Map<String, SportGroup> {
            val filteredSportsGroups = mutableMapOf<String, SportGroup>()

            // Returns early so the loops below never run without refs.
            if (activeSportRefs == null) return filteredSportsGroups

            sportsGroups?.let {
                for (sportRef in activeSportRefs) {
                    for (group in it) {
                        // A field counts only when the group's field map has a key equal to the
                        // sport ref.
                        group.value.sportsFields[sportRef]?.let { field ->
                            if (!filteredSportsGroups.contains(group.value.type)) {
                                filteredSportsGroups[group.value.type] =
                                    SportGroup(
                                        group.value.type,
                                        group.value.displayName,
                                        group.value.displayOrder,
                                        mutableMapOf()
                                    )
                            }
                            // The field is stored under its own key, which may differ from the ref
                            // used to find it.
                            filteredSportsGroups[group.value.type]?.sportsFields?.set(
                                field.key,
                                field
                            )
                        }
                    }
                }
            }

            // toMap keeps insertion order, so groups come out in displayOrder. The fields inside
            // each copied group are then sorted by their own displayOrder and replaced with a
            // mutable map.
            return filteredSportsGroups.toList().sortedBy { it.second.displayOrder }.toMap().mapValues {
                it.value.sportsFields = it.value.sportsFields.toList()
                    .sortedBy { field -> field.second.displayOrder }.toMap().toMutableMap()
                it.value
            }
        }
    }
}
