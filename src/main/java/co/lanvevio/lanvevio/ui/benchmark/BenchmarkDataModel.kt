package co.lanvevio.lanvevio.ui.benchmark

import com.lanvevio.blazepodnetwork.model.BPScoreMarks
import java.io.Serializable

/**
 * Serializable so it can be passed in a Bundle. scoreMarks and stationIndex are var, so copies
 * made with copy() still share changes made to them.
 */
data class BenchmarkDataModel(
    val contentId: String,
    val playerId: String? = null,
    val hasCommunityBenchmarks: Boolean = false,
    var scoreMarks: List<BPScoreMarks> = emptyList(),
    val displayName: String? = null,
    val userInitiated: Boolean = true,
    var stationIndex: Int = 0
) : Serializable {
    // The benchmark screen reads its settings through these.
    fun scoreType() = contentId

    fun title() = displayName

    fun hasCommunity() = hasCommunityBenchmarks

    fun station() = stationIndex

    /** A run the user did not start keeps the rank animation for the station it is shown on. */
    fun skipsRankAnimation() = !userInitiated
}
