/*
 * Orders the two-step add flow; nextStep and previousStep stop at the ends rather than wrapping.
 */
package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant

enum class Step {
	LOBBY, CREATE;

	companion object {
		fun previousStep(step: Step) = when (step) {
			CREATE -> LOBBY
			else -> step
		}

		fun nextStep(step: Step) = when (step) {
			LOBBY -> CREATE
			else -> step
		}
	}
}
