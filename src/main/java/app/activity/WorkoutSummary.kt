package app.activity

import app.activity2.ActivityItem
import app.activity2.FitnessTest
import app.workout.engine.EngineType
import app.workout.engine.EngineVariation
import app.workout.WorkoutLevel
import co.lanvevio.lanvevio.models.activity_settings.SettingType
import com.lanvevio.blazepodcore.exceptions.UndefinedEngineTypeException
import com.lanvevio.blazepodnetwork.model.BPScoreHistory
import com.lanvevio.blazepodnetwork.model.BPScoreMarks
import java.io.Serializable
import java.util.Date

/**
 * Workout summary model.
 */
class WorkoutSummary : Serializable {

    /**
     * Constructor from [RunningWorkoutData]
     * @param runningWorkoutData runningWorkoutData with all activity, workout and cycle data
     */
    constructor(runningWorkoutData: RunningWorkoutData) {
        // The fields below are copied from an activity that was just run, so cover images keep
        // their separate big and small variants.
        this.scoreId = runningWorkoutData.scoreId
        this.activityId = runningWorkoutData.originActivity.properties.id
        this.displayName = runningWorkoutData.displayName
        this.duration = runningWorkoutData.calculateLength()
        this.startTime = runningWorkoutData.startTime ?: Date()
        this.settings = runningWorkoutData.originActivity.settings.asFixedMap
        this.levels = runningWorkoutData.originActivity.settings.levels
        this.engine = runningWorkoutData.originActivity.engineType
        this.activityType = runningWorkoutData.originActivity.type
        this.coverBig = runningWorkoutData.originActivity.properties.coverBox ?: ""
        this.coverSmall = runningWorkoutData.originActivity.properties.coverSmall ?: ""
        this.activityData = runningWorkoutData.activityData
        this.engineVariation = runningWorkoutData.originActivity.engineVariation
        this.hasCommunityBenchmarks = runningWorkoutData.originActivity.bpActivity.properties.hasCommunityBenchmarks
        // A missing list of score marks is stored as empty, so readers never need a null check.
        this.activityScoreMarks = runningWorkoutData.activityScoreMarks ?: emptyList()
    }

    /**
     * Constructor from [BPScoreHistory]
     * @param scoreHistory BPScoreHistory record received from the network
     */
    constructor(scoreHistory: BPScoreHistory) {
        this.scoreId = scoreHistory.scoreId
        this.activityId = scoreHistory.activityId
        this.displayName = scoreHistory.name
        this.duration = scoreHistory.duration.toLong()
        this.startTime = Date(scoreHistory.startTime)
        // Settings from the network may carry whole numbers as Double; converting them to Int lets
        // the "as? Int" reads of stations and cycles below succeed instead of silently falling
        // back to 1.
        this.settings = scoreHistory.settings.mapValues {
            if (it.value is Double) {
                (it.value as Double).toInt() // Why does this happen here??
            } else it.value
        }
        this.levels = scoreHistory.levels?.map { WorkoutLevel(it.hits, it.lightDelayTime) }
        // An engine name that EngineType does not recognise makes the whole record fail to load
        // instead of producing a summary with a guessed engine.
        this.engine = EngineType.fromEngine(scoreHistory.engine) ?: throw UndefinedEngineTypeException(scoreHistory.engine)
        this.activityType = ActivityItem.ActivityType.getFromBPActivityType(scoreHistory.activityType)!!

        // History records carry no engine variation, so it is derived from the fitness test
        // identified by the activity id, and ORIGINAL is used for anything else.
        val fitnessTest = FitnessTest.fromGuid(this.activityId)
        this.engineVariation =
            when (fitnessTest) {
                FitnessTest.SPEED_BOX_TEST -> EngineVariation.STABLE
                FitnessTest.BEEP_TEST -> EngineVariation.LEVELS
                FitnessTest.REACH_OUT_TOE_TAP_TEST -> EngineVariation.LEVELS
                FitnessTest.PLYO_BOX_JUMP_TEST -> EngineVariation.LEVELS
                else -> EngineVariation.ORIGINAL
            }
        // History has one cover, so it is used for both sizes.
        this.coverBig = scoreHistory.cover ?: ""
        this.coverSmall = scoreHistory.cover ?: ""

        val activity = mutableListOf<CyclesCollection>()
        // Missing or non-Int station and cycle counts default to 1, so at least one collection is
        // always built.
        val stations = this.settings[SettingType.TYPE_STATIONS.stringType] as? Int ?: 1
        val stationCycles = this.settings[SettingType.TYPE_CYCLES.stringType] as? Int ?: 1
        for (i in 0 until stations) {
            val collection = mutableListOf<ScoreCycleData>()
            val cyclesCollection = CyclesCollection(scoreHistory.cycles.size)
            // The flat cycle list is split into consecutive slices, one per station; for example,
            // 2 stations with 3 cycles each give indices 0..2 and 3..5.
            for (j in i * stationCycles until (i + 1) * stationCycles) {
                // Indices past the end are skipped, so a short list leaves later stations with
                // fewer or no cycles rather than throwing.
                if (j < scoreHistory.cycles.size) collection.add(ScoreCycleData(scoreHistory.cycles[j]))
                cyclesCollection.setCycleData(collection)
            }
            activity.add(cyclesCollection)
        }
        this.activityData = activity
    }

    /**
     * @property scoreId Id of the score
     */
    var scoreId: String?

    /**
     * @property activityId Identifier of the activity
     */
    var activityId: String?

    /**
     * @property displayName Display name of the workout
     */
    val displayName: String

    /**
     * @property duration Length of the workout
     */
    val duration: Long

    /**
     * @property startTime date and time of the workout start
     */
    val startTime: Date

    /**
     * @property settings Settings of the workout
     */
    val settings: Map<String, Any?>

    /**
     * @property levels Levels of the workout
     */
    val levels: List<WorkoutLevel>?

    /**
     * @property engine Type of the engine used to run the workout
     */
    val engine: EngineType

    /**
     * @property activityType Type of the activity
     */
    val activityType: ActivityItem.ActivityType

    /**
     * @property coverBig Large cover image
     */
    val coverBig: String

    /**
     * @property coverSmall Small cover image
     */
    val coverSmall: String

    /**
     * @property activityData Cycles collection containing all the data from the workout
     */
    val activityData: List<CyclesCollection>

    /**
     * @property engineVariation Identifies training variation
     */
    val engineVariation: EngineVariation

    /**
     * @property hasCommunityBenchmarks Whether the activity has community benchmarks.
     */
    var hasCommunityBenchmarks: Boolean = false

    /**
     * @property activityScoreMarks Marks available for workout.
     */
    var activityScoreMarks = emptyList<BPScoreMarks>()

    /**
     * This checks shared playerData collections, all results had to be in teamIds.
     * @param teamIds Id of players team roster.
     *
     * @return `true` if every player is in [teamIds] or there are no players.
     */
    fun isPlayedByTeamsOnly(teamIds: List<String>): Boolean {
        // The players of every cycle in every station are pooled into one list.
        val playerList = activityData.flatMap { it.cyclesData }.flatMap { it.players }
        // Because of operator precedence, a player without user data is checked as the empty
        // string being in the list, not as the elvis fallback alone.
        return if (playerList.isEmpty()) true
        else playerList.all { it.playerUserData?.pid ?: "" in teamIds }
    }

    /**
     * Verifies a summary has at least one cycle and that no cycles are corrupted
     *
     * @return true if valid, false otherwise
     */
    fun isValid(): Boolean = activityData.any { it.hasData() } && activityData.none { it.isCorrupt() }
}
