package interests

import app.activity.InterestProfile

/** The host that edits the main interest with GetToKnowFragment3 outside the onboarding flow. */
interface EditHost {
    fun onClose()

    fun onInterestSaved(interest: InterestProfile?)
}
