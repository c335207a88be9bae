/*
 * Turns the list of interests into Epoxy models, one per interest, and sends any tapped interest
 * to the listener given at construction.
 */
package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant

import com.airbnb.epoxy.EpoxyController

class PlayerInterestsController(
    val listener: PlayerInterestSelectionListener
) : EpoxyController() {

    /**
     * Every assignment, even of an equal list, requests a fresh model build.
     */
    var playerInterests: List<InterestItem> = listOf()
        set(value) {
            field = value
            requestModelBuild()
        }

    override fun buildModels() {
        for (playerInterest_ in playerInterests) {
            PlayerInterestModel().apply {
                id(playerInterest_.id)
                setOnSelectListener(playerInterest_)
                onInterestClick {
                    listener.onParticipantSelected(it as InterestItem)
                }
            }.also { add(it) }
        }

    }
}
