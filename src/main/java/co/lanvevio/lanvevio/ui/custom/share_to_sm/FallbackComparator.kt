/*
 * Wraps another score comparator and breaks its ties by average reaction time, lowest first; null
 * reaction sorts first.
 */
package co.lanvevio.lanvevio.ui.custom.share_to_sm

class FallbackComparator(private val comparator: Comparator<SharePlayerScore>) :
    Comparator<SharePlayerScore> {
    override fun compare(p1: SharePlayerScore, p2: SharePlayerScore): Int {
        return comparator.compare(p1, p2).takeUnless { it == 0 }
            ?: compareValues(p1.averageReaction, p2.averageReaction)
    }
}
