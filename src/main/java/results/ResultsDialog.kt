/*
 * Builds the test result dialog from the request model and gives the tag the dialog carries.
 */
package results

import co.lanvevio.lanvevio.ui.during_activity.TestResultDialog

/** The results table of a player's test: the test result dialog. */
object ResultsDialog {
    fun create(model: ResultsModel): TestResultDialog = TestResultDialog.newInstance(model)

    fun tag(): String = TestResultDialog.TAG
}
