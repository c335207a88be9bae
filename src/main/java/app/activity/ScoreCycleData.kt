/*
 * Holds one score-history cycle, made of a list of ScoreHistoryPlayer and a duration. The data is
 * filled either from a BPScoreHistoryCycle or through setData, and toBP converts it back,
 * narrowing duration to Int. winners and hasData derive results from the same player list.
 */
package app.activity

import com.lanvevio.blazepodnetwork.model.BPScoreHistoryCycle
import com.google.firebase.firestore.Exclude
import app.workout.engine.Player
import java.io.Serializable

class ScoreCycleData : Serializable{

    var players: MutableList<ScoreHistoryPlayer> = mutableListOf<ScoreHistoryPlayer>()
        private set
    var duration:Long = 0

    constructor()

    constructor(bpCycleData: BPScoreHistoryCycle) {
        // Calls map only for its side effect, appending one converted player per source entry in
        // source order.
        bpCycleData.players.map { players.add(ScoreHistoryPlayer(it)) }
        duration = bpCycleData.duration.toLong()
    }

    // Players sharing the highest hit count; empty when nobody scored
    @get:Exclude
    val winners: List<ScoreHistoryPlayer> get() {
        // An empty list gives a null winner, so the zero check is skipped and the loop adds
        // nobody. For example, hits 3, 5, 5 yield the two players with 5.
        val winner = players.maxByOrNull { it.hits }
        val list = mutableListOf<ScoreHistoryPlayer>()
        if (winner?.hits == 0){
            return list
        }

        players.forEach {
            if (it.hits == winner?.hits){
                list.add(it)
            }
        }
        return list
    }

    fun hasData():Boolean{
        return !players.isEmpty() && players.any { !it.isEmpty() }
    }

    fun setData(duration: Long, playersStrips: List<Player>? = null, scorePlayers:  List<ScoreHistoryPlayer>? = null){
        this.duration = duration
        // A non-empty scorePlayers list replaces the current players. Otherwise, Player entries
        // are appended to the existing list, so repeated calls accumulate.
        if (!scorePlayers.isNullOrEmpty()) {
            this.players = scorePlayers.toMutableList()
        } else if (playersStrips != null){
            playersStrips.forEach {
                players.add(ScoreHistoryPlayer(it))
            }
        }
    }

    fun toBP(): BPScoreHistoryCycle{
        // Narrows duration with toInt, so a value outside the Int range keeps only its low 32
        // bits.
        return BPScoreHistoryCycle(duration.toInt(), players.map { it.toBP() }.toTypedArray())
    }
}
