/*
 * Carries the analytics filter options as Gson reads them: a list of players, plus three lists of
 * filter groups for score history, activities and tests.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

@DataHashUtil
data class BPAnalyticsFilters(
    @SerializedName("player_filter")
    val playerFilter: List<BPPlayer>,
    @SerializedName("score_history_filters")
    val scoreHistoryFilters: List<BPFiltersGroup>,
    @SerializedName("activities_filters")
    val activitiesFilters: List<BPFiltersGroup>,
    @SerializedName("tests_filters")
    val testsFilters: List<BPFiltersGroup>
)
