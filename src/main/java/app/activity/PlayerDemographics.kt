package app.activity

import app.activity.Demographics.AgeGroup
import app.activity.Demographics.Gender
import java.io.Serializable

class PlayerDemographics: Serializable {
    /**
     * A new instance starts with Gender(0) and an unset age group.
     */
    var gender: Gender = Gender(0)
    var ageGroup: AgeGroup = AgeGroup.NOT_SET
}
