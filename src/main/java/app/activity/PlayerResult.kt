/*
 * Holds one player's workout results as a serializable record and converts between the engine's
 * live Player and the network model BPScoreHistoryPlayer. Both constructors fill the same fields,
 * turning colors and reaction types into or out of their name strings, and toBP walks the reverse
 * path. When a source has only reaction times, HIT reactions are built from them so
 * totalReactionTimes still has something to sum. Members marked with Firestore's Exclude are left
 * out when the object is mapped to a document.
 */
package app.activity

import app.workout.engine.Player
import app.workout.engine.Reaction
import com.lanvevio.blazepodnetwork.model.BPBeepTestResults
import com.lanvevio.blazepodnetwork.model.BPPlayerData
import com.lanvevio.blazepodnetwork.model.BPScoreHistoryPlayer
import com.google.firebase.firestore.Exclude
import avatar.AvatarStrokeStyle
import java.io.Serializable

class PlayerResult() : Serializable {

    /**
     * Only the Player constructor fills this, from the player's extras; otherwise it keeps a
     * default instance.
     */
    @get:Exclude
    var playerDetails: PlayerDemographics = PlayerDemographics()

    // Player fields
    var playerUserData: PlayerUserData? = null
    var hits: Int = 0
    var cues: Int = 0
    var colorCuesMap: Map<String, Int>? = null
    var reps: Int = 0
    var levels: Int = 0
    var timeoutMisses: Int = 0
    var strikes: Int = 0
    var lightOuts: Int = 0
    var steps: Int = 0
    var reactionTimes: List<Long>? = null
    var reactions: List<ScoreHistoryReaction>? = null
    var repTimes: List<Long>? = null
    var distractingColors: List<AvatarStrokeStyle>? = null
    var colors: List<AvatarStrokeStyle>? = null
    var homeBaseColor: AvatarStrokeStyle? = null
    var beepTestResults: BeepTestResult? = null

    // Convert from Player to PlayerResult
    constructor(playerData: Player) : this() {
        playerUserData = PlayerUserData(
            playerData.name,
            playerData.uid,
            playerData.pid
        )
        hits = playerData.hits
        cues = playerData.cues
        // Keys are stored as strings; colorCuesMapAsType parses them back with valueOf, so each
        // key's string form must be an AvatarStrokeStyle constant name.
        colorCuesMap = playerData.colorCuesMap.mapKeys { it.key.toString() }
        reps = playerData.reps
        levels = playerData.levels
        timeoutMisses = playerData.timeoutMisses
        strikes = playerData.strikes
        lightOuts = playerData.lightOuts
        steps = playerData.steps

        // Copying into new lists keeps later changes to the live player's lists out of this
        // record.
        reactionTimes = ArrayList(playerData.reactionTimes)
        // The engine's reactions win when present; otherwise each time becomes a HIT, so times
        // [300, 450] give two HIT reactions and totalReactionTimes 750.
        reactions = playerData.reactions?.map { ScoreHistoryReaction(it) }
            ?: playerData.reactionTimes.map { 
                ScoreHistoryReaction().apply {
                    type = app.workout.engine.Reaction.ReactionType.HIT
                    time = it
                }
            }
        repTimes = ArrayList(playerData.repTimes)
        distractingColors = playerData.distractingColors?.let { ArrayList(it) }
        homeBaseColor = playerData.homeBaseColor
        colors = ArrayList(playerData.colors)
        levels = playerData.levels
        // A value stored under this key that is not a PlayerDemographics makes the cast throw
        // ClassCastException.
        playerData.extras["playerDetails"]?.let { obj ->
            playerDetails = obj as PlayerDemographics
        }
    }

    /**
     * Builds [reactions] as hits from [reactionTimes]
     */
    fun convertToReactions() {
        // A null reactionTimes sets reactions to null, discarding any reactions held before.
        reactions = reactionTimes?.map {
            ScoreHistoryReaction().apply {
                type = Reaction.ReactionType.HIT
                time = it
            }
        }
    }

