/*
 * Shows a benchmark leaderboard built from the arguments given to newInstance. Animated skeletons
 * stand in until the view model's benchmark LiveData delivers data, and that data then feeds the
 * players score view, the community view and two leaderboard lists. One list is driven by
 * leaderboardController and the other (emptyLeaderboardList) by emptyLeaderboardController. When
 * the community view reports its animation complete, onCommunityAnimationFinished reveals the
 * leaderboard and picks one of four moves: a pulse, a smooth scroll, a refresh, or the sequence
 * animateRankChange then scrollToNewRank. The fields selectedStation, animatedStations,
 * initialAnimationDone and skipNextRankAnimation are shared by these callbacks and decide which
 * animation runs.
 */
package co.lanvevio.lanvevio.ui.benchmark

import analytics.AnalyticsManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.benchmark.BenchmarkActivity.BenchmarkSource
import co.lanvevio.lanvevio.ui.benchmark.benchmarkPlayersScoreView.BenchmarkPlayersScoreView
import co.lanvevio.lanvevio.ui.membership.MembershipModel
import co.lanvevio.lanvevio.ui.membership.MembershipSource
import co.lanvevio.lanvevio.utils.ShareBroadcastReceiver
import com.lanvevio.blazepodnetwork.model.BPBenchmark
import com.lanvevio.blazepodnetwork.model.BPMembershipBlockType
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import com.lanvevio.blazepodnetwork.model.BPMembershipUserPlan
import com.lanvevio.blazepodnetwork.model.BPPlayerResult
import com.lanvevio.blazepodnetwork.model.BPScoreMarks
import databinding.FragmentBenchmarkBinding
import dialogs.LoadingDialog
import app.navigation.EnterAnimationRes
import app.navigation.ExitAnimationRes
import extensions.bounce
import extensions.fadeIn
import extensions.fadeOut
import app.navigation.hide
import app.navigation.invisible
import app.navigation.orZero
import extensions.preventDoubleClick
import extensions.pulse
import extensions.revealWithScale
import extensions.scaleTo
import app.navigation.show
import app.navigation.openMembershipPlan
import community.CommunityListener
import logging.Logger.logError
import app.activity.WorkoutSummary
import app.gating.postDelayedOnMain as runDelayed
import toast.ToastModel
import toast.ToastView

/**
 * Reads every input from its arguments bundle in onCreate, so it must be created through
 * newInstance for source, station and view model data to be set.
 */
class BenchmarkFragment : BenchmarkFragmentBase() {

