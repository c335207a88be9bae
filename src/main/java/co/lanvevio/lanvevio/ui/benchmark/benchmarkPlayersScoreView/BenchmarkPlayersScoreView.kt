/*
 * Shows benchmark stations as a horizontal carousel that snaps one page at a time, with arrow
 * buttons that step between pages. showBenchmarks must run first: it stores the list, builds a
 * station controller from sorted copies, wires the RecyclerView and jumps to the requested
 * station. After that, every change of station (initial show, an arrow tap or a scroll coming to
 * rest) reports the players' colours, the single-player score, the position and the winner to the
 * listener. markPersonalBests edits the stored models in place and rebuilds the pages.
 */
package co.lanvevio.lanvevio.ui.benchmark.benchmarkPlayersScoreView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import co.lanvevio.lanvevio.ui.benchmark.BenchmarkScoreModel
import co.lanvevio.lanvevio.ui.during_activity.epoxy.CycleMode
import app.ui.binding.CardRecyclerBinding
import app.navigation.invisible
import app.navigation.orZero
import utils.scaleAndFadeIn
import app.navigation.scrollToPositionWithCallback
import app.navigation.visible

class BenchmarkPlayersScoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the card's views become children of this layout.
     */
    private val binding = CardRecyclerBinding.inflate(LayoutInflater.from(context), this, true)
    private var stationController: BenchmarkPlayersStationController? = null
    private var benchmarks: List<BenchmarkScoreModel> = emptyList()
    var listener: BenchmarkScoreListener? = null


    /**
     * Fires only when a drag or fling has fully settled, so the listener gets one report per page
     * change rather than one per scrolled pixel.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val visiblePosition = visibleBenchmarkPosition()
                listener?.onSelectionChanged(
                    getPlayerScores(visiblePosition),
                    getScoreForPosition(visiblePosition),
                    visiblePosition,
                    getWinPlayerName(visiblePosition)
                )
            }
        }
    }

    init {
        binding.ivLeftButton.setOnClickListener { onScrollLeft() }
        binding.ivRightButton.setOnClickListener { onScrollRight() }
    }

    /**
     * Maps a station index to its place in the list. With stationIndex values [3, 5, 7], position
     * 5 gives 1, and an unknown value such as 9 falls back to 0.
     */
    private fun getIndexByPosition(position: Int): Int {
        return benchmarks.indexOfFirst { it.stationIndex == position }.takeIf { it != -1 } ?: 0
    }

    /**
     * An explicit position always wins. Otherwise it takes the first visible item, which for a
     * LinearLayoutManager is NO_POSITION (-1) when nothing is laid out.
     */
    private fun visibleBenchmarkPosition(position: Int? = null): Int {
        val visibleItemIndex = position ?: (binding.rvPlayersScores.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition().orZero()
        return visibleItemIndex
    }

    /**
     * Pairs each player's id with only the Int entries of its podColors; entries of any other type
     * are dropped.
     */
    private fun getPlayerScores(position: Int): List<Pair<String, List<Int>>> {
        if (benchmarks.isEmpty()) return emptyList()

        return benchmarks[position].players.map {
            Pair(it.playerId, it.podColors.filterIsInstance<Int>())
        }
    }

    /**
     * Negative positions are clamped to 0. A score comes back only for a station with at most one
     * player, taken from the first score's intValue; a station with two or more players gives
     * null.
     */
    fun getScoreForPosition(position: Int? = null): Int? {
        val visiblePosition = visibleBenchmarkPosition(position).takeIf { it >= 0 } ?: 0

        if (benchmarks.isEmpty()) {
            return null
        }

        return benchmarks[visiblePosition].players.takeIf { it.size <= 1 }?.firstOrNull()?.scores?.firstOrNull()?.intValue
    }

    /**
     * With one player, that player is the winner. Otherwise the first player holding WIN is
     * chosen, then the first holding TIE, then "". For example, players A [TIE] and B [TIE] give
     * "A".
     */
    fun getWinPlayerName(position: Int): String {
        if (benchmarks.isEmpty()) {
            return ""
        }
        // Like the other getters, this indexes the list directly.
        val players = benchmarks[position].players
        if (players.size == 1) {
            return players.first().playerId
        }
        val winnerName = players.firstOrNull { it.winTypes.contains(CycleMode.WIN) }?.playerId ?: ""
        if (winnerName.isEmpty()) {
            return players.firstOrNull {
                it.winTypes.contains(CycleMode.TIE)
            }?.playerId ?: ""
        }
        return winnerName
    }

    /**
     * The controller receives sorted copies, while benchmarks keeps the unsorted models that
     * markPersonalBests later edits.
     */
    fun showBenchmarks(benchmarks: List<BenchmarkScoreModel>, selectionIndex: Int, listener: BenchmarkScoreListener) {
        showSelectionAnimation()
        this.listener = listener
        this.benchmarks = benchmarks
        this.stationController = BenchmarkPlayersStationController(benchmarks.map {
            it.withSortedScores()
        })
        // A new horizontal layout manager is set on every call, replacing any earlier one.
        binding.rvPlayersScores.layoutManager = LinearLayoutManager(binding.rvPlayersScores.rootView.context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvPlayersScores.isNestedScrollingEnabled = false
        binding.rvPlayersScores.adapter = stationController?.adapter
        // SnapHelper.attachToRecyclerView throws if the RecyclerView already has an
        // OnFlingListener, so a second call would fail without this check.
        if (binding.rvPlayersScores.onFlingListener == null) PagerSnapHelper().attachToRecyclerView(binding.rvPlayersScores)
        binding.rvPlayersScores.addOnScrollListener(scrollListener)
        stationController?.requestModelBuild()

        // Arrows are hidden when there is nothing to step to; invisible rather than gone keeps
        // their space in the layout.
        if (benchmarks.isEmpty() || benchmarks.size == 1) {
            binding.ivLeftButton.invisible()
            binding.ivRightButton.invisible()
        } else {
            binding.ivLeftButton.visible()
            binding.ivRightButton.visible()
        }

        // The listener is given selectionIndex, the station index, as its position, while the data
        // comes from the list index. With stations [3, 5, 7] and selectionIndex 5, it scrolls to 1
        // and reports position 5.
        val index = getIndexByPosition(selectionIndex)
        binding.rvPlayersScores.scrollToPosition(index)
        listener.onSelectionChanged(getPlayerScores(index), getScoreForPosition(index), selectionIndex, getWinPlayerName(index))
    }

    /**
     * At the first page nothing happens. Otherwise the listener is told only once the scroll to
     * the previous page completes.
     */
    private fun onScrollLeft() {
        val visibleBenchmarkPosition = visibleBenchmarkPosition()
        if (visibleBenchmarkPosition == 0) {
            return
        }

        val scrollPosition = visibleBenchmarkPosition - 1
        binding.rvPlayersScores.scrollToPositionWithCallback(scrollPosition) {
            listener?.onSelectionChanged(getPlayerScores(scrollPosition), getScoreForPosition(scrollPosition), scrollPosition, getWinPlayerName(scrollPosition))
        }
    }

    private fun onScrollRight() {
        val visibleBenchmarkPosition = visibleBenchmarkPosition()
        // With an empty list, size - 1 is -1, so the visible position 0 returns early as well.
        if (visibleBenchmarkPosition >= benchmarks.size - 1) {
            return
        }
        val scrollPosition = visibleBenchmarkPosition + 1
        binding.rvPlayersScores.scrollToPositionWithCallback(scrollPosition) {
            listener?.onSelectionChanged(getPlayerScores(scrollPosition), getScoreForPosition(scrollPosition), scrollPosition, getWinPlayerName(scrollPosition))
        }
    }

    /**
     * Scales the list in from 1.1 over 650 ms, then asks the listener to signal that the scores
     * were updated.
     */
    private fun showSelectionAnimation() {
        scaleAndFadeIn(binding.rvPlayersScores, 650L, 1.1f) {
            listener?.onScrollAnimationEnd()
        }
    }

    /**
     * Adds PERSONAL_BEST to the matching players in every station, not only at position; position
     * only picks which page is animated.
     */
    fun markPersonalBests(playersIds: List<String>, position: Int) {
        if (playersIds.isEmpty()) {
            return
        }
        benchmarks.forEachIndexed { benchmarkIndex, scoreModel ->
            scoreModel.players.forEachIndexed { playerIndex, playerScoreModel ->
                if (playersIds.contains(playerScoreModel.playerId)) {
                    val winList = playerScoreModel.winTypes.toMutableList()
                    winList.add(CycleMode.PERSONAL_BEST)
                    // Writes through the list indices, so the stored models themselves change, and
                    // so does whatever else holds references to them.
                    benchmarks[benchmarkIndex].players[playerIndex].winTypes = winList
                }
            }
        }
        // The controller gets freshly sorted copies of the edited models, so the rebuilt pages
        // carry the new win types.
        stationController?.benchmarks = benchmarks.map { it.withSortedScores() }

        val itemAnimator: DefaultItemAnimator = DefaultItemAnimator()
        binding.rvPlayersScores.itemAnimator = itemAnimator
        itemAnimator.setChangeDuration(700L)
        // The change animator lasts 700 ms and is applied to the page whose stationIndex equals
        // position, or to list index 0 if none matches.
        stationController?.notifyModelChanged(getIndexByPosition(position))
        stationController?.requestModelBuild()
    }

    // The forms the benchmark screen calls.
    fun setup(benchmarks: List<BenchmarkScoreModel>, selectionIndex: Int, listener: BenchmarkScoreListener) =
        showBenchmarks(benchmarks, selectionIndex, listener)

    /**
     * Returns the winner's player id as chosen by getWinPlayerName, not the id of an arbitrary
     * player.
     */
    fun playerIdAt(position: Int) = getWinPlayerName(position)

    fun updateScores(playersIds: List<String>, position: Int) = markPersonalBests(playersIds, position)

    /**
     * Uses the first visible page, because no position is passed.
     */
    fun selectedScore() = getScoreForPosition()

    companion object

    /** The screen hears of a station change with the ids of its players, and of the end of the reveal. */
    interface BenchmarkScoreListener {
        /**
         * Default methods drop the colour lists and forward to the two abstract callbacks, so an
         * implementer only has to supply onStationChanged and onScoresUpdated.
         */
        fun onSelectionChanged(players: List<Pair<String, List<Int>>>, score: Int?, position: Int, winnerName: String) =
            onStationChanged(players.map { it.first }, score, position, winnerName)

        fun onScrollAnimationEnd() = onScoresUpdated()

        fun onStationChanged(playersIds: List<String>, score: Int?, station: Int, winner: String)

        fun onScoresUpdated()
    }
}

// The card's views under the names used here.
private val CardRecyclerBinding.ivLeftButton get() = firstIcon
private val CardRecyclerBinding.ivRightButton get() = secondIcon
private val CardRecyclerBinding.rvPlayersScores get() = list