    // Convert from BPScoreHistoryPlayer to PlayerResult
    constructor(player: BPScoreHistoryPlayer) : this() {
        // A PlayerUserData is always created, with null name, uid and pid when the source has no
        // user data.
        playerUserData = PlayerUserData(
            player.playerUserData?.name,
            player.playerUserData?.uid,
            player.playerUserData?.pid
        )
        // Missing counters become 0 here and in the lines below.
        hits = player.hits?.toInt() ?: 0
        cues = player.cues?.toInt() ?: 0
        colorCuesMap = player.colorCuesMap?.mapValues { it.value ?: 0 }
        reps = player.reps?.toInt() ?: 0
        levels = player.levels?.toInt() ?: 0
        timeoutMisses = player.timeoutMisses?.toInt() ?: 0
        strikes = player.strikes?.toInt() ?: 0
        lightOuts = player.lightOuts?.toInt() ?: 0
        steps = player.steps?.toInt() ?: 0

        // Null entries become 0 rather than being dropped, so the list keeps its length and order.
        reactionTimes = player.reactionTimes?.map { it?.toLong() ?: 0L }
        // Null entries are dropped; the fallback to reactionTimes applies only when the reactions
        // list itself is absent, so an empty list stays empty.
        reactions = player.reactions?.filterNotNull()?.map { ScoreHistoryReaction(it) } ?: player.reactionTimes?.map {
            ScoreHistoryReaction().apply {
                type = Reaction.ReactionType.HIT
                time = it?.toLong() ?: 0L
            }
        }
        // Unlike the other lists, repTimes is never null after this constructor; a missing list
        // becomes empty.
        repTimes = ArrayList(player.repTimes?.map { it?.toLong() ?: 0L } ?: listOf())
        // valueOf throws IllegalArgumentException for a name that is not an AvatarStrokeStyle
        // constant, here and for colors and homeBaseColor.
        distractingColors = player.distractingColors?.filterNotNull()?.map { AvatarStrokeStyle.valueOf(it) }
        colors = player.colors?.filterNotNull()?.map { AvatarStrokeStyle.valueOf(it) }
        homeBaseColor = player.homeBaseColor?.let { AvatarStrokeStyle.valueOf(it) }
        // Always non-null after this constructor, with null result and vo2Max when the source has
        // none.
        beepTestResults = BeepTestResult().apply {
            result = player.beepTestResults?.result
            vo2Max = player.beepTestResults?.vo2Max
        }
    }

    /**
     * Returns [colorCuesMap] keyed by [AvatarStrokeStyle]
     */
    @get:Exclude
    val colorCuesMapAsType: Map<AvatarStrokeStyle, Int> get() {
        // A null map gives an empty map.
        return colorCuesMap?.mapKeys { AvatarStrokeStyle.valueOf(it.key) } ?: emptyMap()
    }

    /**
     * Returns `true` if all values are empty (0)
     */
    @Exclude
    fun isEmpty(): Boolean {
        // A single cue and a level of 1 still count as empty; steps and the color fields are not
        // checked.
        return hits == 0
                && (cues == 0 || cues == 1)
                && reps == 0
                && levels <= 1
                && timeoutMisses == 0
                && strikes == 0
                && lightOuts == 0
                && reactionTimes.isNullOrEmpty()
                && repTimes.isNullOrEmpty()
    }

    /**
     * Returns the total sum of all reactions elapsed time.
     */
    @get:Exclude
    val totalReactionTimes: Long get() {
        // Sums reactions, not reactionTimes; null reactions give 0.
        return reactions?.sumOf { it.time } ?: 0
    }

    /**
     * Convert everything to [BPScoreHistoryPlayer]
     */
    fun toBP(): BPScoreHistoryPlayer {
        // Long times narrow to Int for repTimes and totalReactionTimes and to Float for
        // reactionTimes. BPPlayerData takes pid, uid, name and BPBeepTestResults takes vo2Max,
        // result, in that positional order. Both nested objects are always created, even when the
        // local values are null.
        return BPScoreHistoryPlayer(
            cues = cues,
            hits = hits,
            reps = reps,
            steps = steps,
            levels = levels,
            colors = colors?.map { it.name }?.toTypedArray(),
            strikes = strikes,
            repTimes = repTimes?.map { it.toInt() }?.toTypedArray(),
            lightOuts = lightOuts,
            player_id = playerUserData?.pid,
            reactions = reactions?.map { it.toBP() }?.toTypedArray(),
            colorCuesMap = colorCuesMap,
            reactionTimes = reactionTimes?.map { it.toFloat() }?.toTypedArray(),
            timeoutMisses = timeoutMisses,
            totalReactionTimes = totalReactionTimes.toInt(),
            distractingColors = distractingColors?.map { it.name }?.toTypedArray(),
            playerUserData = BPPlayerData(
                playerUserData?.pid,
                playerUserData?.uid,
                playerUserData?.name
            ),
            beepTestResults = BPBeepTestResults(
                beepTestResults?.vo2Max,
                beepTestResults?.result
            ),
            homeBaseColor = homeBaseColor?.name
        )
    }

}