    companion object {
        private const val BENCHMARK_SOURCE_KEY = "benchmark_source_key"
        private const val BENCHMARK_DATA_MODEL_KEY = "benchmark_data_model_key"
        private const val BENCHMARK_WORKOUT_DATA_MODEL_KEY = "benchmark_workout_data_model_key"
        private const val BENCHMARK_ANALYTICS_VIEW_ID_KEY = "benchmark_analytics_view_id_key"

        /**
         * Packs all four inputs into the arguments bundle so they survive fragment recreation. A
         * null workoutSummary or analyticsViewId is stored as a null entry: onCreate then skips
         * setWorkoutSummary and leaves analyticsViewId null.
         */
        fun newInstance(
            source: BenchmarkSource,
            benchmarkModel: BenchmarkDataModel,
            workoutSummary: WorkoutSummary?,
            analyticsViewId: String?
        ): BenchmarkFragment {
            val fragment = BenchmarkFragment()
            val args = Bundle()
            args.putSerializable(BENCHMARK_SOURCE_KEY, source)
            args.putSerializable(BENCHMARK_DATA_MODEL_KEY, benchmarkModel)
            args.putSerializable(BENCHMARK_WORKOUT_DATA_MODEL_KEY, workoutSummary)
            args.putString(BENCHMARK_ANALYTICS_VIEW_ID_KEY, analyticsViewId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView. Every access uses ?., so delayed
     * runnables that fire after the view is gone skip their binding work.
     */
    private var binding: FragmentBenchmarkBinding? = null
    private var source: BenchmarkSource? = null
    private var benchmarkListener: BenchmarkLifecycleListener? = null
    private var analyticsViewId: String? = null
    /**
     * Station index passed to the players score view; playerIdAt(selectedStation) gives the winner
     * id outside the analytics graph. Set from the data model in onCreate and updated on every
     * station change.
     */
    private var selectedStation: Int = 0
    /**
     * Snapshot of viewModel.isDataLoaded() taken in onViewCreated. When true, skeletons are
     * skipped and onBenchmarkChanged does not replay the community entrance animation.
     */
    private var dataLoaded = false
    /**
     * Set only when onCommunityAnimationFinished already refreshed the list for an improved rank.
     * The next call of animateSelectedPlayer that reaches the improved-rank branch clears it and
     * returns without animating.
     */
    private var skipNextRankAnimation = false
    /**
     * Stays false until the first reveal callback has run. Until then, station changes only
     * retarget and jump the existing rows instead of reloading the list and animating.
     */
    private var initialAnimationDone = false
    private val viewModel: BenchmarkViewModel by viewModels()
    /**
     * Stations whose selected-player animation has been used up. animateSelectedPlayer adds a
     * station before animating and ignores stations already listed, so its animation runs at most
     * once per station.
     */
    private var animatedStations: MutableList<Int> = ArrayList()
    /**
     * Built in onCreate because it needs the score type from the view model's config; touching it
     * before onCreate throws.
     */
    private lateinit var leaderboardController: BenchmarkLeaderboardController

    private var emptyLeaderboardController: BenchmarkEmptyLeaderboardController =
        BenchmarkEmptyLeaderboardController()
    /**
     * True only when the user plan's managePlayer feature has block type OPEN. It is read by
     * showShareLayout and showNewBenchmarkState, so their output depends on whether the plan
     * arrived first.
     */
    private var managePlayerOpen = false
    /**
     * Share link cache, filled from the benchmark or from fetchLeaderboardUrl. When non-empty,
     * onShareClicked shares at once without fetching.
     */
    private var leaderboardUrl: String? = null

    private val playersScoreListener =
        object : BenchmarkPlayersScoreView.BenchmarkScoreListener {
            // Plays the community entrance only after data has loaded, or on the analytics graph.
            // On a first load of other sources, onBenchmarkChanged schedules the entrance itself.
            override fun onScoresUpdated() {
                if (dataLoaded || source == BenchmarkSource.ANALYTICS_GRAPH) {
                    binding?.communityView?.animateIn()
                }
            }

            // Called by the score view when the user picks another station.
            override fun onStationChanged(playersIds: List<String>, score: Int?, station: Int, winner: String) {
                selectedStation = station
                // Community figures are rebuilt for the new station's score without replaying the
                // entrance animation.
                showCommunity(score, false)

                // First visit to a station after the initial sequence: scroll to the top, reload
                // the players sorted around the new winner, then animate the winner row 800 ms
                // later.
                if (initialAnimationDone && !animatedStations.contains(station)) {
                    binding?.leaderboardList?.scrollToPosition(0)

                    leaderboardController.setData(
                        viewModel.sortedPlayers(viewModel.benchmark().value?.players ?: emptyList(), winner),
                        viewModel.benchmark().value?.scoreMarks, winner, viewModel.playersForIds(playersIds)
                    )

                    Runnable {
                        animateSelectedPlayer(station, true)
                    }.runDelayed(800L)
                } else {
                    // Station already animated, or the initial sequence not finished yet: only
                    // mark the new winner and jump to it without animation.
                    leaderboardController.stationChanged(viewModel.playersForIds(playersIds), winner)

                    val players = leaderboardController.players ?: emptyList()
                    val playerIdList = players.map { it.playerId }
                    val indexOf = playerIdList.indexOf(winner)
                    // indexOf is -1 when the winner is not in the list, and then no jump happens.
                    // Otherwise the winner row lands half a list height from the top; for a list
                    // 1200 px tall, that is 600 px.
                    if (indexOf > -1) {
                        (binding?.leaderboardList?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                            indexOf,
                            binding?.leaderboardList?.height.orZero() / 2
                        )
                    }
                }
            }
        }
    private val communityListener =
        object : CommunityListener {
            override fun onComplete() {
                this@BenchmarkFragment.onCommunityAnimationFinished()
            }
        }
    /**
     * Registered as a field initializer, which the Activity Result API requires before the
     * fragment starts. Whatever the membership screen returns, the new-benchmark state is
     * re-evaluated with the current managePlayerOpen.
     */
    private val membershipLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            showNewBenchmarkState()
        }

    /**
     * Only live sources with the manage-player feature open get the share layout. It is called
     * after the community animation, alongside the score marks reveal.
     */
    private fun showShareLayout() {
        if (BenchmarkSource.isLive(source) && managePlayerOpen) {
            binding?.shareLayout?.show()
            binding?.shareLayout?.revealWithScale(
                650L,
                1.05f
            )

            // Both share buttons route to onShareClicked, which fetches the link first when none
            // is cached.
            binding?.shareButton?.setOnClickListener {
                it.preventDoubleClick()
                this@BenchmarkFragment.onShareClicked()
            }
        }
    }

    /**
     * Installs a fresh DefaultItemAnimator with 800 ms move and change durations. It then hands
     * the controller the benchmark's players as they are (not through sortedPlayers), so row moves
     * and changes animate over 800 ms.
     */
    private fun refreshLeaderboard() {
        val anim: RecyclerView.ItemAnimator = DefaultItemAnimator()
        binding?.leaderboardList?.itemAnimator = anim
        anim.setMoveDuration(800L)
        anim.setChangeDuration(800L)

        // On the analytics graph the view model's selected player is the winner; elsewhere it is
        // the player at the selected station of the score view.
        val winnerId =
            if (source == BenchmarkSource.ANALYTICS_GRAPH) viewModel.selectedPlayerId() else binding?.playersScoreView?.playerIdAt(selectedStation)
        leaderboardController.setData(
            viewModel.benchmark().value?.players,
            viewModel.benchmark().value?.scoreMarks,
            winnerId
        )
    }

    /**
     * Fills both leaderboards from the benchmark's players and score marks, or falls back to the
     * empty state.
     */
    private fun showLeaderboard(
        list: List<BPPlayerResult>,
        list1: List<BPScoreMarks>?
    ) {
        if (list.isNotEmpty()) {
            // A non-empty selected player id that is absent from the results leads to the empty
            // state instead of the list.
            viewModel.selectedPlayerId()?.takeIf { it.isNotEmpty() }?.let {
                if (list.firstOrNull { player -> player.playerId == viewModel.selectedPlayerId() } == null) {
                    showNoPlayers()
                    return
                }
            }

            showScoreMarks()

            // The list starts transparent and becomes visible only through the reveal animations
            // that follow the community animation.
            binding?.leaderboardList?.alpha = 0f
            val winnerId =
                if (source == BenchmarkSource.ANALYTICS_GRAPH) viewModel.selectedPlayerId() else binding?.playersScoreView?.playerIdAt(selectedStation)
            leaderboardController.setData(
                viewModel.sortedPlayers(list, binding?.playersScoreView?.playerIdAt(selectedStation)),
                list1, winnerId
            )
            // The second list gets the same sorted players and stays transparent;
            // animateRankChange fades it in during a rank change.
            binding?.emptyLeaderboardList?.alpha = 0f
            emptyLeaderboardController.setData(
                viewModel.sortedPlayers(list, binding?.playersScoreView?.playerIdAt(selectedStation))
            )
            // With exactly one player the new-benchmark prompt is shown as well, which only takes
            // effect for non-live sources.
            if (list.size == 1) {
                showNewBenchmarkState()
            }
        } else {
            showNoPlayers()
        }
    }

    /**
     * Replaces the list with the empty state. The body text depends on the source, and only the
     * analytics graph also changes the title.
     */
    private fun showNoPlayers() {
        binding?.leaderboardList?.hide()
        binding?.emptyStateLayout?.show()
        binding?.emptyStateText?.text = when (source) {
            BenchmarkSource.ANALYTICS_GRAPH -> {
                binding?.emptyStateTitle?.text = getText(R.string.benchmark_empty_title_graph)
                getString(R.string.benchmark_no_players_graph)
            }
            BenchmarkSource.ACTIVITY_DETAILS -> {
                getString(R.string.benchmark_no_players_activity)
            }
            else -> {
                getString(R.string.benchmark_no_players)
            }
        }
    }

    /**
     * Acts only for non-live sources. With manage players open, the text invites adding players
     * and the upgrade button is hidden. Otherwise the button opens the membership plan through
     * membershipLauncher, whose result calls this method again.
     */
    private fun showNewBenchmarkState() {
        if (!BenchmarkSource.isLive(source)) {
            binding?.emptyStateLayout?.show()
            binding?.emptyStateImage?.hide()
            binding?.emptyStateTitle?.text = getString(R.string.benchmark_new_title)
            binding?.emptyStateText?.text =
                if (managePlayerOpen) {
                    binding?.upgradeButton?.hide()
                    getString(R.string.benchmark_new_manage_players)
                } else {
                    binding?.upgradeButton?.let { button ->
                        button.show()
                        button.setOnClickListener {
                            activity?.openMembershipPlan(
                                MembershipModel(MembershipSource.BENCHMARK),
                                EnterAnimationRes(co.lanvevio.lanvevio.R.anim.slide_in_right, co.lanvevio.lanvevio.R.anim.slide_out_left),
                                ExitAnimationRes(co.lanvevio.lanvevio.R.anim.slide_in_left, co.lanvevio.lanvevio.R.anim.slide_out_right),
                                membershipLauncher
                            )
                        }
                    }
                    getString(R.string.benchmark_new_upgrade)
                }
        }
    }

    /**
     * Uses the cached leaderboardUrl when present. Otherwise it shows a loading dialog, fetches
     * the link, caches it and shares; the dialog is dismissed whether or not the fetch succeeded.
     */
    private fun onShareClicked() {
        if (leaderboardUrl.isNullOrEmpty()) {
            val dialog = context?.let {
                LoadingDialog(it)
            }
            dialog?.show()
            viewModel.fetchLeaderboardUrl().addOnCompleteListener { task ->
                dialog?.dismiss()
                if (task.isSuccessful) {
                    // Cached so later taps share without another fetch; the task's data is cast to
                    // String.
                    this.leaderboardUrl = task.result.data as String

                    this@BenchmarkFragment.shareLeaderboardLink()
                } else if (isAdded) {
                    val model =
                        if (viewModel.isShareBlocked()) ToastModel(
                            getString(R.string.something_went_wrong),
                            R.drawable.ic_toast_info
                        ) else ToastModel(getString(R.string.benchmark_link_copied), R.drawable.ic_toast_success)
                    binding?.root?.let { layout -> ToastView.make(layout, model).show() }
                }
            }
        } else {
            shareLeaderboardLink()
        }
    }

    /**
     * Maps the source to a screen code: analytics graph 1, start on hit 2, monitor 3, activity
     * details 4, any other -1. Only the graph code animates the graph skeleton; codes 2 to 4 hide
     * the players score card, and code 4 also hides the third community card.
     */
    private fun showSkeletons() {
        val screenSource = when (source) {
            BenchmarkSource.ACTIVITY_DETAILS -> 4
            BenchmarkSource.MONITOR -> 3
            BenchmarkSource.START_ON_HIT -> 2
            BenchmarkSource.ANALYTICS_GRAPH -> 1
            else -> -1
        }

        when (screenSource) {
            1 -> {
                startSkeletonAnimation(binding?.graphSkeletonImage, R.drawable.skeleton_graph)
            }

            2, 3 -> {
                binding?.playersScoreCard?.hide()
            }

            4 -> {
                binding?.playersScoreCard?.hide()
                binding?.communityCardThird?.hide()
            }
        }

        // Every source except activity details counts one extra community card. For example,
        // possibleNumberOfCommunity() of 1 on MONITOR gives 2, so two skeletons animate and the
        // third card is hidden; 3 or more animates all three.
        if (viewModel.benchmarkConfig()
                .hasCommunity()
        ) {
            val communityCount =
                viewModel.possibleNumberOfCommunity() + (if (source == BenchmarkSource.ACTIVITY_DETAILS) 0 else 1)

            when {
                // A count of zero is only logged; no community card is hidden or animated in that
                // case.
                communityCount == 0 -> {
                    logError("Building benchmark skeletons, got possibleNumberOfCommunity = 0!")
                }

                communityCount == 1 -> {
                    startSkeletonAnimation(binding?.communitySkeletonImageFirst, R.drawable.skeleton_community_card)
                    binding?.communityCardSecond?.invisible()
                    binding?.communityCardThird?.hide()
                }

                communityCount == 2 -> {
                    startSkeletonAnimation(binding?.communitySkeletonImageFirst, R.drawable.skeleton_community_card)
                    startSkeletonAnimation(binding?.communitySkeletonImageSecond, R.drawable.skeleton_community_card)
                    binding?.communityCardThird?.hide()
                }

                else -> {
                    startSkeletonAnimation(binding?.communitySkeletonImageFirst, R.drawable.skeleton_community_card)
                    startSkeletonAnimation(binding?.communitySkeletonImageSecond, R.drawable.skeleton_community_card)
                    startSkeletonAnimation(
                        binding?.communitySkeletonImageThird,
                        R.drawable.skeleton_community_card_last
                    )
                }
            }
        } else {
            // Without community in the config, all three community cards are hidden.
            binding?.communityCardFirst?.hide()
            binding?.communityCardSecond?.hide()
            binding?.communityCardThird?.hide()
        }
    }

    /**
     * Non-live sources get the share-leaderboard layout wired to onShareClicked; live sources hide
     * it and use showShareLayout instead.
     */
    private fun setupShareLeaderboard() {
        if (!BenchmarkSource.isLive(source)) {
            binding?.shareLeaderboardLayout?.show()
            binding?.shareLeaderboardButton?.setOnClickListener {
                it.preventDoubleClick()
                this@BenchmarkFragment.onShareClicked()
            }
        } else {
            binding?.shareLeaderboardLayout?.hide()
        }
    }

    private fun hideSkeletons() {
        binding?.skeletonGroup?.hide()
        binding?.skeletonImage?.hide()
    }

    /**
     * Runs once the community view finishes. It reveals the score marks and the share layout, then
     * reveals the leaderboard according to the selected player's result. Activity details, or a
     * player with no result, only reveal the list. A single player gets a scaled-up 800 ms fade-in
     * and the single-player animation 650 ms later. With more players, the branches depend on
     * whether the rank improved and whether the player's row is fully on screen.
     */
    private fun onCommunityAnimationFinished() {
        binding?.scoreMarksLayout?.revealWithScale(650L, 1.05f)
        showShareLayout()
        val result = viewModel.playerResult(leaderboardController.selectedPlayer)
        if (source != BenchmarkSource.ACTIVITY_DETAILS && result != null) {
            // Improved means a previous rank exists and the new rank number is lower; for example,
            // prevRank 5 and rank 3 is improved. A null prevRank counts as not improved.
            val improved = result.prevRank != null && result.rank < result.prevRank!!
            if (viewModel.playersCount() == 1) {
                Runnable {
                    binding?.leaderboardList?.let {
                        it.scaleX = 1.3f
                        it.scaleY = 1.3f
                        it.fadeIn(800L)
                    }

                    animateSelectedPlayer(selectedStation)
                }.runDelayed(650L)
            } else {
                // orZero turns a missing layout manager into 0. For example, last fully visible
                // row 6 and selected index 4 means the row is on screen.
                if (!improved &&
                    (binding?.leaderboardList?.layoutManager as? LinearLayoutManager)?.findLastCompletelyVisibleItemPosition().orZero() >= leaderboardController.selectedPlayerAdapterIndex
                ) {
                    // Pre-shrinks the row to 0.97 so scaleTo in animateSelectedPlayer grows it
                    // back to full size after the reveal.
                    binding?.leaderboardList?.findViewHolderForAdapterPosition(leaderboardController.selectedPlayerAdapterIndex)
                        ?.itemView
                        ?.apply {
                            scaleY = 0.97f
                            scaleX = 0.97f
                        }

                    binding?.leaderboardList?.revealWithScale(650L, 1.05f) {
                        this.initialAnimationDone = true
                        animateSelectedPlayer(selectedStation)
                    }
                    return
                }
                if (!improved) {
                    binding?.leaderboardList?.revealWithScale(650L, 1.05f) {
                        this.initialAnimationDone = true
                        animateSelectedPlayer(selectedStation)
                    }
                } else {
                    // Rank improved: either postpone the animation or scroll to the new position first
                    if (source != BenchmarkSource.MONITOR && viewModel.benchmarkConfig()
                            .skipsRankAnimation()
                    ) {
                        // Marking the station stops animateSelectedPlayer from ever animating it,
                        // so the list is only revealed with its current data.
                        animatedStations.add(selectedStation)
                        binding?.leaderboardList?.revealWithScale(650L, 1.05f)
                        return
                    }
                    // Selected row already on screen: reveal the list and then refresh it so the
                    // item animator moves the row. skipNextRankAnimation is set because this path
                    // already refreshed instead of animating.
                    if ((binding?.leaderboardList?.layoutManager as? LinearLayoutManager)?.findLastCompletelyVisibleItemPosition().orZero() >= leaderboardController.selectedPlayerAdapterIndex) {
                        skipNextRankAnimation = true
                        binding?.leaderboardList?.revealWithScale(650L, 1.05f) {
                            refreshLeaderboard()
                        }
                        animatedStations.add(selectedStation)
                    } else {
                        (binding?.emptyLeaderboardList?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                            leaderboardController.selectedPlayerAdapterIndex,
                            binding?.leaderboardList?.height.orZero() / 2
                        )
                        (binding?.leaderboardList?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                            leaderboardController.selectedPlayerAdapterIndex,
                            binding?.leaderboardList?.height.orZero() / 2
                        )

                        // Row was off screen. Both lists were first jumped so the selected index
                        // sits half a list height down, keeping them aligned. After the reveal and
                        // a further 400 ms, the rank animation starts.
                        binding?.leaderboardList?.revealWithScale(650L, 1.05f) {
                            Runnable {
                                this.initialAnimationDone = true
                                animateSelectedPlayer(selectedStation)
                            }.runDelayed(400L)
                        }
                    }
                }
            }
            // Skips the plain reveal below, since every branch above already revealed the list.
            return
        }
        // Reached for activity details, or when the selected player has no result.
        binding?.leaderboardList?.revealWithScale(650L, 1.05f)
    }

    /**
     * Does nothing for activity details or for a station already in animatedStations.
     * fromStationChange marks calls from onStationChanged, which change the outcome: the
     * single-player pulse is skipped, a visible row pulses instead of growing back, and both lists
     * jump before a 650 ms delay.
     */
    private fun animateSelectedPlayer(station: Int, fromStationChange: Boolean = false) {
        if (!animatedStations.contains(station) && source != BenchmarkSource.ACTIVITY_DETAILS) {
            animatedStations.add(station)

            val result = viewModel.playerResult(leaderboardController.selectedPlayer)
            // Same improved rule as in onCommunityAnimationFinished; a missing result counts as
            // not improved.
            val improved = result?.prevRank != null && result.rank < result.prevRank!!
            if (viewModel.playersCount() == 1) {
                if (fromStationChange) {
                    return
                }
                // Single player: flashes the quitIcon in row 0 (200 ms in, then 200 ms out) and
                // pulses the whole list to 0.97 over 800 ms.
                binding?.leaderboardList?.let { list ->
                    list.findViewHolderForAdapterPosition(0)?.let { holder ->
                        holder.itemView.findViewById<ImageView>(R.id.quitIcon)?.fadeIn(200L) {
                            holder.itemView.findViewById<ImageView>(R.id.quitIcon)?.fadeOut(200L)
                        }
                    }
                    list.pulse(0.97f, 0.97f, 800L)
                }
            } else {
                // Rank unchanged or worse and the row fully visible: either pulse the row, or grow
                // it from 0.97 back to 1.0 over 400 ms.
                if (!improved &&
                    (binding?.leaderboardList?.layoutManager as? LinearLayoutManager)?.findLastCompletelyVisibleItemPosition().orZero() >= leaderboardController.selectedPlayerAdapterIndex
                ) {
                    if (fromStationChange) {
                        binding?.leaderboardList?.let {
                            it.findViewHolderForAdapterPosition(leaderboardController.selectedPlayerAdapterIndex)?.itemView?.pulse(0.97f, 0.97f, 800L)
                        }
                        return
                    }

                    binding?.leaderboardList?.let {
                        it.findViewHolderForAdapterPosition(leaderboardController.selectedPlayerAdapterIndex)
                            ?.itemView
                            ?.apply {
                                scaleY = 0.97f
                                scaleX = 0.97f
                            }
                            ?.scaleTo(1.0f, 1.0f, 400L)
                    }
                    return
                }
                // Rank not improved and the row below the visible area: a slowed smooth scroll
                // brings it into view.
                if (!improved) {
                    smoothScrollTo(
                        leaderboardController.selectedPlayerAdapterIndex,
                        view = binding?.leaderboardList
                    )
                } else {
                    if (skipNextRankAnimation) {
                        skipNextRankAnimation = false
                        return
                    }

                    // Station changes jump both lists so the selected index sits half a list
                    // height down before the rank check runs.
                    if (fromStationChange) {
                        (binding?.emptyLeaderboardList?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                            leaderboardController.selectedPlayerAdapterIndex,
                            binding?.leaderboardList?.height.orZero() / 2
                        )
                        (binding?.leaderboardList?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                            leaderboardController.selectedPlayerAdapterIndex,
                            binding?.leaderboardList?.height.orZero() / 2
                        )
                    }

                    // Waits 650 ms after a station-change jump and 0 ms otherwise. Example:
                    // expected index 2 with first fully visible row 5 takes the animateRankChange
                    // path, while expected 7 with first visible 3 only refreshes.
                    Runnable {
                        val expectedAdapterIndex =
                            leaderboardController.getExpectedAdapterIndex(
                                result?.playerId ?: "",
                                viewModel.benchmark().value?.players
                            )
                        // When findFirstCompletelyVisibleItemPosition() is at or below the expected index, the list is simply
                        // refreshed. Otherwise the row is lifted out by animateRankChange.
                        if ((binding?.leaderboardList?.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition().orZero() <= expectedAdapterIndex) {
                            refreshLeaderboard()
                        } else {
                            animateRankChange()
                        }
                    }.runDelayed(if (fromStationChange) 650L else 0L)
                }
            }
        }
    }

    /**
     * A missing plan, feature or type leaves managePlayerOpen false.
     */
    private fun onUserPlanChanged(plan: BPMembershipUserPlan?) {
        val feature = plan?.blockedFeatures?.get(BPMembershipFeatureType.managePlayer)
        val type = feature?.type
        managePlayerOpen = type == BPMembershipBlockType.OPEN
    }

    /**
     * A null benchmark is reported to the host as not found. Otherwise skeletons give way to real
     * content: adapters are attached again without a build, the score view is fed by source, the
     * community is shown and logged, the leaderboard and share button are filled, and the URL is
     * cached.
     */
    private fun onBenchmarkChanged(benchmark: BPBenchmark?) {
        if (benchmark != null) {
            hideSkeletons()
            setupLists(false)

            val screenSource = when (source) {
                BenchmarkSource.ACTIVITY_DETAILS -> 4
                BenchmarkSource.MONITOR -> 3
                BenchmarkSource.START_ON_HIT -> 2
                BenchmarkSource.ANALYTICS_GRAPH -> 1
                else -> -1
            }

            // The analytics graph sets up the score view only when the selected player is among
            // the results. Start on hit and monitor refresh the station scores for the selected
            // station.
            if (screenSource == 1) {
                if (benchmark.players.isNotEmpty()) {
                    viewModel.selectedPlayerId()?.takeIf { it.isNotEmpty() }?.let {
                        if (benchmark.players.firstOrNull { player -> player.playerId == viewModel.selectedPlayerId() } != null) {
                            binding?.playersScoreView?.let { view ->
                                view.setup(
                                    viewModel.analyticsPlayers(requireContext()),
                                    selectedStation,
                                    playersScoreListener
                                )
                            }
                            binding?.playersScoreView?.show()
                        }
                    }
                }
            } else if (screenSource == 2 || screenSource == 3) {
                binding?.playersScoreView?.updateScores(
                    viewModel.stationScores(),
                    selectedStation
                )
            }

            // The entrance animation plays only on a first load for sources other than the graph;
            // in the other cases onScoresUpdated triggers it.
            val animate = !dataLoaded && source != BenchmarkSource.ANALYTICS_GRAPH
            showCommunity(
                binding?.playersScoreView?.selectedScore(),
                animate
            )

            // The community count falls back to 0 when the community view is gone.
            AnalyticsManager.logCommunityViewed(
                binding?.communityView?.analyticsNumOfComp ?: 0,
                analyticsViewId
            )

            showLeaderboard(benchmark.players, benchmark.scoreMarks)
            setupShareLeaderboard()

            this.leaderboardUrl = benchmark.leaderboardUrl
        } else {
            benchmarkListener?.onBenchmarkNotFound()
        }
    }

    private fun closeBenchmark() {
        benchmarkListener?.onCloseClicked()
    }

    /**
     * Smoothly scrolls a RecyclerView to position. onScrollFinished is invoked once scrolling goes
     * idle.
     */
    private fun smoothScrollTo(
        position: Int,
        slowDown: Boolean = true,
        view: RecyclerView?,
        onScrollFinished: (() -> Unit)? = null
    ) {
        if (context != null) {
            // Stops a third of the list height away from the edge and stretches the scroll timing
            val smoothScroller =
                object : LinearSmoothScroller(context) {
                    // 1 is LinearSmoothScroller.SNAP_TO_END, so the target lines up with the
                    // bottom edge before the offset below is applied.
                    override fun getVerticalSnapPreference(): Int {
                        return 1
                    }

                    // Subtracts a third of the list height from the computed distance; for
                    // example, a list 900 px tall shifts it by 300 px.
                    override fun calculateDyToMakeVisible(targetView: View, i: Int): Int {
                        val distance = super.calculateDyToMakeVisible(targetView, i)
                        return distance - view?.height.orZero() / 3
                    }

                    // Doubling the milliseconds per pixel halves the scroll speed.
                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                        return super.calculateSpeedPerPixel(displayMetrics) * 2
                    }

                    // With slowDown, a deceleration distance up to 80 percent of the list height
                    // takes 14 times longer. For example, with a height of 1000, i of 600 gives
                    // 14x and i of 900 gives 1x.
                    override fun calculateTimeForDeceleration(i: Int): Int {
                        val time = super.calculateTimeForDeceleration(i)
                        val factor =
                            if (slowDown) {
                                if (!(i > view?.height.orZero() * 0.8)) 14 else 1
                            } else {
                                1
                            }
                        return time * factor
                    }

                    // Scroll distances of 1000 px or more take 9 times the normal time.
                    override fun calculateTimeForScrolling(i: Int): Int {
                        return super.calculateTimeForScrolling(i) * (if (i < 1000) 1 else 9)
                    }
                }

            // State 0 is RecyclerView.SCROLL_STATE_IDLE. The listener runs the callback, then
            // removes itself from leaderboardList so it fires once.
            val listener = object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == 0) {
                        onScrollFinished?.invoke()
                        binding?.leaderboardList?.removeOnScrollListener(this)
                    }
                }
            }

            smoothScroller.targetPosition = position

            view?.addOnScrollListener(listener)

            view?.layoutManager?.startSmoothScroll(smoothScroller)
        }
    }

    /**
     * Always shows the layout, even when the list is empty. One mark uses the single text view;
     * otherwise marks fill up to four slots in order, and getOrNull drops any beyond the fourth.
     */
    private fun showScoreMarks() {
        binding?.scoreMarksLayout?.show()
        val scoreMarks = viewModel.benchmark().value?.scoreMarks ?: emptyList()

        val textViews = if (scoreMarks.size == 1) listOf(binding?.singleScoreMarkText)
                        else listOf(
                            binding?.scoreMarkTextFirst,
                            binding?.scoreMarkTextSecond,
                            binding?.scoreMarkTextThird,
                            binding?.scoreMarkTextFourth
                        )

        scoreMarks.forEachIndexed { i, marks ->
            textViews.getOrNull(i)?.let {
                it.text = formatScoreMark(marks, viewModel.benchmarkConfig().scoreType())
                it.show()
            }
        }
    }

    /**
     * Feeds the community view with scores and the data for the given score, then optionally
     * starts its entrance after 150 ms; completion comes back through communityListener.
     */
    private fun showCommunity(
        score: Int?,
        animate: Boolean
    ) {
        binding?.communityView?.let {
            it.setData(
                viewModel.communityScores(),
                viewModel.communityData(score, requireContext()),
                viewModel.benchmarkConfig().scoreType(),
                communityListener
            )
        }
        binding?.communityView?.show()
        if (animate) {
            Runnable {
                binding?.communityView?.animateIn()
            }.runDelayed(150L)
        }
    }

    /**
     * Creates new LinearLayoutManagers on every call. requestBuild is true on the first view
     * creation, before data arrives; onBenchmarkChanged passes false because showLeaderboard calls
     * setData right after.
     */
    private fun setupLists(requestBuild: Boolean) {
        val layoutManagerPlayers = LinearLayoutManager(
            requireContext()
        )
        binding?.leaderboardList?.let { view ->
            view.layoutManager = layoutManagerPlayers
            view.adapter = leaderboardController.adapter

            if (requestBuild) {
                leaderboardController.requestModelBuild()
            }
        }
        binding?.emptyLeaderboardList?.let { view ->
            view.layoutManager =
                LinearLayoutManager(
                    requireContext()
                )
            view.adapter = emptyLeaderboardController.adapter
        }
    }

    /**
     * Logs the share, then opens the system chooser with a text/plain message containing
     * leaderboardUrl.
     */
    private fun shareLeaderboardLink() {
        AnalyticsManager.logLeaderboardShared(viewModel.benchmarkConfig().scoreType(), viewModel.playersCount())

        val context = context

        ShareBroadcastReceiver()
        // The broadcast PendingIntent's IntentSender is passed to Intent.createChooser, so
        // ShareBroadcastReceiver is notified with share_type SHARE_LEADERBOARD when a target is
        // picked. FLAG_MUTABLE lets the system add the chosen component.
        PendingIntent.getBroadcast(
            context,
            0,
            Intent(
                context,
                ShareBroadcastReceiver::class.java
            ).apply {
                putExtra(
                    "share_type",
                    ShareBroadcastReceiver.ShareType.SHARE_LEADERBOARD
                )
            },
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        ).let {
            context?.startActivity(
                Intent.createChooser(
                    Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(
                            Intent.EXTRA_TEXT,
                            context?.resources?.getString(
                                R.string.share_leaderboard_text,
                                leaderboardUrl
                            )
                        )
                        type = "text/plain"
                    },
                    null,
                    it?.intentSender
                )
            )
        }
    }

    /**
     * AnimatedVectorDrawableCompat.create returns null for a resource it cannot load, and then no
     * animation starts.
     */
    private fun startSkeletonAnimation(view: ImageView?, drawableRes: Int) {
        val drawable = AnimatedVectorDrawableCompat.create(
            requireContext(),
            drawableRes
        )
        view?.setImageDrawable(drawable)
        drawable?.start()
    }

    /**
     * Splits the visible rows by tag: the row whose tag equals the selected player's id is kept
     * apart from the rest. After it bounces, emptyLeaderboardList fades in and the other rows fade
     * out. 800 ms later the selected row fades too, scale and child alphas are reset,
     * leaderboardList is made transparent, and scrollToNewRank takes over.
     */
    private fun animateRankChange() {
        val childrenList = ArrayList<View>()
        var selectedPlayerView: View? = null
        val result = viewModel.playerResult(leaderboardController.selectedPlayer)
        binding?.leaderboardList?.let { view ->
            for (child in view.children) {
                if (child.tag != result?.playerId) {
                    childrenList.add(child)
                } else {
                    selectedPlayerView = child
                }
            }
        }
        selectedPlayerView?.bounce(1.02f, 1.05f, 400L) {
            binding?.emptyLeaderboardList?.fadeIn(800L)
            for (child in childrenList) {
                child.fadeOut(800L)
            }
            Runnable {
                selectedPlayerView?.fadeOut(800L) {
                    selectedPlayerView?.scaleX = 1.0f
                    selectedPlayerView?.scaleY = 1.0f
                    binding?.leaderboardList?.alpha = 0.0f
                    binding?.leaderboardList?.children?.forEach { it.alpha = 1.0f }
                    scrollToNewRank()
                }
            }.runDelayed(800L)
        }
    }

    /**
     * Loads the new order, then scrolls emptyLeaderboardList so the player's new row lands near
     * the middle.
     */
    private fun scrollToNewRank() {
        val winnerId =
            if (source == BenchmarkSource.ANALYTICS_GRAPH) viewModel.selectedPlayerId() else binding?.playersScoreView?.playerIdAt(selectedStation)
        leaderboardController.setData(
            viewModel.benchmark().value?.players,
            viewModel.benchmark().value?.scoreMarks,
            winnerId
        )
        val result = viewModel.playerResult(leaderboardController.selectedPlayer)
        val expectedAdapterIndex = leaderboardController.getExpectedAdapterIndex(result?.playerId ?: "")
        val rowHeight = resources.getDimensionPixelSize(R.dimen.benchmark_row_height)
        val visibleRows = binding?.leaderboardList?.height.orZero() / rowHeight
        val firstVisible = (binding?.emptyLeaderboardList?.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition().orZero()
        val halfVisibleRows = visibleRows / 2
        // Example: row height 100 and list height 800 give 8 visible rows, half 4. Expected index
        // 10 with first visible 2 gives (2 - 6 + 3) * 100 * -1 = 100 px down; expected index 2
        // gives (2 - 0 + 3) * -100 = -500 px.
        val offset =
            (firstVisible - (if (expectedAdapterIndex < halfVisibleRows) 0 else expectedAdapterIndex - halfVisibleRows) + 3) * rowHeight * -1
        binding?.emptyLeaderboardList?.smoothScrollBy(0, offset, DecelerateInterpolator(2.0f), 1500)
        // Runs when the 1500 ms scroll ends. leaderboardList jumps by the same offset, its
        // selected row starts enlarged at 1.03 by 1.07, and the lists cross-fade before the row
        // settles back to full size.
        Runnable {
            binding?.leaderboardList?.smoothScrollBy(0, offset, null, 0)
            val holder = binding?.leaderboardList?.findViewHolderForAdapterPosition(leaderboardController.selectedPlayerAdapterIndex)
            holder?.itemView?.scaleX = 1.03f
            holder?.itemView?.scaleY = 1.07f
            binding?.emptyLeaderboardList?.fadeOut(800L)
            binding?.leaderboardList?.fadeIn(800L) {
                holder?.itemView?.scaleTo(1.0f, 1.0f, 400L)
            }
        }.runDelayed(1500L)
    }

    /**
     * The host activity must implement BenchmarkLifecycleListener; otherwise the not-found and
     * close callbacks are skipped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        benchmarkListener = context as? BenchmarkLifecycleListener
    }

    /**
     * Restores the inputs from the arguments. The controller is created last, after
     * setBenchmarkModel has run, since it reads the score type from the config.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        arguments?.let {
            // Bundle.getSerializable(String) is deprecated from API 33, hence the suppression. A
            // missing data model leaves selectedStation at 0.
            @Suppress("DEPRECATION")
            (it.getSerializable(BENCHMARK_DATA_MODEL_KEY) as BenchmarkDataModel?)?.let { benchmarkModel ->
                viewModel.setBenchmarkModel(benchmarkModel)
                selectedStation = benchmarkModel.station()
            }
        }

        arguments?.let {
            @Suppress("DEPRECATION")
            (it.getSerializable(BENCHMARK_SOURCE_KEY) as BenchmarkSource?)?.let { benchmarkSource ->
                source = benchmarkSource
            }
        }

        arguments?.let {
            @Suppress("DEPRECATION")
            (it.getSerializable(BENCHMARK_WORKOUT_DATA_MODEL_KEY) as WorkoutSummary?)?.let { workoutSummary ->
                viewModel.setWorkoutSummary(workoutSummary)
            }
        }

        analyticsViewId = arguments?.getString(BENCHMARK_ANALYTICS_VIEW_ID_KEY)

        leaderboardController = BenchmarkLeaderboardController(viewModel.benchmarkConfig().scoreType())
    }

    override fun onCreateView(
        inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?
    ): View? {
        binding = FragmentBenchmarkBinding.inflate(inflater, group, false)
        val root = binding?.root
        return root
    }

    /**
     * Start-on-hit screens log their own close event in addition to the general benchmark-closed
     * event.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (source == BenchmarkSource.START_ON_HIT) {
            AnalyticsManager.logStartOnHitClosed(
                viewModel.benchmarkConfig().scoreType(),
                analyticsViewId
            )
        }

        AnalyticsManager.logBenchmarkClosed(
            viewModel.benchmarkConfig().scoreType(),
            analyticsViewId
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops any leftover smoothScrollTo listeners and the binding reference along with the
        // destroyed view.
        binding?.leaderboardList?.clearOnScrollListeners()
        binding = null
    }

    /**
     * Shows skeletons until the first benchmark arrives, observes the plan and the benchmark with
     * the view's lifecycle, sets up live scores, and sets the title and close button.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(
            view, bundle
        )

        // A first view creation builds the lists and animates the skeletons; a recreation with
        // loaded data goes straight to content.
        dataLoaded = viewModel.isDataLoaded()

        if (dataLoaded) {
            hideSkeletons()
        } else {
            setupLists(true)
            showSkeletons()
        }

        viewModel.userPlan().observe(viewLifecycleOwner) { plan ->
            onUserPlanChanged(plan)
        }

        viewModel.benchmark().observe(viewLifecycleOwner) { benchmark ->
            onBenchmarkChanged(benchmark)
        }

        // Live sources set up the score view at once with live players; the analytics graph waits
        // for the benchmark in onBenchmarkChanged.
        if (BenchmarkSource.isLive(source)) {
            binding?.playersScoreView?.let { scoreView ->
                scoreView.setup(
                    viewModel.livePlayers(requireContext()),
                    selectedStation,
                    playersScoreListener
                )
            }
            binding?.playersScoreView?.show()
        }

        // A null title keeps the layout's text.
        viewModel.benchmarkConfig().title()
            ?.let {
                binding?.titleText?.text = it
            }

        binding?.closeButton?.setOnClickListener { closeBenchmark() }
    }
}
