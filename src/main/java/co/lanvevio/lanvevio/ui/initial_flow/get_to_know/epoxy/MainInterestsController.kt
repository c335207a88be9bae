/*
 * Drives a step-by-step picker from the current InterestSelection. With nothing chosen it lists
 * every main interest, and once a main interest is chosen it lists that interest's professions.
 * Once a profession is also chosen, it lists that profession's sport fields and flags the chosen
 * one. Changing selection shows nothing new until requestModelBuild is called, and every row sends
 * taps to the same listener.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know.epoxy

import app.onboarding.InterestSelection
import co.lanvevio.lanvevio.repositories.MainInterest
import com.airbnb.epoxy.EpoxyController

class MainInterestsController(
    private val interests: List<MainInterest>,
    val listener: InterestSelectionListener,
) : EpoxyController() {

    var selection: InterestSelection = InterestSelection()

    override fun buildModels() {
        // Branches are tried in order, so a selection that is not empty but has no main interest
        // matches none of them and builds no models.
        when {
            selection.isEmpty() -> {
                interests.forEach { interest ->
                    add(
                        MainInterestGroupModel()
                            .id(interest.hashCode().toLong())
                            .mainInterest(interest)
                            .listener(listener)
                    )
                }
            }
            selection.mainInterest != null && selection.profession == null -> {
                selection.mainInterest!!.professions.forEach { profession ->
                    add(
                        MainInterestProfessionModel()
                            .id(profession.hashCode().toLong())
                            .profession(profession)
                            .listener(listener)
                    )
                }
            }
            selection.mainInterest != null && selection.profession != null -> {
                // A profession whose sportFields is null builds no rows here.
                selection.profession!!.sportFields?.forEach { sportField ->
                    add(
                        MainInterestSportFieldModel()
                            .id(sportField.hashCode().toLong())
                            .field(sportField)
                            .isSelected(selection.sportField == sportField)
                            .listener(listener)
                    )
                }
            }
        }
    }

}
