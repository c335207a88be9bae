/*
 * Lists the filter options analytics offers: the players, plus filter groups for score history,
 * activities and tests. Gson reads each from its snake_case key.
 */
package com.lanvevio.blazepodnetwork.model

import com.google.gson.annotations.SerializedName as JsonKey
import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPAnalyticsFilters(
    @JsonKey("player_filter")
    val playerFilter: List<BPPlayer>,
    @JsonKey("score_history_filters")
    val scoreHistoryFilters: List<BPFiltersGroup>,
    @JsonKey("activities_filters")
    val activitiesFilters: List<BPFiltersGroup>,
    @JsonKey("tests_filters")
    val testsFilters: List<BPFiltersGroup>
)
