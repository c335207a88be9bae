/*
 * Holds the benchmark screen's views as typed fields, filled once by inflate from ids in the
 * layout. The views fall into a few groups: the header, the players' score card, three community
 * cards that each pair with a skeleton image, the score mark texts, the two leaderboard lists with
 * their empty state, and the upgrade and share controls. The layout's ids are snake_case and the
 * fields are camelCase, and the only link between an id and a field is the position of its lookup
 * in inflate.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.benchmark.benchmarkPlayersScoreView.BenchmarkPlayersScoreView
import co.lanvevio.lanvevio.ui.benchmark.community.BenchmarkCommunityView

/** The views of the benchmark screen (layout fragment_benchmark). */
class FragmentBenchmarkBinding private constructor(
    val root: View,
    val titleText: TextView,
    val closeButton: View,
    val playersScoreCard: View,
    val playersScoreView: BenchmarkPlayersScoreView,
    val graphSkeletonImage: ImageView,
    val communityView: BenchmarkCommunityView,
    val communityCardFirst: View,
    val communitySkeletonImageFirst: ImageView,
    val communityCardSecond: View,
    val communitySkeletonImageSecond: ImageView,
    val communityCardThird: View,
    val communitySkeletonImageThird: ImageView,
    val skeletonGroup: View,
    val skeletonImage: ImageView,
    val scoreMarksLayout: View,
    val singleScoreMarkText: TextView,
    val scoreMarkTextFirst: TextView,
    val scoreMarkTextSecond: TextView,
    val scoreMarkTextThird: TextView,
    val scoreMarkTextFourth: TextView,
    val leaderboardList: RecyclerView,
    val emptyLeaderboardList: RecyclerView,
    val emptyStateLayout: View,
    val emptyStateImage: View,
    val emptyStateTitle: TextView,
    val emptyStateText: TextView,
    val upgradeButton: View,
    val shareLeaderboardLayout: View,
    val shareLeaderboardButton: View,
    val shareLayout: View,
    val shareButton: View
) {
    companion object {
        /**
         * JvmStatic lets Java callers write FragmentBenchmarkBinding.inflate(...) without going
         * through Companion.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentBenchmarkBinding {
            // parent supplies the layout params, and attachToParent goes straight to the inflater,
            // unlike FragmentAnalyticsFilteredScoresBinding, which adds the view itself.
            val root = inflater.inflate(R.layout.fragment_benchmark, parent, attachToParent)
            // Root comes first, then 31 lookups matched to the constructor by position. Swapping
            // two lines of the same view type, such as scoreMarkTextFirst and scoreMarkTextSecond,
            // still compiles but wires the wrong view to each field.
            return FragmentBenchmarkBinding(
                root,
                root.findViewById(R.id.title_text),
                root.findViewById(R.id.close_button),
                root.findViewById(R.id.players_score_card),
                root.findViewById(R.id.players_score_view),
                root.findViewById(R.id.graph_skeleton_image),
                root.findViewById(R.id.community_view),
                root.findViewById(R.id.community_card_first),
                root.findViewById(R.id.community_skeleton_image_first),
                root.findViewById(R.id.community_card_second),
                root.findViewById(R.id.community_skeleton_image_second),
                root.findViewById(R.id.community_card_third),
                root.findViewById(R.id.community_skeleton_image_third),
                root.findViewById(R.id.skeleton_group),
                root.findViewById(R.id.skeleton_image),
                root.findViewById(R.id.score_marks_layout),
                root.findViewById(R.id.single_score_mark_text),
                root.findViewById(R.id.score_mark_text_first),
                root.findViewById(R.id.score_mark_text_second),
                root.findViewById(R.id.score_mark_text_third),
                root.findViewById(R.id.score_mark_text_fourth),
                root.findViewById(R.id.leaderboard_list),
                root.findViewById(R.id.empty_leaderboard_list),
                root.findViewById(R.id.empty_state_layout),
                root.findViewById(R.id.empty_state_image),
                root.findViewById(R.id.empty_state_title),
                root.findViewById(R.id.empty_state_text),
                root.findViewById(R.id.upgrade_button),
                root.findViewById(R.id.share_leaderboard_layout),
                root.findViewById(R.id.share_leaderboard_button),
                root.findViewById(R.id.share_layout),
                root.findViewById(R.id.share_button)
            )
        }
    }
}
