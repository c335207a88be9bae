package results

import co.lanvevio.lanvevio.ui.during_activity.PlayerDetailsRequest

/** A player's test result request: what the results table is worked out from. */
typealias ResultsModel = PlayerDetailsRequest
