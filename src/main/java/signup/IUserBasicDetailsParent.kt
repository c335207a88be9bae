/*
 * Sets the contract between the user-details forms and the fragment hosting them: the form reaches
 * the host through progressHolder, reads prefill values from it and hands the submitted details
 * back through saveProfile.
 */
package signup

import java.util.Date

/** A parent fragment that hosts SignUpFragment or UserBasicDetailsFragment and takes their result. */
interface IUserBasicDetailsParent {
    fun progressHolder(): ProgressHolder
}

/**
 * What the user-details forms ask of their parent: the details already known (null when none),
 * the details the user submits, back, and the request to leave the flow (confirmed first).
 */
interface ProgressHolder {
    fun getFirstName(): String? = null

    fun getLastName(): String? = null

    fun getEmail(): String? = null

    fun getBirthday(): Date? = null

    fun getBusinessName(): String? = null

    /**
     * Only nickname, promotional consent and business name may be null; the form must fill the
     * rest before calling this.
     */
    fun saveProfile(
        firstName: String,
        lastName: String,
        nickname: String?,
        birthday: Date,
        email: String,
        promotionalContentAgreed: Boolean?,
        businessName: String?
    )

    fun onBackPressed()

    fun onConfirmRequested() {}
}
