package co.lanvevio.lanvevio.ui.score_history

import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.main.fragment.ErrorStateModel
import co.lanvevio.lanvevio.ui.main.fragment.LoadingItemModel
import co.lanvevio.lanvevio.ui.main.fragment.SmallAnalyticsHomeModel
import com.airbnb.epoxy.EpoxyController
import com.lanvevio.blazepodnetwork.model.BPScoreHistoryGroup
import app.epoxy.text.NetworkErrorModel
import app.activity.DataSource
import app.activity.WorkoutSummary

/**
 * Epoxy controller that builds the grouped score history list: a skeleton while there is no data,
 * date headers with score items, an empty state, and a trailing loading indicator while [loading] is set.
 */
class ScoresController() : EpoxyController() {

    var workoutClickListener: ScoreHistoryListener? = null

    /** Grouped scores to render (date headers + items). Setting this triggers a rebuild. */
    var activitiesScores: List<BPScoreHistoryGroup>? = null
        set(value) {
            field = value
            requestModelBuild()
        }

    /** When true, appends a [LoadingItemModel] at the end. Setting this triggers a rebuild. */
    var loading = false
        set(value) {
            field = value
            requestModelBuild()
        }
    /** Source of the current data load; selects the empty state. */
    var responseSource: DataSource? = null

    /**
     * Null data means loading has not finished, so a skeleton is shown. Data where every group is
     * empty gets the empty state instead.
     */
    override fun buildModels() {
        val data = activitiesScores
        if (data == null) buildSkeleton()
        else if (data?.any{ !it.items.isNullOrEmpty() } == true){
            var prevGroupDate: String? = null
            for (group in data) {
                val weekDay: String? = group.weekday
                val weekDate: String? = group.dateString
                // One header per date
                if (!(prevGroupDate == weekDate) && weekDay != null && weekDate != null && group.items.isNotEmpty()) {
                    ScoreHeaderModel_()
                        .id(group.hashCode())
                        .titleText(weekDay)
                        .valueText(weekDate)
                        .addTo(this)
                    prevGroupDate = weekDate
                }

                for (item in group.items) {
                    // Null items are skipped. The ID is the score ID, so duplicate score IDs
                    // across groups would clash as Epoxy model IDs.
                    item?.let {group ->
                        val model = WorkoutSummary(group)
                        SmallAnalyticsHomeModel()
                            .id(group.scoreId)
                            .workoutData(model)
                            .workoutListener { workoutClickListener?.onWorkoutClick(model) }
                            .addTo(this)
                    }

                }
            }
        } else {
            buildEmptyModels()
        }
        if (loading) {
            // The fixed IDs here and in the empty states must not collide with the skeleton IDs
            // 0–9 or with score IDs.
            LoadingItemModel().id(658).addTo(this)
        }
    }

    /** Renders an empty state based on [responseSource]. */
    private fun buildEmptyModels() {
        when (responseSource) {
            DataSource.NETWORK_ERROR -> {
                NetworkErrorModel().id(357).addTo(this)
            }

            // For ERROR, the list stays blank apart from a possible loading item.
            DataSource.ERROR -> {
                // No empty state is shown for a plain error
            }

            else -> {
                ErrorStateModel().also {
                    it.id(987)
                    it.setMaxWidth(R.drawable.ic_emptystate_score_list)
                    it.setSpacing(R.string.empty_screen_my_scores_title)
                    it.setMinWidth(R.string.empty_activity_history_message)
                    add(it)
                }
            }
        }

    }

    private fun buildSkeleton() {
        for (i in 0 until 10) {
            SmallAnalyticsHomeModel()
                .id(i)
                .addTo(this)
        }
    }

}
