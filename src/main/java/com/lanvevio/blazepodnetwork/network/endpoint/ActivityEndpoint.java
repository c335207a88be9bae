/*
 * Retrofit definitions for content endpoints covering activities, sharing, collections, feeds,
 * lists, likes, favorites and filters. Every v3 path returns a Call of BPResponse, which the
 * caller runs with execute or enqueue. Every v4 path wraps its payload in
 * BPSuccessResponseWrapper, and all v4 methods except getHome are Kotlin suspend functions (the
 * trailing Continuation) that yield retrofit2.Response directly. Boxed query arguments are left
 * out of the URL when null, while primitive ones are always sent. A few methods carry the
 * runtime-retained EndpointFlag, which reflection can read from the Method.
 */
package com.lanvevio.blazepodnetwork.network.endpoint;

public interface ActivityEndpoint {
    
    /**
     * Takes no parameters and returns the interests payload inside BPResponse. Marked with
     * EndpointFlag, as are getHome, getTests and getContentFilters.
     */
    @com.lanvevio.blazepodnetwork.network.EndpointFlag
    @retrofit2.http.GET(value = "v3/common/interests")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPInterestsPayload>> getInterests();
    
    /**
     * POSTs a whole BPActivity as the JSON body. updateActivity and deleteActivity address an
     * existing activity by guid under this same path.
     */
    @retrofit2.http.POST(value = "v3/content/activity")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPActivity>> createActivity(@retrofit2.http.Body()
    com.lanvevio.blazepodnetwork.model.BPActivity activity);
    
    /**
     * Still a Call even though it sits under v4. Both queries are boxed, so null for asAdmin or
     * role drops that parameter instead of sending an empty value.
     */
    @com.lanvevio.blazepodnetwork.network.EndpointFlag
    @retrofit2.http.GET(value = "v4/content/home")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPSuccessResponseWrapper<com.lanvevio.blazepodnetwork.model.BPContentHomePayloads>> getHome(@retrofit2.http.Query(value = "asAdmin")
    java.lang.Boolean asAdmin, @retrofit2.http.Query(value = "role")
    java.lang.String role);
    
    /**
     * POST with no body; the content id goes into the path, URL-encoded by Retrofit, and the
     * payload is a plain string.
     */
    @retrofit2.http.POST(value = "v3/content/content/{content_id}/leaderboard")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<java.lang.String>> postLeaderboard(@retrofit2.http.Path(value = "content_id")
    java.lang.String contentId);
    
    /**
     * group is a primitive int, so it is always in the path. Each filter element becomes its own
     * filters[] parameter; for example, {3, 7} yields two. A null array, search or offset leaves
     * that parameter out.
     */
    @retrofit2.http.GET(value = "v3/content/list/{list}/group/{group}")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPContentHomePayloads>> getContentGroup(@retrofit2.http.Path(value = "list")
    java.lang.String list, @retrofit2.http.Path(value = "group")
    int group, @retrofit2.http.Query(value = "filters[]")
    java.lang.Integer[] filter, @retrofit2.http.Query(value = "search")
    java.lang.String search, @retrofit2.http.Query(value = "offset")
    java.lang.Integer offset);
    
    /**
     * PUT sends the full BPActivity for guid, whereas updateActivityMedia sends only a
     * BPActivityMediaUpdate to the media sub-path.
     */
    @retrofit2.http.PUT(value = "v3/content/activity/{guid}")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPActivity>> updateActivity(@retrofit2.http.Path(value = "guid")
    java.lang.String guid, @retrofit2.http.Body()
    com.lanvevio.blazepodnetwork.model.BPActivity activity);
    
    /**
     * Same guid, but it targets the media sub-resource, so the body is the narrower media update
     * type.
     */
    @retrofit2.http.PUT(value = "v3/content/activity/{guid}/media")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPActivity>> updateActivityMedia(@retrofit2.http.Path(value = "guid")
    java.lang.String guid, @retrofit2.http.Body()
    com.lanvevio.blazepodnetwork.model.BPActivityMediaUpdate media);
    
    /**
     * Shares its path with updateShareConsume. This POST sends BPCollectionsIds, while that PUT
     * sends BPShareStatusRequest, and both return a BPActivity.
     */
    @retrofit2.http.POST(value = "v3/content/activity/{activity_id}/share/consume")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPActivity>> consumeShare(@retrofit2.http.Path(value = "activity_id")
    java.lang.String activityId, @retrofit2.http.Body()
    com.lanvevio.blazepodnetwork.model.BPCollectionsIds collectionsIds);
    
