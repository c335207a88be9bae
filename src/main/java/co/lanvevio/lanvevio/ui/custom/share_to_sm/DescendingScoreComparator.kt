/*
 * Orders player scores by hit count from highest to lowest; null hits sort last.
 */
package co.lanvevio.lanvevio.ui.custom.share_to_sm

class DescendingScoreComparator : Comparator<SharePlayerScore> {
    override fun compare(o1: SharePlayerScore, o2: SharePlayerScore): Int {
        return compareValues(o2.hits, o1.hits)
    }
}
