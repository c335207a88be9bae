/*
 * Turns a finished session summary and a loaded benchmark into rows for the benchmark screen: a
 * score row per station built from a chosen cycle, a personal-best scoreboard row, community
 * values, a percentile label and a reranked player list. The data model and session must be set
 * before the first benchmark() call, because that call starts loadBenchmark once, using the
 * content id, score id and player id held at that moment. The loaded result lands in one shared
 * LiveData, which the scoreboard, community, percentile and lookup methods read; until it is set
 * they return empty lists, null or zero. Cycle choice, player order and cell text all go through a
 * per-mark compare and value step. The members at the end only delegate to the earlier ones.
 */
package co.lanvevio.lanvevio.ui.benchmark

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.activity.ScoreCycleData
import app.activity.ScoreHistoryPlayer
import app.activity.WorkoutSummary
import app.activity.getCycleWinTypeForPlayer
import app.gating.BeepTestCues
import app.gating.averageOrNull
import app.gating.formatSeconds
import app.gating.formatTimeHms
import app.activity.mapper.WorkoutModelBuilder
import app.viewmodel.BaseViewModel
import app.workout.engine.EngineType
import app.workout.engine.SessionEngine
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.ScoresRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.ui.during_activity.epoxy.CycleMode
import co.lanvevio.lanvevio.ui.manage_players.ParticipantType
import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryViewModel
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPBenchmark
import com.lanvevio.blazepodnetwork.model.BPPlayerResult
import com.lanvevio.blazepodnetwork.model.BPScoreMarks
import avatar.AvatarStrokeStyle
import membership.MembershipManager
import community.CommunityType as CommunityBenchmarkType
import java.util.Locale