    /**
     * Only the HTTP method and body type separate this call from consumeShare.
     */
    @retrofit2.http.PUT(value = "v3/content/activity/{activity_id}/share/consume")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPActivity>> updateShareConsume(@retrofit2.http.Path(value = "activity_id")
    java.lang.String activityId, @retrofit2.http.Body()
    com.lanvevio.blazepodnetwork.model.BPShareStatusRequest body);
    
    /**
     * offset pages through the share list; a null offset omits the parameter.
     */
    @retrofit2.http.GET(value = "v3/content/activity/{activity_id}/share/list")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPShareUsers>> getShareUsers(@retrofit2.http.Path(value = "activity_id")
    java.lang.String activityId, @retrofit2.http.Query(value = "offset")
    java.lang.Integer offset);
    
    /**
     * Same path shape as getListPage, but a v3 Call with an extra main_filter query. For example,
     * main_filter null with filter {2} and every other argument null sends a single filters[]
     * parameter.
     */
    @retrofit2.http.GET(value = "v3/content/list/{list}/{content_type}")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPPagingPayload>> getContentList(@retrofit2.http.Path(value = "list")
    java.lang.String list, @retrofit2.http.Path(value = "content_type")
    java.lang.String contentType, @retrofit2.http.Query(value = "main_filter")
    java.lang.Integer main_filter, @retrofit2.http.Query(value = "filters[]")
    java.lang.Integer[] filter, @retrofit2.http.Query(value = "search")
    java.lang.String search, @retrofit2.http.Query(value = "offset")
    java.lang.Integer offset, @retrofit2.http.Query(value = "asAdmin")
    java.lang.Boolean asAdmin);
    
    /**
     * fromShared is a primitive boolean, so from_shared is always sent as true or false, unlike
     * the nullable queries elsewhere.
     */
    @retrofit2.http.GET(value = "v3/content/collections/add_content")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<java.util.List<com.lanvevio.blazepodnetwork.model.BPBaseCollection>>> getCollectionsForContent(@retrofit2.http.Query(value = "content_id")
    java.lang.String contentId, @retrofit2.http.Query(value = "from_shared")
    boolean fromShared);
    
    /**
     * Suspend call with no parameters. A non-2xx reply still returns a Response, so callers check
     * isSuccessful before reading body.
     */
    @retrofit2.http.GET(value = "v4/common/client_status")
    public java.lang.Object getClientStatus(kotlin.coroutines.Continuation<? super retrofit2.Response<com.lanvevio.blazepodnetwork.model.BPSuccessResponseWrapper<com.lanvevio.blazepodnetwork.model.BPVersionBlockStatus>>> continuation);
    
    /**
     * Suspend v4 fetch of one activity by id, awaited in a coroutine instead of executed as a
     * Call.
     */
    @retrofit2.http.GET(value = "v4/content/activity/{activity_id}")
    public java.lang.Object getActivityAsync(@retrofit2.http.Path(value = "activity_id")
    java.lang.String activityId, kotlin.coroutines.Continuation<? super retrofit2.Response<com.lanvevio.blazepodnetwork.model.BPSuccessResponseWrapper<com.lanvevio.blazepodnetwork.model.BPActivity>>> continuation);
    
    /**
     * PUT shares this path and body type with postCollection's POST; only the POST takes asAdmin.
     */
    @retrofit2.http.PUT(value = "v4/content/collections/{collection_id}")
    public java.lang.Object updateCollection(@retrofit2.http.Path(value = "collection_id")
    java.lang.String collectionId, @retrofit2.http.Body()
    com.lanvevio.blazepodnetwork.model.BPCollectionCreateParams collection, kotlin.coroutines.Continuation<? super retrofit2.Response<com.lanvevio.blazepodnetwork.model.BPSuccessResponseWrapper<com.lanvevio.blazepodnetwork.model.BPCollectionData>>> continuation);
    
    /**
     * asAdmin is boxed, so a null value leaves it off the URL.
     */
    @retrofit2.http.POST(value = "v4/content/collections/{collection_id}")
    public java.lang.Object postCollection(@retrofit2.http.Path(value = "collection_id")
    java.lang.String collectionId, @retrofit2.http.Body()
    com.lanvevio.blazepodnetwork.model.BPCollectionCreateParams collection, @retrofit2.http.Query(value = "asAdmin")
    java.lang.Boolean asAdmin, kotlin.coroutines.Continuation<? super retrofit2.Response<com.lanvevio.blazepodnetwork.model.BPSuccessResponseWrapper<com.lanvevio.blazepodnetwork.model.BPCollectionData>>> continuation);
    
