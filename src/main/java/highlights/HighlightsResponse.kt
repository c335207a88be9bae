/*
 * Pairs a highlight key with the views it points at and a flag for shifting the tip, and compares
 * and hashes all three fields together.
 */
package highlights

import android.view.View

class HighlightsResponse(val highlight: String, val views: List<View>, val shouldAdjustTipPosition: Boolean) {
    override fun hashCode(): Int {
        var result = highlight.hashCode()
        // Uses the usual 31 multiplier over the same three fields that equals checks, so equal
        // responses always hash alike.
        result = 31 * result + views.hashCode()
        result = 31 * result + shouldAdjustTipPosition.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HighlightsResponse) return false

        if (highlight != other.highlight) return false
        // The lists are compared element by element and in order, so the same views in a different
        // order are not equal.
        if (views != other.views) return false
        if (shouldAdjustTipPosition != other.shouldAdjustTipPosition) return false

        return true
    }

    override fun toString(): String {
        return "HighlightsResponse(highlight=$highlight, views=$views, shouldAdjustTipPosition=$shouldAdjustTipPosition)"
    }

}
