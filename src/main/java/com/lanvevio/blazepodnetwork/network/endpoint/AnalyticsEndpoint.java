/*
 * Retrofit definitions for analytics covering score history, filters, the dashboard, per-activity
 * lists and graphs, counts and benchmarks. Every method returns a Call of BPResponse for the
 * caller to execute or enqueue. Where tz_offset appears it is a primitive int and always sent,
 * while boxed dates, player, offset and search are dropped when null. QueryMap parameters append
 * caller-supplied extra query pairs. Tag attaches a CustomTimeoutRequest to the OkHttp request,
 * where interceptors can read it with tag(CustomTimeoutRequest.class).
 */
package com.lanvevio.blazepodnetwork.network.endpoint;

public interface AnalyticsEndpoint {
    
    /**
     * Takes no arguments.
     */
    @retrofit2.http.GET(value = "v3/analytics/filters")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPAnalyticsFilters>> getFilters();
    
    /**
     * Offset-paged score history. The extra map adds arbitrary query pairs; for example, {"k":
     * "v"} sends k=v alongside the named queries.
     */
    @retrofit2.http.GET(value = "v3/analytics/score_history")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPScoreHistoryPagingPayload>> getScoreHistory(@retrofit2.http.Query(value = "tz_offset")
    int tz_offset, @retrofit2.http.Query(value = "offset")
    java.lang.Integer offset, @retrofit2.http.Query(value = "player")
    java.lang.String player, @retrofit2.http.Query(value = "start_date")
    java.lang.Long start_date, @retrofit2.http.Query(value = "end_date")
    java.lang.Long end_date, @retrofit2.http.Query(value = "search")
    java.lang.String search, @retrofit2.http.QueryMap()
    java.util.Map<java.lang.String, java.lang.String> extraParamsQuery);
    
    /**
     * Same filters as getScoreHistory, plus activities_type and minus offset; the payload is a
     * list of strings.
     */
    @retrofit2.http.GET(value = "v3/analytics/filters/dates")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<java.util.List<java.lang.String>>> getFilterDates(@retrofit2.http.Query(value = "tz_offset")
    int tz_offset, @retrofit2.http.Query(value = "player")
    java.lang.String player, @retrofit2.http.Query(value = "activities_type")
    java.lang.String activities_type, @retrofit2.http.Query(value = "start_date")
    java.lang.Long start_date, @retrofit2.http.Query(value = "end_date")
    java.lang.Long end_date, @retrofit2.http.Query(value = "search")
    java.lang.String search, @retrofit2.http.QueryMap()
    java.util.Map<java.lang.String, java.lang.String> extraParamsQuery);
    
    /**
     * Adds email and withColors to the score-history filters. withColors is primitive and
     * therefore always sent, and the request carries a CustomTimeoutRequest tag, as
     * getActivityList does.
     */
    @retrofit2.http.GET(value = "v3/analytics/score_history/export")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPExportResult>> exportScoreHistory(@retrofit2.http.Query(value = "tz_offset")
    int tz_offset, @retrofit2.http.Query(value = "email")
    java.lang.String email, @retrofit2.http.Query(value = "player")
    java.lang.String player, @retrofit2.http.Query(value = "start_date")
    java.lang.Long start_date, @retrofit2.http.Query(value = "end_date")
    java.lang.Long end_date, @retrofit2.http.Query(value = "search")
    java.lang.String search, @retrofit2.http.Query(value = "withColors")
    boolean withColors, @retrofit2.http.QueryMap()
    java.util.Map<java.lang.String, java.lang.String> extraParamsQuery, @retrofit2.http.Tag()
    com.lanvevio.blazepodnetwork.network.CustomTimeoutRequest requestTimeout);
    
    /**
     * Marked with EndpointFlag. Unlike the list calls, it takes no tz_offset, search or extra
     * query map.
     */
    @com.lanvevio.blazepodnetwork.network.EndpointFlag
    @retrofit2.http.GET(value = "v3/analytics/dashboard")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPAnalyticsDashboard>> getDashboard(@retrofit2.http.Query(value = "start_date")
    java.lang.Long start_date, @retrofit2.http.Query(value = "end_date")
    java.lang.Long end_date, @retrofit2.http.Query(value = "player")
    java.lang.String player);
    
    /**
     * Deletes one score by id; the payload is a string-to-string map.
     */
    @retrofit2.http.DELETE(value = "v3/analytics/score_history/{scoreId}")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<java.util.Map<java.lang.String, java.lang.String>>> deleteScore(@retrofit2.http.Path(value = "scoreId")
    java.lang.String scoreId);
    
