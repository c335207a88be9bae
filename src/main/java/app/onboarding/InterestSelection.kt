/*
 * Holds the main interest, profession and sport field picked so far; isEmpty means none is set and
 * isComplete means all three are.
 */
package app.onboarding

import app.activity.InterestProfile
import co.lanvevio.lanvevio.repositories.MainInterest
import co.lanvevio.lanvevio.repositories.Profession
import co.lanvevio.lanvevio.repositories.SportField

class InterestSelection {
    var mainInterest: MainInterest? = null
    var profession: Profession? = null
    var sportField: SportField? = null


    fun isEmpty(): Boolean {
        return mainInterest == null && profession == null && sportField == null
    }

    fun isComplete(): Boolean {
        return mainInterest != null && profession != null && sportField != null
    }

    /**
     * True only when all three are set and at least one of their keys differs from the profile's
     * category, profession or field; a partial selection never conflicts.
     */
    fun conflictsWith(interest: InterestProfile): Boolean {
        return ((interest.category != mainInterest?.key) || (interest.profession != profession?.key) || (interest.field != sportField?.key)) 
               && (mainInterest != null && profession != null && sportField != null)
    }

}