    /**
     * The same BPIsFavorite type serves as both the request body and the response payload.
     */
    @retrofit2.http.PUT(value = "v4/content/contents/{id}/favorite")
    public java.lang.Object setFavorite(@retrofit2.http.Path(value = "id")
    java.lang.String activityId, @retrofit2.http.Body()
    com.lanvevio.blazepodnetwork.model.BPIsFavorite isFavorite, kotlin.coroutines.Continuation<? super retrofit2.Response<com.lanvevio.blazepodnetwork.model.BPSuccessResponseWrapper<com.lanvevio.blazepodnetwork.model.BPIsFavorite>>> continuation);
    
    /**
     * Gson serializes the body as {"is_like": true} or {"is_like": false}; the reply payload is
     * BPContentLikeStats.
     */
    @retrofit2.http.PUT(value = "v4/content/contents/{id}/like")
    public java.lang.Object setLike(@retrofit2.http.Path(value = "id")
    java.lang.String activityId, @retrofit2.http.Body()
    com.lanvevio.blazepodnetwork.model.ContentLikeRequest likeParamsBody, kotlin.coroutines.Continuation<? super retrofit2.Response<com.lanvevio.blazepodnetwork.model.BPSuccessResponseWrapper<com.lanvevio.blazepodnetwork.model.BPContentLikeStats>>> continuation);
    
    /**
     * offset pages the collection data; a null offset or asAdmin is omitted.
     */
    @retrofit2.http.GET(value = "v4/content/collections/{collection_id}")
    public java.lang.Object getCollection(@retrofit2.http.Path(value = "collection_id")
    java.lang.String collectionId, @retrofit2.http.Query(value = "offset")
    java.lang.Integer offset, @retrofit2.http.Query(value = "asAdmin")
    java.lang.Boolean asAdmin, kotlin.coroutines.Continuation<? super retrofit2.Response<com.lanvevio.blazepodnetwork.model.BPSuccessResponseWrapper<com.lanvevio.blazepodnetwork.model.BPCollectionData>>> continuation);
    
    /**
     * PUT with no body, carrying both ids in the path. addCollectionContent uses POST on the
     * identical path, so the HTTP method alone distinguishes the two calls.
     */
    @retrofit2.http.PUT(value = "v4/content/collections/{collection_id}/content/{content_id}")
    public java.lang.Object removeCollectionContent(@retrofit2.http.Path(value = "collection_id")
    java.lang.String collectionId, @retrofit2.http.Path(value = "content_id")
    java.lang.String contentId, kotlin.coroutines.Continuation<? super retrofit2.Response<com.lanvevio.blazepodnetwork.model.BPSuccessResponseWrapper<com.lanvevio.blazepodnetwork.model.BPCollectionData>>> continuation);
    
    /**
     * Pages with a cursor string instead of an offset. A null cursor, asAdmin, filter or search
     * leaves that parameter off.
     */
    @retrofit2.http.GET(value = "v4/content/feed/{feed_type}/{content_type}")
    public java.lang.Object getFeed(@retrofit2.http.Path(value = "feed_type")
    java.lang.String feedType, @retrofit2.http.Path(value = "content_type")
    java.lang.String contentType, @retrofit2.http.Query(value = "asAdmin")
    java.lang.Boolean asAdmin, @retrofit2.http.Query(value = "filters[]")
    java.lang.Integer[] filter, @retrofit2.http.Query(value = "cursor")
    java.lang.String cursor, @retrofit2.http.Query(value = "search")
    java.lang.String search, kotlin.coroutines.Continuation<? super retrofit2.Response<com.lanvevio.blazepodnetwork.model.BPSuccessResponseWrapper<com.lanvevio.blazepodnetwork.model.BPContentHomePayloads>>> continuation);
    
    /**
     * getFeed's path plus /count, taking only filters and search, with no asAdmin or cursor.
     */
    @retrofit2.http.GET(value = "v4/content/feed/{feed_type}/{content_type}/count")
    public java.lang.Object getFeedCount(@retrofit2.http.Path(value = "feed_type")
    java.lang.String feedType, @retrofit2.http.Path(value = "content_type")
    java.lang.String contentType, @retrofit2.http.Query(value = "filters[]")
    java.lang.Integer[] filter, @retrofit2.http.Query(value = "search")
    java.lang.String search, kotlin.coroutines.Continuation<? super retrofit2.Response<com.lanvevio.blazepodnetwork.model.BPSuccessResponseWrapper<com.lanvevio.blazepodnetwork.model.BPListCount>>> continuation);
    
