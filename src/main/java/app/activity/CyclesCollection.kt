/*
 * Keeps one ScoreCycleData per cycle, pre-filled with empty entries so later writes can address a
 * cycle by index. setCycleData fills one slot or swaps the whole list, and hasData and isCorrupt
 * scan the list.
 */
package app.activity

import app.workout.engine.Player
import app.workout.engine.SessionEngine
import java.io.Serializable

class CyclesCollection : Serializable {

    var cyclesData = mutableListOf<ScoreCycleData>()
        private set
    private val allCycles: Int

    constructor(allCycles: Int) {
        this.allCycles = allCycles
        // init must run after allCycles is assigned, since its loop count comes from that field.
        init()
    }

    constructor(activityModel: SessionEngine) {
        cyclesData = ArrayList()
        allCycles = activityModel.minHeight

        init()
    }

    private fun init() {
        for (i in 0 until allCycles) {
            cyclesData.add(ScoreCycleData())
        }
    }


    /**
     * i must be below the count created by init: with allCycles 3, only 0 to 2 are valid, else
     * indexing throws.
     */
    fun setCycleData(i: Int, l: Long, players: List<Player>? = null, arrayList: List<ScoreHistoryPlayer>? = null) {
        cyclesData[i].setData(l, players, arrayList)
    }

    fun setCycleData(cycleData: MutableList<ScoreCycleData>){
        // Replaces the list wholesale, so its size need not match allCycles afterwards.
        this.cyclesData=cycleData
    }

    fun hasData(): Boolean {
        return cyclesData.any { cycle -> cycle.players.any { !it.isEmpty() } }
    }

    fun isCorrupt(): Boolean {
        return cyclesData.any { it.duration == 0L || it.players.isEmpty() }
    }
}
