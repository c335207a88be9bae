/*
 * Holds one reaction (type, elapsed time, color, strike color) and converts it between the
 * engine's Reaction and the network model BPScoreHistoryReaction. Enum values cross to the network
 * model as name strings and come back through valueOf.
 */
package app.activity

import app.workout.engine.Reaction
import com.lanvevio.blazepodnetwork.model.BPScoreHistoryReaction
import avatar.AvatarStrokeStyle
import java.io.Serializable

class ScoreHistoryReaction() : Serializable {
    companion object {

        // Map from ScoreHistoryReaction to Reaction
        fun mapToReaction(reactionData: ScoreHistoryReaction): Reaction {
            // Fields pass positionally, so type and colors may be null here.
            return Reaction(
                reactionData.type,
                reactionData.time,
                reactionData.color,
                reactionData.strikeColor
            )
        }
    }

    var type: Reaction.ReactionType? = null
    var time: Long = 0L
    var color: AvatarStrokeStyle? = null
    var strikeColor: AvatarStrokeStyle? = null

    // Convert from Reaction to ScoreHistoryReaction
    constructor(reaction: Reaction) : this() {
        this.type = reaction.type
        this.time = reaction.time
        this.color = reaction.color
        this.strikeColor = reaction.strikeColor
    }

    // Convert from BPScoreHistoryReaction to ScoreHistoryReaction
    constructor(reaction: BPScoreHistoryReaction) : this() {
        // Null stays null; a name that is not a ReactionType constant makes valueOf throw
        // IllegalArgumentException, and the same holds for the two colors below.
        this.type = reaction.type?.let { Reaction.ReactionType.valueOf(it) }
        // A missing time becomes 0; toLong drops any fraction.
        this.time = reaction.time?.toLong() ?: 0L
        this.color = reaction.color?.let { AvatarStrokeStyle.valueOf(it) }
        this.strikeColor = reaction.strikeColor?.let { AvatarStrokeStyle.valueOf(it) }
    }

    // Convert ScoreHistoryReaction to BPScoreHistoryReaction
    fun toBP(): BPScoreHistoryReaction {
        // Time goes out as Float, which stores whole numbers exactly only up to 16,777,216, so
        // larger times may not come back unchanged through the BP constructor.
        return BPScoreHistoryReaction(
            time = time.toFloat(),
            type = type?.name,
            color = color?.name,
            strikeColor = strikeColor?.name
        )
    }
}
