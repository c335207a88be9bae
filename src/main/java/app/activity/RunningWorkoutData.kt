/*
 * Collects one workout run's per-engine cycle results and turns them into a BPScoreHistory record.
 * Construction and clear() both build one CyclesCollection per engine of the workout model, in
 * engine order. This keeps activityData indices aligned with the engine indices used by
 * setCycleData, calculateLength and setBeepTestResults. start() stamps the start time. scoreId is
 * drawn once per object, so clear() resets the data but keeps the same id. Without a workout
 * model, activityData stays empty, isValid is false and the length is 0.
 */
package app.activity

import app.activity2.ActivityItem
import app.gating.BeepTestCues
import app.gating.ThresholdTable
import app.workout.engine.Player
import app.workout.engine.WorkoutModel
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPScoreHistory
import com.lanvevio.blazepodnetwork.model.BPScoreHistoryCycle
import java.util.Date
import java.util.UUID

class RunningWorkoutData(val originActivity: ActivityItem) {
    var workoutModel: WorkoutModel? = originActivity.workoutModel
    val displayName = originActivity.properties.displayName
    var activityScoreMarks = originActivity.properties.scoreMarks
    var activityData: MutableList<CyclesCollection> = mutableListOf()
    var startTime: Date? = null
        private set
    var scoreId: String

    init {
        workoutModel?.let { model ->
            repeat(model.count) { engineIndex ->
                val engine = model.getEngine(engineIndex)
                activityData.add(CyclesCollection(engine))
            }

        }
        // A fresh random id per object, so separate runs never share a score id unless the same
        // object is reused.
        scoreId = UUID.randomUUID().toString()
    }

    fun calculateLength(): Long {
        // Length per engine (cycle durations plus the gaps between them); the longest one counts.
        return (workoutModel?.let { model ->
            val lengths = IntArray(model.count) { 0 }
            repeat(model.count) { engineIndex ->
                val engine = model.getEngine(engineIndex)
                // Cycles past minHeight are ignored, and unrecorded cycles add nothing. For
                // example, with minHeight 3, maxHeight 2 and recorded durations 10 and 12, the gap
                // is added only after index 0 (below min(3,2)-1 = 1), giving 10 + 2 + 12 = 24.
                repeat(engine.minHeight) { cycleIndex ->
                    if (activityData[engineIndex].cyclesData.size > cycleIndex) {
                        lengths[engineIndex] +=
                            activityData[engineIndex].cyclesData[cycleIndex].duration.toInt()
                        if (cycleIndex < minOf(model.getEngine(engineIndex).minHeight, activityData[engineIndex].cyclesData.size) - 1) {
                            lengths[engineIndex] += model.getEngine(engineIndex).maxHeight
                        }
                    }
                }

            }
            // maxOrNull gives null only when the model has zero engines, which yields 0.
            lengths.maxOrNull()?.toLong() ?: 0L
        } ?: 0L)
    }

    fun clear() {
        startTime = null
        activityData = mutableListOf()
        workoutModel?.let { model ->
            repeat(model.count) { engineIndex ->
                val engine = model.getEngine(engineIndex)
                activityData.add(CyclesCollection(engine))
            }
        }
    }

    /**
     * At least one engine must have data and none may be corrupt. An empty activityData is
     * therefore never valid.
     */
    fun isValid(): Boolean {
        return activityData.any { it.hasData() } && activityData.none { it.isCorrupt() }
    }

    fun setBeepTestResults() {
        activityData.forEachIndexed { index, collection ->
            collection.cyclesData.forEach { cycle ->
                cycle.players.forEach { player ->
                    val engine = workoutModel?.engines?.get(index)
                    if (engine != null) {
                        val levelAndStage = BeepTestCues.resolveProgress(engine, player.cues)
                        val beepTestResults = BeepTestResult()
                        beepTestResults.vo2Max = ThresholdTable.INSTANCE.convert(levelAndStage.first, levelAndStage.second)
                        // The result name is null when no table entry matches the age group,
                        // gender, level and stage.
                        beepTestResults.result = ThresholdTable.INSTANCE.resultFor(
                            player.playerDetails.ageGroup.group,
                            player.playerDetails.gender.getSimpleString(),
                            levelAndStage.first,
                            levelAndStage.second
                        )?.name
                        player.beepTestResults = beepTestResults
                    }
                }
            }
        }
    }

    fun setCycleData(
        engineIndex: Int,
        cycleIndex: Int,
        cycleLength: Long,
        players: List<Player>,
    ) {
        // engineIndex must be below the engine count, since List access throws otherwise.
        activityData[engineIndex].setCycleData(cycleIndex, cycleLength, players)
    }

    fun start() {
        startTime = Date()
    }


    fun toBP(sessionType: String): BPScoreHistory {
        val playerNames = mutableListOf<String>()
        val playerIds = mutableListOf<String>()
        val bpScoreCycles = mutableListOf<BPScoreHistoryCycle>()
        activityData.forEach { cyclesCollection ->
            bpScoreCycles.addAll(cyclesCollection.cyclesData.map { it.toBP() })
            // Names and ids come only from each engine's first cycle, and players without user
            // data are skipped. A player present in several engines is listed once per engine.
            cyclesCollection.cyclesData.forEachIndexed { index, cycleData ->
                if (index == 0) {
                    cycleData.players.forEach { player ->
                        player.playerUserData?.let { playerData ->
                            playerIds.add(playerData.pid)
                            playerNames.add(playerData.name)
                        }
                    }
                }
            }
        }
        // An empty activity id is sent as null, startTime is 0 if start() was never called, and
        // created and hasNetwork reflect the moment this is built.
        return BPScoreHistory(
            scoreId = scoreId,
            activityId = originActivity.properties.id.ifEmpty { null },
            collectionId = sessionType,
            name = displayName,
            cycles = bpScoreCycles.toTypedArray(),
            engine = workoutModel?.engineType?.value.toString(),
            engineVariation = originActivity.engineVariation.value,
            created = System.currentTimeMillis(),
            duration = calculateLength().toInt(),
            settings = originActivity.settings.asFixedMap,
            startTime = startTime?.time ?: 0L,
            activityType = originActivity.type.toBPActivityType(),
            levels = originActivity.bpActivity.settings?.levels?.toTypedArray(),
            playerNames = playerNames.toTypedArray(),
            playerIds = playerIds.toTypedArray(),
            cover = null,
            hasNetwork = BPNetwork.instance.hasInternetConnection()
        )
    }
}
