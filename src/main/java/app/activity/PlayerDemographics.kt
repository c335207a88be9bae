/*
 * Serializable holder for a player's gender and age group, which start as Gender(0) and NOT_SET.
 */
package app.activity

import app.activity.UserProfile2.AgeGroup
import app.activity.UserProfile2.Gender
import java.io.Serializable

class PlayerDemographics: Serializable {
    var gender: Gender = Gender(0)
    var ageGroup: AgeGroup = AgeGroup.NOT_SET
}
