package app.gating

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.util.Patterns
import java.util.regex.Pattern

object AppVersionProvider {
    /**
     * Anchored to the whole string: only ASCII letters, digits and ~_&*%@$! are allowed, with no
     * spaces.
     */
    private val allowedCharsValidator = Regex("^[a-zA-Z0-9~_&*%@$!]+\$") // allowed characters

    /**
     * Returns the normalized application version.
     *
     * @return A String representing the application version.
     */
    fun getAppVersion(): String {
        // "4.8.0" has three segments, so normalizing leaves it unchanged.
        return normalizeVersion("4.8.0")
    }

    /**
     * Normalizes the given version name and appends the build number.
     *
     * @return A String representing the normalized version with the build number appended.
     */
    fun withBuildSuffix(version: String): String = "${normalizeVersion(version)}+425"

    /** The key of the per-version feature map (BPUserFeatures.android): the normalized version. */
    fun featureKey(version: String): String = normalizeVersion(version)

    /**
     * The length counts raw characters including spaces, so " a" passes (length 2, not blank).
     */
    fun isValidName(name: String): Boolean = name.length in 2..44 && name.isNotBlank()

    /**
     * Checks if the given string is a four digit code.
     *
     * @param aCode The string to check.
     * @return True if the string is a valid
     * four digit code, false otherwise.
     */

    fun isFourDigitCode(aCode: String?): Boolean {
        // the aCode parameter should be a 4 digit code
        return (aCode != null && aCode.length == 4 && aCode.all { it.isDigit() })
    }

    /**
     * Checks if the given text is not blank and has at least 2 non-whitespace characters.
     *
     * @param aText The text to validate.
     * @return True if the text is not blank and has at least 2 non-whitespace characters, false otherwise.
     */
    fun isMinLengthText(aText: String?): Boolean {
        // A text is valid if it is not blank and has at least 2
        // non-whitespace characters
        return aText != null && aText.isNotBlank() && aText.trim { it <= ' ' }.length >= 2
    }

    /**
     * Checks if the provided name is within a valid size range and not only whitespace.
     *
     * @param name the name to be validated
     * @return true if the name is within a valid size range and not only whitespace, false
     * otherwise
     */
    fun isPresentName(name: String): Boolean = name.length in 1..44 && name.isNotBlank()

    /**
     * Checks if the given string is a valid email address.
     *
     * @param aEmail The email address to validate.
     * @return True if the email address is valid, false otherwise.
     */
    fun isValidEmail(aEmail: String?): Boolean {
        // Check for blank and valid email
        return aEmail != null && aEmail.isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(aEmail)
            .matches()
    }


    /**
     * Checks if the given headline is valid.
     *
     * @param aHeadline The headline to check.
     * @return `true` if the headline is valid, `false` otherwise.
     */
    fun isValidHeadline(aHeadline: String?): Boolean {
        // A headline is valid if it is not blank and has at least 2
        // non-whitespace characters
        return aHeadline != null && aHeadline.isNotBlank() && aHeadline.trim { it <= ' ' }.length >= 2
    }

    /**
     * trim { it <= ' ' } strips spaces and control characters at both ends. "  a " trims to "a"
     * and fails.
     */
    fun isValidSubtitle(aSubtitle: String?): Boolean {
        // A subtitle is valid if it is not blank and has at least 2
        // non-whitespace characters
        return aSubtitle != null && aSubtitle.isNotBlank() && aSubtitle.trim { it <= ' ' }.length >= 2
    }

    fun isValidCaption(aCaption: String?): Boolean {
        // A caption is valid if it is not blank and has at least 2
        // non-whitespace characters
        return aCaption != null && aCaption.isNotBlank() && aCaption.trim { it <= ' ' }.length >= 2
    }

    /**
     * Checks if the provided CharSequence is a valid password.
     *
     * @param password The CharSequence to be validated
     * @return true if the CharSequence is a valid password, false
     * otherwise
     */
    fun isValidPassword(password: CharSequence): Boolean {
        // length > 5 means at least 6 characters, and all of them must be in the allowed set.
        return !TextUtils.isEmpty(password) && password.length > 5 && allowedCharsValidator.matches(
            password.toString()
        )
    }

    /**
     * Normalizes the given version string by removing specific suffixes and optionally removing the last segment if it contains more than three parts.
     *
     * @param version The version string to be normalized.
     * @param removeLastSegmentIfMoreThanThree
     * If true, removes the last segment when the version string is split into more than three parts.
     * @return The normalized version string.
     */
    fun normalizeVersion(version: String, removeLastSegmentIfMoreThanThree: Boolean = true): String {
        // Each suffix is removed at most once, in this order. "1.2.3.staging.dev" loses both, but
        // "1.2.3.dev.staging" keeps ".dev".
        val workingString = version.removeSuffix(".dev").removeSuffix(".staging").removeSuffix(".iQA")

        // A String separator splits literally, not as a regex.
        val splitVersion = workingString.split(workingSeparator)
        val containsMoreThanThreeSegments = splitVersion.size > 3
        return if (containsMoreThanThreeSegments && removeLastSegmentIfMoreThanThree) {
            workingString.removeSuffix(".${splitVersion.last()}")
        } else {
            workingString
        }
    }
    class DecimalInputFilter(digitsBeforeZero: Int, digitsAfterZero: Int) :
        InputFilter {
        private val pattern: Pattern

        override fun filter(
            source: CharSequence,
            sourceStart: Int,
            sourceEnd: Int,
            dest: Spanned,
            destinationStart: Int,
            destinationEnd: Int
        ): CharSequence? {
            // The pattern is tested against dest, the text before this edit.
            val matcher = pattern.matcher(dest)

            // An empty string drops the incoming source. Null keeps it as typed.
            return if (!matcher.matches()) "" else null
        }

        /**
         * Initializes a new instance of the DecimalInputFilter class with the specified number of digits before and after the decimal point.
         *
         * @param digitsBeforeZero The number of digits before the decimal point.
         * @param digitsAfterZero The number of digits after the decimal point.
         */
        init {
            // Each bound is one less than its argument. For (5,3) this allows up to 4 leading
            // digits and 2 after the separator, e.g. "1234.56".
            pattern = Pattern.compile(
                "[0-9]{0," + (digitsBeforeZero - 1) + "}+((.[0-9]{0," + (digitsAfterZero - 1) + "})?)||(.)?"
            )
        }
    }

    /**
     * Used for both splitting and rebuilding the removed-suffix string in normalizeVersion.
     */
    private const val workingSeparator = "."
}