class BenchmarkViewModel(
    private val scoresRepository: ScoresRepository,
    private val membershipManager: MembershipManager,
    userRepository: UserRepository
) : BaseViewModel(userRepository) {
    /**
     * Source of activities, score marks, engine, duration and score id. While null,
     * buildActivityRows returns an empty list and loadBenchmark passes a null score id.
     */
    private var scoreSession: WorkoutSummary? = null
    /**
     * Starts with an empty content id until updateModel replaces it; loadBenchmark and
     * createLeaderboard read contentId from whichever model is current.
     */
    private var dataModel = BenchmarkDataModel("")
    private val benchmarkLiveData = MutableLiveData<BPBenchmark>()
    /**
     * Set by updateModel. buildBenchmarkRows builds its row only for the benchmark player whose id
     * equals this value.
     */
    private var selectedPlayerId: String? = ""

    /**
     * Hands out the same mutable instance, so observers see every value that loadBenchmark sets.
     */
    val benchmark: MutableLiveData<BPBenchmark>
        get() = benchmarkLiveData
    /**
     * Reads userPlan again on each access rather than caching it.
     */
    val membershipStatus
        get() = membershipManager.userPlan


    /**
     * Returns a positive value when the first cycle is better, a negative value when the second is
     * better, and 0 on a tie. pickWinningCycle depends on this sign. Strikes, misses, average and
     * total times and duration rank lower as better, so their operands are swapped. For example,
     * minimum strikes of 1 in the first cycle and 3 in the second give 3.compareTo(1) = 1, so the
     * first cycle wins. Hits, reps and cues compare the maxima directly.
     */
    private fun compareCyclesBy(
        first: ScoreCycleData,
        second: ScoreCycleData,
        mark: BPScoreMarks
    ) = when (mark) {
        // minOf and maxOf throw NoSuchElementException for a cycle with no players. On the average
        // marks a cycle where no player has times ranks last.
        BPScoreMarks.STRIKES -> second.players.minOf { it.strikes }
            .compareTo(first.players.minOf { it.strikes })

        BPScoreMarks.TIMEOUT_MISS -> second.players.minOf { it.timeoutMisses }
            .compareTo(first.players.minOf { it.timeoutMisses })

        // A constant tie, so when several cycles are compared, the decision passes to the next
        // mark.
        BPScoreMarks.WINS -> 0
        BPScoreMarks.HITS -> first.players.maxOf { it.hits }
            .compareTo(second.players.maxOf { it.hits })

        // Each cycle is represented by its best, meaning lowest, player average. For example,
        // second-cycle averages of 300 and 350 against a first-cycle best of 320 give
        // 300.compareTo(320) < 0, so the second cycle wins.
        BPScoreMarks.AVR_REACTION_TIME -> (second.players.mapNotNull {
            averageOrNull(it.reactionTimes?.toList())
        }
            .minOfOrNull { it } ?: Int.MAX_VALUE)
            .compareTo(
                first.players.map {
                    averageOrNull(it.reactionTimes?.toList())
                }.filterNotNull().minOfOrNull { it } ?: Int.MAX_VALUE
            )

        BPScoreMarks.AVG_REP_TIME -> (second.players.mapNotNull {
            averageOrNull(it.repTimes?.toList())
        }
            .minOfOrNull { it } ?: Int.MAX_VALUE)
            .compareTo(
                first.players.map {
                    averageOrNull(it.repTimes?.toList())
                }.filterNotNull().minOfOrNull { it } ?: Int.MAX_VALUE
            )

        BPScoreMarks.REPS -> first.players.maxOf { it.reps }
            .compareTo(second.players.maxOf { it.reps })

        BPScoreMarks.TOTAL_REACTION_TIME -> second.players.minOf { it.totalReactionTimes }
            .compareTo(first.players.minOf { it.totalReactionTimes })

        // Compares the cycles' own durations, not their players, and the shorter cycle wins.
        BPScoreMarks.DURATION -> second.duration.compareTo(first.duration)

        BPScoreMarks.CUES -> first.players.maxOf { it.cues }
            .compareTo(second.players.maxOf { it.cues })
    }

    /**
     * Gives the number that both sorting and cell text use for one player and mark. WINS has no
     * per-player value and yields null, and DURATION yields the caller's duration, which is the
     * same for every player.
     */
    private fun getMarkValue(
        player: ScoreHistoryPlayer,
        mark: BPScoreMarks,
        sessionDuration: Long
    ) = when (mark) {
        BPScoreMarks.STRIKES -> player.strikes
        BPScoreMarks.TIMEOUT_MISS -> player.timeoutMisses
        BPScoreMarks.WINS -> null
        BPScoreMarks.HITS -> player.hits
        // A null average turns into a dash in buildScoreRows.
        BPScoreMarks.AVR_REACTION_TIME -> averageOrNull(player.reactionTimes?.toList())

        BPScoreMarks.AVG_REP_TIME -> averageOrNull(player.repTimes?.toList())
        BPScoreMarks.REPS -> player.reps

        // Missing reaction times count as 0 here, which buildScoreRows also shows as a dash.
        BPScoreMarks.TOTAL_REACTION_TIME -> (player.reactionTimes?.sum() ?: 0L).toInt()

        BPScoreMarks.DURATION -> sessionDuration.toInt()

        BPScoreMarks.CUES -> player.cues
    }

    /**
     * Builds one labelled cell for each mark in the given order, keeping the raw value next to its
     * text. The label comes from getMarkLabelRes, keyed by the mark and the workout id.
     */
    private fun buildScoreRows(
        player: ScoreHistoryPlayer,
        marks: List<BPScoreMarks>,
        metadata: SessionEngine,
        workoutId: String?,
        sessionDuration: Long
    ): List<PlayerScoreModel.ScoreModel> {
        return marks.mapNotNull { mark ->
            val markValue = getMarkValue(player, mark, sessionDuration)
            // WINS always has a null value, so this test drops exactly the WINS entries and keeps
            // every other mark, even one whose value is null.
            if (markValue != null || mark != BPScoreMarks.WINS) {
                PlayerScoreModel.ScoreModel(
                    getMarkLabelRes(mark, workoutId),
                    if ((markValue == null || markValue == 0)
                        &&
                        (mark == BPScoreMarks.TOTAL_REACTION_TIME || mark == BPScoreMarks.AVR_REACTION_TIME)
                    ) {
                        "-"
                    } else
                        if (markValue == null) {
                            "0"
                        } else
                            when (mark) {
                                // Only reached with a non-null value. Marks other than duration,
                                // total reaction time and cues fall to the else branch, which uses
                                // US grouping, for example 12345 becomes "12,345".
                                BPScoreMarks.DURATION -> formatTimeHms(markValue)
                                BPScoreMarks.TOTAL_REACTION_TIME -> formatSeconds(markValue)
                                // Reads player.cues directly, which is the same number as
                                // markValue, and shows the two parts from resolveProgress as
                                // "first/second".
                                BPScoreMarks.CUES -> BeepTestCues.resolveProgress(
                                    metadata,
                                    player.cues
                                ).let {
                                    "${it.first}/${it.second}"
                                }

                                else -> String.format(Locale.US, "%,d", markValue)
                            },
                    markValue
                )
            } else {
                null
            }
        }
    }

    /**
     * Keeps every cycle that ties for best on the first mark, in list order, then breaks ties
     * using the remaining marks. When no marks remain, the last tied cycle wins. For example, hit
     * maxima A=10, B=12, C=12 leave [B, C], and if DURATION comes next with B=30 and C=25, C wins.
     * An empty list ends in list.last() and a NoSuchElementException.
     */
    private fun pickWinningCycle(
        list: List<ScoreCycleData>,
        scoreMarks: List<BPScoreMarks>
    ): ScoreCycleData {
        return if (scoreMarks.isEmpty()) {
            list.last()
        } else {
            // Copied so that removing the mark used at this level leaves the caller's list
            // untouched.
            val modList = scoreMarks.toMutableList()
            val winningMark = modList.removeAt(0)
            val winners = mutableListOf<ScoreCycleData>()
            list.forEach {
                if (winners.isEmpty()) {
                    winners.add(it)
                } else {
                    // A new cycle is compared only with the latest kept winner, because all kept
                    // winners tie with one another on this mark.
                    val cup = compareCyclesBy(winners.last(), it, winningMark)
                    if (cup < 0) {
                        winners.clear()
                        winners.add(it)
                    } else if (cup == 0) {
                        winners.add(it)
                    }
                }
            }
            if (winners.size == 1) {
                winners.last()
            } else {
                pickWinningCycle(winners, modList)
            }
        }
    }

    // Drops trailing cycles without data until the last one has data or only one is left
    private fun pickCycleWithData(cyclesData: List<ScoreCycleData>): ScoreCycleData {
        // Throws on an empty list. If no cycle has data, the first cycle is returned.
        return if (cyclesData.last().hasData() || cyclesData.size == 1) {
            cyclesData.last()
        } else {
            // The work is done on a copy, so the caller's list of cycles is not shortened.
            val copy = cyclesData.toMutableList()
            copy.removeAt(cyclesData.lastIndex)
            pickCycleWithData(copy)
        }
    }

    // Orders players by the first mark, then orders each group of equal values by the remaining marks
    private fun sortAndGroupByMarks(
        players: List<ScoreHistoryPlayer>,
        scoreMarks: MutableList<BPScoreMarks>,
        sessionDuration: Long
    ): List<ScoreHistoryPlayer> {
        // This method consumes scoreMarks by removing from it. Callers pass a fresh copy, as
        // buildActivityRows and the recursion below do.
        return if (players.size == 1 || scoreMarks.isEmpty()) {
            players
        } else {
            // WINS yields null for every player and cannot order anyone, so it is skipped. If it
            // was the only mark, the input order stays.
            if (scoreMarks.first() == BPScoreMarks.WINS) {
                scoreMarks.removeAt(0)
                if (scoreMarks.isEmpty()) return players
            }
            // s2 is compared before s1, so players come in descending order of value times the
            // factor from getMarkSortOrder. compareValues ranks null below any number, so in this
            // descending order, players without a value end up last.
            players.sortedWith { s1, s2 ->
                compareValues(
                    getMarkValue(s2, scoreMarks.first(), sessionDuration)
                        ?.times(getMarkSortOrder(scoreMarks.first())),
                    getMarkValue(s1, scoreMarks.first(), sessionDuration)
                        ?.times(getMarkSortOrder(scoreMarks.first()))
                )
            }.groupBy {
                // groupBy keeps the order in which keys first appear, so the groups stay in sorted
                // order. For example, values 5, 5, 3 give groups [a, b] and [c], and each group is
                // then ordered by the next mark.
                getMarkValue(it, scoreMarks.first(), sessionDuration)
            }.values.let {
                // Each group is then ordered by the next mark, on its own copy of the marks.
                scoreMarks.removeAt(0)
                ArrayList<ScoreHistoryPlayer>().apply {
                    it.forEach { sortedPlayers ->
                        addAll(sortAndGroupByMarks(sortedPlayers, scoreMarks.toMutableList(), sessionDuration))
                    }
                }
            }
        }
    }

    /**
     * For SEQUENCE sessions each id gets its participant's default color. When none is found, the
     * original pair is kept, so each id is listed once. Other engines get the list back unchanged.
     */
    fun assignPlayerColors(playerIds: MutableList<Pair<String, AvatarStrokeStyle?>>) =
        if (scoreSession?.engine == EngineType.SEQUENCE) {
            // If the players LiveData has no value, every lookup gives null and each pair is kept
            // as it was.
            playerIds.map {
                val defaultColor =
                    userRepository.playersLiveData.value
                        ?.find { participant -> participant.pid == it.first }?.defaultColor
                it.copy(second = defaultColor).let { coloredPair ->
                    if (defaultColor == null) {
                        listOf(it)
                    } else {
                        listOf(coloredPair)
                    }
                }
            }.flatten()
        } else {
            playerIds
        }

    /**
     * Yields at most one row. The benchmark must be loaded, and the selected player must be among
     * its players and be of type PLAYER. Otherwise the list is empty.
     */
    fun buildBenchmarkRows(context: Context) = ArrayList<BenchmarkScoreModel>().apply {
        benchmarkLiveData.value?.let { benchmark ->
            val benchmarkModel = BenchmarkScoreModel().apply {
                title = context.getString(R.string.scoreboard_title)
            }

            benchmark.players.filter {
                userRepository.getParticipantType(it.playerId) == ParticipantType.PLAYER
            }
                .find { it.playerId == selectedPlayerId }?.let { selectedPlayer ->
                    benchmarkModel.players = listOf(
                        PlayerScoreModel(
                            name = selectedPlayer.fullName,
                            playerId = selectedPlayerId ?: ""
                        ).apply {
                            // podColors is only assigned when the participant is found and has a
                            // default color.
                            selectedPlayerId?.let { userRepository.findParticipantById(it) }?.let {
                                it.defaultColor?.let { pdColor ->
                                    podColors = listOf(pdColor)
                                }
                            }
                            // This row always shows the personal-best mode, whatever the player's
                            // rank.
                            winTypes = listOf(CycleMode.PERSONAL_BEST)
                            scores = buildScoreModels(
                                benchmark.scoreMarks,
                                selectedPlayer,
                                dataModel.contentId,
                                false
                            )
                        }
                    )
                    add(benchmarkModel)
                }
        }
    }

    /**
     * Uses the content id of the current data model, so it should run after updateModel.
     */
    fun createLeaderboard() = BPNetwork.getInstance().createContentLeaderboard(dataModel.contentId)

    /**
     * Builds one row per activity that is not corrupt and has data. stationIndex and the number in
     * the title come from the activity's position in the full list, so skipped activities leave
     * gaps.
     */
    fun buildActivityRows(context: Context) = ArrayList<BenchmarkScoreModel>().apply {
        scoreSession?.let { scoreSession ->
            scoreSession.activityData.forEachIndexed { index, activitySummary ->
                val activityNumber = index + 1
                if (!activitySummary.isCorrupt()) {
                    if (activitySummary.hasData()) {
                        BenchmarkScoreModel().apply {
                            stationIndex = index
                            // The workout is rebuilt from the session for each activity, and the
                            // engine at this index supplies the repeat flag and the cue data for
                            // the cells.
                            val metadata = WorkoutModelBuilder.createWorkout(scoreSession)
                                .getEngine(index)
                            val hasRepetition = metadata.isRepeating
                            title = if (scoreSession.activityData.size > 1) {
                                context.getString(R.string.benchmark_score_title, activityNumber)
                            } else {
                                context.getString(R.string.benchmark_score_title_single)
                            }
                            val benchmarkCyclesList = activitySummary.cyclesData
                            // Repeating engines show the last cycle with data. Other engines show
                            // the cycle that wins on the session's score marks. Both helpers need
                            // a non-empty cycle list.
                            val winningCycle = if (metadata.isRepeating) {
                                if (benchmarkCyclesList.size > 1) {
                                    secondaryTitle =
                                        context.getString(R.string.gym_benchmark_first_with_data)
                                }
                                pickCycleWithData(benchmarkCyclesList)
                            } else {
                                if (benchmarkCyclesList.size > 1) {
                                    secondaryTitle =
                                        context.getString(R.string.gym_benchmark_first_place)
                                }
                                pickWinningCycle(
                                    benchmarkCyclesList,
                                    scoreSession.activityScoreMarks
                                )
                            }
                            players = ArrayList<PlayerScoreModel>().also { models ->
                                winningCycle.players.filter {
                                    userRepository.getParticipantType(
                                        it.playerUserData?.pid ?: ""
                                    ) == ParticipantType.PLAYER
                                }.let { playersList ->
                                    if (hasRepetition) {
                                        // While sorting, every player's DURATION value is the
                                        // session duration, so that mark never reorders them and
                                        // only splits nothing.
                                        sortAndGroupByMarks(
                                            playersList,
                                            scoreSession.activityScoreMarks.toMutableList(),
                                            scoreSession.duration
                                        )
                                    } else {
                                        playersList
                                    }
                                }.forEach { cycleHistoryPlayer ->
                                    PlayerScoreModel(
                                        cycleHistoryPlayer.playerUserData?.name,
                                        cycleHistoryPlayer.playerUserData?.pid ?: ""
                                    ).apply {
                                        // A player without colors gets an empty list.
                                        podColors = cycleHistoryPlayer.colors ?: emptyList<Any>()
                                        // The cells get the winning cycle's duration, so the
                                        // DURATION cell shows that cycle's length.
                                        scores = buildScoreRows(
                                            cycleHistoryPlayer,
                                            scoreSession.activityScoreMarks,
                                            metadata,
                                            scoreSession.activityId, winningCycle.duration
                                        )
                                        winTypes = listOf(
                                            getCycleWinTypeForPlayer(
                                                cycleHistoryPlayer, winningCycle.winners,
                                                metadata.isRepeating
                                            )
                                        )
                                    }.also {
                                        // Each winner is put at the front, so winners come before
                                        // everyone else in reverse order of arrival. For example,
                                        // a(win), b, c(win) become [c, a, b].
                                        if (it.winTypes.any { it == CycleMode.WIN }) {
                                            models.add(0, it)
                                        } else {
                                            models.add(it)
                                        }
                                    }
                                }
                            }
                            // A station whose chosen cycle has no PLAYER participants adds no row.
                            if (players.isNotEmpty()) {
                                add(this)
                            }
                        }
                    }
                }
            }
        }
    }.toList()

    fun findPlayerById(id: String): BPPlayerResult? {
        // Returns null when nothing is loaded or no player has the id, and the first match when
        // several share it.
        return benchmarkLiveData.value?.players?.firstOrNull { player -> player.playerId == id }
    }

    fun loadBenchmark(): Boolean {
        // A pending save task for the session's score id is used in preference to a fresh network
        // request.
        return (scoresRepository.getSaveTask(scoreSession?.scoreId)
            ?: BPNetwork.getInstance()
                .getBenchmark(
                    dataModel.contentId,
                    scoreSession?.scoreId,
                    dataModel.playerId
                )).addOnSuccessListener { model ->
            benchmarkLiveData.value = (model.data as? com.lanvevio.blazepodnetwork.model.BPScoreHistoryResponse)?.benchmark ?: model.data as? BPBenchmark
        }
            .addOnFailureListener {
                // On failure the pending save task is dropped, so the next load goes to the
                // network.
                scoresRepository.cancelSaveTask(scoreSession?.scoreId)
                benchmarkLiveData.value = null
            }.isSuccessful
    }

    /**
     * Builds one pair per community entry whose mark maps to a community type, and skips entries
     * with no mapping. The list is empty until a benchmark is loaded.
     */
    fun buildCommunityRows() = ArrayList<Pair<CommunityBenchmarkType, String>>().apply {
        benchmarkLiveData.value?.apply {
            community.forEach {
                val formattedValue = when (it.type) {
                    BPScoreMarks.TOTAL_REACTION_TIME -> formatSeconds(it.value)
                    BPScoreMarks.DURATION -> formatTimeHms(it.value)
                    // Cues show the level and shuttle text. If that text is null, the pair below
                    // stores an empty string.
                    BPScoreMarks.CUES -> it.levelShuttle
                    else -> String.format(Locale.US, "%,d", it.value)
                }
                CommunityBenchmarkType.fromScoreMarks(it.type)?.let { type ->
                    add(type to (formattedValue ?: ""))
                }
            }
        }

    }


    fun getSelectedPlayerIdValue() = selectedPlayerId

    fun getDataModelValue() = dataModel

    fun getPlayerCount() = benchmarkLiveData.value?.players?.size ?: 0

    fun getPercentileLabel(
        score: Int?,
        context: Context
    ): String? = score?.let { scoreValue ->
        benchmarkLiveData.value?.let { benchmark ->
            val sortOrder = getMarkSortOrder((benchmark.scoreMarks.first()))
            val sortedPercentiles = benchmark.percentiles.map { it * sortOrder }.toMutableList()
            val sortedScore = scoreValue * sortOrder
            (sortedPercentiles.lastIndex downTo 0).forEach { index ->
                if (sortedPercentiles[index] <= sortedScore) {
                    ((index + 1) * 10).let { absolutePercentile ->
                        if (absolutePercentile >= 50) {
                            when (absolutePercentile) {
                                in 90..100 -> Pair(
                                    100,
                                    context.getString(R.string.sort_grade_excellent)
                                )

                                in 80..89 -> Pair(90, context.getString(R.string.good_value))
                                in 70..79 -> Pair(80, context.getString(R.string.sort_great))
                                in 60..69 -> Pair(70, context.getString(R.string.avg))
                                in 50..59 -> Pair(60, context.getString(R.string.below_avg))
                                else -> Pair(50, context.getString(R.string.below_avg))
                            }.let { grade ->
                                val percentileRange = context.getString(
                                    R.string.gym_benchmark_percentile,
                                    "${grade.first - 10}%-${grade.first}%"
                                )
                                // This return leaves getPercentileLabel itself, not just the
                                // forEach lambda, so later entries are never checked.
                                return "${grade.second} $percentileRange"
                            }
                        }
                    }
                }
            }
        }
        // Reached when the score or benchmark is null, nothing matches, or the first match is
        // below 50.
        null
    }

    /**
     * Lists the benchmark players whose score id equals the session's score id, in benchmark
     * order. The list is empty when either the session or the benchmark is missing.
     */
    fun getScorePlayerIds(): List<String?> {
        val ids = mutableListOf<String?>()
        scoreSession?.scoreId?.let { scoreId ->
            benchmarkLiveData.value?.players?.forEach {
                if (it.scoreId == scoreId) {
                    ids.add(it.playerId)
                }
            }
        }
        return ids.toList()
    }

    fun updateModel(dataModel: BenchmarkDataModel) {
        this.dataModel = dataModel
        // The ME filter is resolved to the main player's pid, which may be null. Any other value
        // is used as the player id itself.
        selectedPlayerId =
            if (dataModel.playerId == ScoreHistoryViewModel.PlayerFilter.ME.value) {
                userRepository.mainPlayer?.pid
            } else {
                dataModel.playerId
            }
    }

    /**
     * Counts marks that are not strikes, misses or wins, counting duplicates each time, using the
     * data model rather than the loaded benchmark.
     */
    fun countDisplayedMarks() = dataModel.scoreMarks.count {
        when (it) {
            BPScoreMarks.STRIKES, BPScoreMarks.TIMEOUT_MISS, BPScoreMarks.WINS -> false
            else -> true
        }
    }

    // Moves the player back to the position of their previous rank, shifting the ranks in between
    fun rerankPlayers(players: List<BPPlayerResult>, playerId: String?): List<BPPlayerResult> {
        // Rank changes apply to the objects returned by copy(), not to the passed elements.
        val updatedPlayers = players.map { it.copy() }.toMutableList()
        val selectedPlayer = updatedPlayers.find { it.playerId == playerId } ?: return updatedPlayers
        val previousRank = selectedPlayer.prevRank ?: return updatedPlayers

        // Only acts when the previous rank number is higher than the current one. Otherwise, the
        // copies come back in their original order.
        if (previousRank > selectedPlayer.rank) {
            val currentRank = selectedPlayer.rank
            val targetRank = previousRank

            var playerTargetIndex = -1
            var playerCurrentIndex = -1
            updatedPlayers.forEachIndexed { index, p ->
                if (p == selectedPlayer) {
                    playerCurrentIndex = index
                }
                // The rank is checked here before the decrement below it. For example, ranks A1,
                // B2 (selected, prev 4), C3, D4, E5 give a target index of 3 at D, and the result
                // is A1, C2, D3, B4, E5.
                if (p.rank == targetRank || (p.rank > targetRank && playerTargetIndex == -1)) {
                    playerTargetIndex = index
                }
                if (p.rank in currentRank..targetRank) {
                    p.rank--
                }
            }
            // If no one holds the target rank or a higher one, the player goes to the end. Because
            // the index is taken before the removal, inserting at it appends the player.
            if (playerTargetIndex == -1) {
                playerTargetIndex = updatedPlayers.lastIndex
            }

            selectedPlayer.rank = targetRank

            updatedPlayers.removeAt(playerCurrentIndex)
            updatedPlayers.add(playerTargetIndex, selectedPlayer)
        }

        return updatedPlayers
    }

    fun setScoreSessionValue(scoreSession: WorkoutSummary?) {
        this.scoreSession = scoreSession
    }

    // The members below are the forms the benchmark screen calls; they run the rules above.
    private var loadStarted = false

    /** The first call starts loading the benchmark of the model and session set in onCreate. */
    fun benchmark(): MutableLiveData<BPBenchmark> {
        // Later calls only return the LiveData. Even after a failed load, no new request is made.
        if (!loadStarted) {
            loadStarted = true
            loadBenchmark()
        }
        return benchmarkLiveData
    }

    /**
     * Also false after a failed load, because the failure sets null.
     */
    fun isDataLoaded() = benchmarkLiveData.value != null

    fun benchmarkConfig() = dataModel

    fun setBenchmarkModel(model: BenchmarkDataModel) = updateModel(model)

    fun setWorkoutSummary(summary: WorkoutSummary?) = setScoreSessionValue(summary)

    fun selectedPlayerId() = selectedPlayerId

    fun userPlan() = membershipStatus

    fun playerResult(playerId: String) = findPlayerById(playerId)

    fun playersCount() = getPlayerCount()

    fun sortedPlayers(players: List<BPPlayerResult>, playerId: String?) = rerankPlayers(players, playerId)

    /**
     * Ids start without a color, so engines other than SEQUENCE return them with null colors.
     */
    fun playersForIds(playerIds: List<String>) =
        assignPlayerColors(playerIds.map { Pair<String, AvatarStrokeStyle?>(it, null) }.toMutableList())

    fun livePlayers(context: Context) = buildActivityRows(context)

    fun analyticsPlayers(context: Context) = buildBenchmarkRows(context)

    /**
     * Drops the null player ids that getScorePlayerIds can return.
     */
    fun stationScores() = getScorePlayerIds().filterNotNull()

    fun communityScores() = buildCommunityRows()

    fun communityData(score: Int?, context: Context) = getPercentileLabel(score, context)

    fun possibleNumberOfCommunity() = countDisplayedMarks()

    fun fetchLeaderboardUrl() = createLeaderboard()

    /** Sharing the leaderboard is blocked when the plan does not leave managePlayer open. */
    fun isShareBlocked() = membershipStatus.value?.blockedFeatures
        ?.get(com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType.managePlayer)?.type !=
        com.lanvevio.blazepodnetwork.model.BPMembershipBlockType.OPEN
}
