/*
 * Two interfaces work as a pair: the detail screen implements ScoreHistoryHost, and each page
 * implements ScoreHistoryChild. A page receives the host through attachListener and reports cycle
 * and data point choices to it.
 */
package co.lanvevio.lanvevio.ui.score_history

/** The score detail screen, as the pages it shows see it. */
interface ScoreHistoryHost {
    fun onClearBackStack()

    /** The cycle at [cycleIndex] is shown. */
    fun onCycleSelected(cycleIndex: Int)

    /** The data point [dataPointName] was opened. */
    fun onDataPointClicked(dataPointName: String)
}

/** A page of the score detail screen, given the screen when it is attached. */
interface ScoreHistoryChild {
    fun attachListener(host: ScoreHistoryHost)
}
