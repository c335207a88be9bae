package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import dh.c_2

/**
 * Holds one filter list per analytics tab plus the selectable players; every list is non-null.
 */
@DataHashUtil
data class BPAnalyticsFilters(
    @c_2("player_filter")
    val playerFilter: List<BPPlayer>,
    @c_2("score_history_filters")
    val scoreHistoryFilters: List<BPFiltersGroup>,
    @c_2("activities_filters")
    val activitiesFilters: List<BPFiltersGroup>,
    @c_2("tests_filters")
    val testsFilters: List<BPFiltersGroup>
)