    /**
     * Takes the same filters[], search and asAdmin as getListPage on that path plus /count, but no
     * offset.
     */
    @retrofit2.http.GET(value = "v4/content/list/{list_type}/{content_type}/count")
    public java.lang.Object getContentCount(@retrofit2.http.Path(value = "list_type")
    java.lang.String listType, @retrofit2.http.Path(value = "content_type")
    java.lang.String contentType, @retrofit2.http.Query(value = "filters[]")
    java.lang.Integer[] filter, @retrofit2.http.Query(value = "search")
    java.lang.String search, @retrofit2.http.Query(value = "asAdmin")
    java.lang.Boolean asAdmin, kotlin.coroutines.Continuation<? super retrofit2.Response<com.lanvevio.blazepodnetwork.model.BPSuccessResponseWrapper<com.lanvevio.blazepodnetwork.model.BPListCount>>> continuation);
    
    /**
     * Offset-based page of a list. Each filter element becomes a separate filters[] query, and any
     * null boxed argument is dropped.
     */
    @retrofit2.http.GET(value = "v4/content/list/{list_type}/{content_type}")
    public java.lang.Object getListPage(@retrofit2.http.Path(value = "list_type")
    java.lang.String listType, @retrofit2.http.Path(value = "content_type")
    java.lang.String contentType, @retrofit2.http.Query(value = "filters[]")
    java.lang.Integer[] filter, @retrofit2.http.Query(value = "search")
    java.lang.String search, @retrofit2.http.Query(value = "offset")
    java.lang.Integer offset, @retrofit2.http.Query(value = "asAdmin")
    java.lang.Boolean asAdmin, kotlin.coroutines.Continuation<? super retrofit2.Response<com.lanvevio.blazepodnetwork.model.BPSuccessResponseWrapper<com.lanvevio.blazepodnetwork.model.BPPagingPayload>>> continuation);
    
    /**
     * v3 Call with no parameters, marked with EndpointFlag.
     */
    @com.lanvevio.blazepodnetwork.network.EndpointFlag
    @retrofit2.http.GET(value = "v3/content/tests")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPContentHomePayloads>> getTests();
    
    /**
     * Only the activity id is sent, in the path, with no body or query.
     */
    @retrofit2.http.GET(value = "v3/content/activity/{activity_id}/share/link")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPActivityShareLink>> getShareLink(@retrofit2.http.Path(value = "activity_id")
    java.lang.String activityId);
    
    /**
     * Suspend call marked with EndpointFlag, taking no arguments besides the continuation.
     */
    @com.lanvevio.blazepodnetwork.network.EndpointFlag
    @retrofit2.http.GET(value = "v4/common/filters")
    public java.lang.Object getContentFilters(kotlin.coroutines.Continuation<? super retrofit2.Response<com.lanvevio.blazepodnetwork.model.BPSuccessResponseWrapper<com.lanvevio.blazepodnetwork.model.BPFiltersDataPayload>>> continuation);
    
    /**
     * DELETE on the same guid path that updateActivity PUTs to; the payload is typed as
     * BPActivity.
     */
    @retrofit2.http.DELETE(value = "v3/content/activity/{guid}")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<com.lanvevio.blazepodnetwork.model.BPActivity>> deleteActivity(@retrofit2.http.Path(value = "guid")
    java.lang.String guid);
    
    /**
     * v3 DELETE on collections, while the get, update and post calls for a collection use v4
     * paths; the payload is a Boolean.
     */
    @retrofit2.http.DELETE(value = "v3/content/collections/{collection_id}")
    public retrofit2.Call<com.lanvevio.blazepodnetwork.model.BPResponse<java.lang.Boolean>> deleteCollection(@retrofit2.http.Path(value = "collection_id")
    java.lang.String collectionId);

    /**
     * POST with no body on the path that removeCollectionContent PUTs to; returns
     * BPCollectionData.
     */
    @retrofit2.http.POST(value = "v4/content/collections/{collection_id}/content/{content_id}")
    public java.lang.Object addCollectionContent(@retrofit2.http.Path(value = "collection_id")
    java.lang.String collectionId, @retrofit2.http.Path(value = "content_id")
    java.lang.String contentId, kotlin.coroutines.Continuation<? super retrofit2.Response<com.lanvevio.blazepodnetwork.model.BPSuccessResponseWrapper<com.lanvevio.blazepodnetwork.model.BPCollectionData>>> continuation);
}