    /**
     * The most parameterized call here. page_size and graph_page_size are separate boxed sizes,
     * and null ones are omitted.
     */
    @retrofit2.http.GET(value = "v3/analytics/dashboard/list/{activitiesType}")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPActivityAnalyticsList>> getActivityList(@retrofit2.http.Path(value = "activitiesType")
    java.lang.String activitiesType, @retrofit2.http.Query(value = "tz_offset")
    int tz_offset, @retrofit2.http.Query(value = "period")
    java.lang.String period, @retrofit2.http.Query(value = "start_date")
    java.lang.Long start_date, @retrofit2.http.Query(value = "end_date")
    java.lang.Long end_date, @retrofit2.http.Query(value = "player")
    java.lang.String player, @retrofit2.http.Query(value = "offset")
    java.lang.Integer offset, @retrofit2.http.Query(value = "page_size")
    java.lang.Integer page_size, @retrofit2.http.Query(value = "graph_page_size")
    java.lang.Integer graph_page_size, @retrofit2.http.Query(value = "search")
    java.lang.String search, @retrofit2.http.QueryMap()
    java.util.Map<java.lang.String, java.lang.String> extraParamsQuery, @retrofit2.http.Tag()
    com.lanvevio.blazepodnetwork.network.CustomTimeoutRequest requestTimeout);
    
    /**
     * Takes search, dates, player, activities_type and the extra map, but no tz_offset or paging.
     */
    @retrofit2.http.GET(value = "v3/analytics/count")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPListCount>> getActivityCount(@retrofit2.http.Query(value = "search")
    java.lang.String search, @retrofit2.http.Query(value = "start_date")
    java.lang.Long start_date, @retrofit2.http.Query(value = "end_date")
    java.lang.Long end_date, @retrofit2.http.Query(value = "player")
    java.lang.String player, @retrofit2.http.Query(value = "activities_type")
    java.lang.String activities_type, @retrofit2.http.QueryMap()
    java.util.Map<java.lang.String, java.lang.String> extraParamsQuery);
    
    /**
     * getActivityList's path narrowed to one activityId. It pages with offset and graph_page_size
     * but has no page_size, search or extra map.
     */
    @retrofit2.http.GET(value = "v3/analytics/dashboard/list/{activitiesType}/{activityId}")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPGraphPage>> getActivityGraph(@retrofit2.http.Path(value = "activitiesType")
    java.lang.String activitiesType, @retrofit2.http.Path(value = "activityId")
    java.lang.String activityId, @retrofit2.http.Query(value = "tz_offset")
    int tz_offset, @retrofit2.http.Query(value = "period")
    java.lang.String period, @retrofit2.http.Query(value = "start_date")
    java.lang.Long start_date, @retrofit2.http.Query(value = "end_date")
    java.lang.Long end_date, @retrofit2.http.Query(value = "player")
    java.lang.String player, @retrofit2.http.Query(value = "offset")
    java.lang.Integer offset, @retrofit2.http.Query(value = "graph_page_size")
    java.lang.Integer graph_page_size);
    
    /**
     * The path sits under v3/content rather than v3/analytics. score_id and player_id are dropped
     * when null.
     */
    @retrofit2.http.GET(value = "v3/content/benchmark/{content_id}")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPBenchmark>> getBenchmark(@retrofit2.http.Path(value = "content_id")
    java.lang.String contentId, @retrofit2.http.Query(value = "score_id")
    java.lang.String scoreId, @retrofit2.http.Query(value = "player_id")
    java.lang.String playerId);
    
    /**
     * POST with a BPScoreHistory body. with_benchmarks is a primitive boolean, so it is always
     * sent as true or false.
     */
    @retrofit2.http.POST(value = "v3/analytics/score_history/{scoreId}")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPScoreHistoryResponse>> updateScore(@retrofit2.http.Path(value = "scoreId")
    java.lang.String scoreId, @retrofit2.http.Query(value = "with_benchmarks")
    boolean isBenchmarkNeeded, @retrofit2.http.Body()
    com.lanvevio.blazepodnetwork.model.BPScoreHistory body);
    
    /**
     * Each playerIds element becomes its own player_ids parameter; for example, {"a", "b"} sends
     * two. The result maps string keys to BPTestBenchmark.
     */
    @retrofit2.http.GET(value = "v3/analytics/score_history/benchmarks")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<java.util.Map<java.lang.String, com.lanvevio.blazepodnetwork.model.BPTestBenchmark>>> getBenchmarks(@retrofit2.http.Query(value = "guid")
    java.lang.String activityId, @retrofit2.http.Query(value = "player_ids")
    java.lang.String[] playerIds, @retrofit2.http.Query(value = "before")
    java.lang.Long before);
}
