/*
 * Singleton facade for the backend. setup must run before any request, because it builds the
 * OkHttp client and Retrofit, assigns the lateinit endpoint interfaces and hands the application
 * to NetworkClient and CacheManager. set then either starts the start-up requests for a signed-in
 * user or clears the caches. Requests reach callers three ways: Retrofit calls enqueued with
 * callbacks that complete a TaskCompletionSource on the main thread, suspend functions that wrap
 * calls in apiCall and return a BPApiResponse, and LiveData or flows read straight from
 * CacheManager. Successful responses update the shared CacheManager maps, and NetworkMonitor
 * reports connectivity through networkAvailable and networkLost.
 */
package com.lanvevio.blazepodnetwork

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonElement
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPErrorMapper
import com.lanvevio.blazepodnetwork.data.BPResponseSource
import com.lanvevio.blazepodnetwork.events.NetworkStatusChangeEvent
import com.lanvevio.blazepodnetwork.logger.BPLogger
import com.lanvevio.blazepodnetwork.managers.CacheManager
import com.lanvevio.blazepodnetwork.managers.CachedDataEvent
import com.lanvevio.blazepodnetwork.managers.NetworkSettings
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPActivityMediaUpdate
import com.lanvevio.blazepodnetwork.model.BPActivityShareStatusCommand
import com.lanvevio.blazepodnetwork.model.BPAnalyticsActivitiesType
import com.lanvevio.blazepodnetwork.model.BPAnalyticsDashboard
import com.lanvevio.blazepodnetwork.model.BPAnalyticsFilters
import com.lanvevio.blazepodnetwork.model.BPAnalyticsPeriodType
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import com.lanvevio.blazepodnetwork.model.BPApiResponseSource
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPBaseCollection
import com.lanvevio.blazepodnetwork.model.BPBenchmark
import com.lanvevio.blazepodnetwork.model.BPCampaign
import com.lanvevio.blazepodnetwork.model.BPCollection
import com.lanvevio.blazepodnetwork.model.BPCollectionCreateParams
import com.lanvevio.blazepodnetwork.model.BPCollectionData
import com.lanvevio.blazepodnetwork.model.BPCollectionsIds
import com.lanvevio.blazepodnetwork.model.BPContentHomePayloads
import com.lanvevio.blazepodnetwork.model.BPContentLikeStats
import com.lanvevio.blazepodnetwork.model.BPContentList
import com.lanvevio.blazepodnetwork.model.BPContentType
import com.lanvevio.blazepodnetwork.model.BPExportResult
import com.lanvevio.blazepodnetwork.model.BPFiltersDataPayload
import com.lanvevio.blazepodnetwork.model.BPFiltersGroup
import com.lanvevio.blazepodnetwork.model.BPInterests
import com.lanvevio.blazepodnetwork.model.BPIsFavorite
import com.lanvevio.blazepodnetwork.model.BPLeaderboardParams
import com.lanvevio.blazepodnetwork.model.BPListCount
import com.lanvevio.blazepodnetwork.model.BPListPagingPayload
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import com.lanvevio.blazepodnetwork.model.BPMembershipBlockType
import com.lanvevio.blazepodnetwork.model.BPMembershipPlan
import com.lanvevio.blazepodnetwork.model.BPMembershipPlanInfo
import com.lanvevio.blazepodnetwork.model.BPMembershipUserPlan
import com.lanvevio.blazepodnetwork.model.BPMyReward
import com.lanvevio.blazepodnetwork.model.BPPagingPayload
import com.lanvevio.blazepodnetwork.model.BPReferral
import com.lanvevio.blazepodnetwork.model.BPReferralLog
import com.lanvevio.blazepodnetwork.model.BPReferralPayout
import com.lanvevio.blazepodnetwork.model.BPReferralPaypalEmail
import com.lanvevio.blazepodnetwork.model.BPReferralShare
import com.lanvevio.blazepodnetwork.model.BPResponse
import com.lanvevio.blazepodnetwork.model.BPScoreHistory
import com.lanvevio.blazepodnetwork.model.BPScoreHistoryPagingPayload
import com.lanvevio.blazepodnetwork.model.BPScoreHistoryResponse
import com.lanvevio.blazepodnetwork.model.BPShareStatusRequest
import com.lanvevio.blazepodnetwork.model.BPShareUsers
import com.lanvevio.blazepodnetwork.model.BPSuccessResponseWrapper
import com.lanvevio.blazepodnetwork.model.BPTestBenchmark
import com.lanvevio.blazepodnetwork.model.BPUserAchievement
import com.lanvevio.blazepodnetwork.model.BPUserConsent
import com.lanvevio.blazepodnetwork.model.BPUserFeatures
import com.lanvevio.blazepodnetwork.model.BPVersionBlockStatus
import com.lanvevio.blazepodnetwork.model.ContentLikeRequest
import com.lanvevio.blazepodnetwork.model.BPFailureParser
import com.lanvevio.blazepodnetwork.model.GeneralErrorFactory
import com.lanvevio.blazepodnetwork.network.AuthInterceptor
import com.lanvevio.blazepodnetwork.network.BPTokenProvider
import com.lanvevio.blazepodnetwork.network.CustomTimeoutRequest
import com.lanvevio.blazepodnetwork.network.NetworkClient
import com.lanvevio.blazepodnetwork.network.NetworkListener
import com.lanvevio.blazepodnetwork.network.NetworkMonitor
import com.lanvevio.blazepodnetwork.network.UserAgentInterceptor
import com.lanvevio.blazepodnetwork.network.endpoint.ActivityEndpoint
import com.lanvevio.blazepodnetwork.network.endpoint.AnalyticsEndpoint
import com.lanvevio.blazepodnetwork.network.endpoint.MembershipEndpoint
import com.lanvevio.blazepodnetwork.network.endpoint.ReferralEndpoint
import com.lanvevio.blazepodnetwork.network.endpoint.UserEndpoint
import com.lanvevio.blazepodnetwork.network.interceptors.RetryInterceptor
import com.lanvevio.blazepodnetwork.network.retry.RetryableRoutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * The app's single entry to the backend API: builds the HTTP stack in [setup], carries the signed-in
 * user's token, keeps the content cache ([CacheManager]) and turns every call into a Task, a LiveData
 * or a suspend result.
 *
 * The base URL is a setting, not part of the code: the system property `lanvevio.api.url` (or the
 * environment variable `LANVEVIO_API_URL`), else the local backend at http://localhost:8080/.
 */
class BPNetwork private constructor() : NetworkListener {

    companion object {
        /**
         * An environment-specific value uses this name plus a dot and the BPNetworkEnv name, and
         * it wins over the plain name.
         */
        const val BASE_URL_PROPERTY = "lanvevio.api.url"
        private const val DEFAULT_BASE_URL = "http://localhost:8080/"
        /**
         * 50 x 1024 x 1024 = 52,428,800 bytes for the HTTP disk cache.
         */
        private const val CACHE_SIZE = 50L * 1024 * 1024

        /**
         * On the JVM the getter is named instance(), because the getInstance() function below
         * would otherwise clash with it. lazy's default synchronized mode gives every thread the
         * same object.
         */
        @get:JvmName("instance")
        val instance: BPNetwork by lazy { BPNetwork() }

        /**
         * Marked JvmStatic so Java code can call BPNetwork.getInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun getInstance(): BPNetwork = instance

        /** The backend base URL for an environment, read from the settings named above. */
        fun baseUrl(env: BPNetworkEnv): String {
            // Lookup order is the environment property, the plain property, the LANVEVIO_API_URL
            // variable, then the default. For an environment named X, lanvevio.api.url.X beats
            // lanvevio.api.url.
            val url = System.getProperty("$BASE_URL_PROPERTY.${env.name}")
                ?: System.getProperty(BASE_URL_PROPERTY)
                ?: System.getenv("LANVEVIO_API_URL")
                ?: DEFAULT_BASE_URL
            return if (url.endsWith("/")) url else "$url/"
        }
    }

    /**
     * The SupervisorJob keeps one failed launch from cancelling the scope or the other jobs; all
     * work here runs on the IO dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Created with this object as its listener, but registered only at the end of setup.
     */
    private val monitor = NetworkMonitor(this)
    /**
     * The endpoints are assigned in setup; touching one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activityApi: ActivityEndpoint
    private lateinit var analyticsApi: AnalyticsEndpoint
    private lateinit var membershipApi: MembershipEndpoint
    private lateinit var userApi: UserEndpoint
    private lateinit var referralApi: ReferralEndpoint
    /**
     * Holds one score-screen listener at a time; setting a new one replaces the old one.
     */
    private var analyticsUpdateCallback: ((Boolean) -> Unit)? = null

    /** Receives the activities video cache size from the privileges. */
    var setupCallback: ((Long) -> Unit)? = null
    /**
     * Null until setup opens the bp_network preferences.
     */
    var prefs: SharedPreferences? = null

    /** Connectivity changes, true when the network came back. */
    val eventChannel = Channel<Boolean>(Channel.CONFLATED)
    /**
     * receiveAsFlow hands each value to only one collector, so two collectors split the events
     * between them.
     */
    val networkConnectionStateChanged: Flow<Boolean> = eventChannel.receiveAsFlow()
    /**
     * Read from CacheManager on every access rather than stored here.
     */
    val cachedDataEvents: Flow<CachedDataEvent> get() = CacheManager.activityFlow

    /**
     * Asked afresh on every read, so two reads can differ.
     */
    val hasNetwork: Boolean get() = hasInternetConnection()

    fun hasInternetConnection(): Boolean = NetworkClient.isNetworkAvailable()

    fun setup(
        context: Context,
        env: BPNetworkEnv,
        appVariant: String,
        appVersion: String,
        logLevel: Int,
        setupCallback: (Long) -> Unit
    ) {
        // Only the application context is kept, not the caller's context. The cast throws if the
        // application context is not an Application.
        val app = context.applicationContext as Application
        this.setupCallback = setupCallback
        analyticsUpdateCallback = null // a screen of an earlier application no longer hears score changes
        prefs = app.getSharedPreferences("bp_network", Context.MODE_PRIVATE)
        NetworkSettings.instance.environment = env
        NetworkSettings.instance.apiKey = appVariant
        NetworkSettings.instance.authToken = appVersion
        NetworkClient.application = app
        CacheManager.application = app
        BPLogger.instance.setup(app)
        BPLogger.instance.setupExtraParams(appVersion)

        // OkHttp runs application interceptors in the order they are added on the way out, and in
        // reverse on the way back. So the auth and user-agent headers are in place before caching,
        // retry and logging see the request, and reordering changes what is cached, retried and
        // logged. The retry routes are given as a lambda, so the regex is built from whatever
        // privileges CacheManager holds when the retry interceptor asks, not when setup ran.
        val client = OkHttpClient.Builder()
            .cache(Cache(File(app.cacheDir, "bp_http_cache"), CACHE_SIZE))
            .addInterceptor(AuthInterceptor())
            .addInterceptor(NetworkClient.authorizationInterceptor)
            .addInterceptor(UserAgentInterceptor())
            .addInterceptor(NetworkClient.customTimeoutInterceptor)
            .addInterceptor(NetworkClient.offlineCacheInterceptor)
            .addInterceptor(NetworkClient.diskCacheFallbackInterceptor)
            .addInterceptor(RetryInterceptor(RetryableRoutes { retryableRoutes() }))
            .addInterceptor(NetworkClient.loggingInterceptor)
            .build()
        // The callback executor posts every Retrofit Callback to the main looper, so all enqueue
        // callbacks in this class run on the main thread.
        val main = Handler(Looper.getMainLooper())
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl(env))
            .client(client)
            .callbackExecutor { main.post(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        // Publishes the built client so clearCache can evict its disk cache; before setup that
        // client is null.
        NetworkClient.client = client
        NetworkClient.diskCache = retrofit
        activityApi = retrofit.create(ActivityEndpoint::class.java)
        analyticsApi = retrofit.create(AnalyticsEndpoint::class.java)
        membershipApi = retrofit.create(MembershipEndpoint::class.java)
        userApi = retrofit.create(UserEndpoint::class.java)
        referralApi = retrofit.create(ReferralEndpoint::class.java)
        // Listening for connectivity starts only after the endpoints exist.
        monitor.register(app)
    }

    /** Sets the signed-in user (or none); a new user gets the start-up requests. */
    fun set(uid: String?, tokenProvider: BPTokenProvider?) {
        // The token provider and user id are stored before the start-up requests are made, so
        // those requests see the new values.
        NetworkClient.tokenProvider = tokenProvider
        NetworkSettings.instance.userId = uid
        // A null uid signs out: the memory caches and the HTTP cache are cleared and no request is
        // made.
        if (uid != null) callInitialRequests() else clearCache()
    }

    /** Privileges first (they decide admin lists and features), then the home lists; interests aside. */
    fun callInitialRequests() {
        // addOnCompleteListener also fires when the privileges request fails, so the home lists
        // still load, but with a null admin flag and role.
        fetchPrivileges().addOnCompleteListener { getHomeScreenLists() }
        // Interests load in parallel and do not wait for the privileges.
        activityApi.getInterests().enqueue(InterestsCallback())
    }

    /**
     * Empties the memory caches and the privileges, then the HTTP disk cache. Before setup the
     * client is null and only memory is cleared.
     */
    fun clearCache() {
        CacheManager.activitiesById.clear()
        CacheManager.collectionsById.clear()
        CacheManager.filterMap.clear()
        CacheManager.pendingFilters.clear()
        CacheManager.privileges = null
        NetworkClient.client?.cache?.evictAll()
    }

    override fun networkAvailable() {
        // launch returns at once, so EventBus subscribers can hear the change before
        // SetFlagTrueCoroutine has run.
        scope.launch { SetFlagTrueCoroutine(this@BPNetwork)() }
        EventBus.getDefault().post(NetworkStatusChangeEvent(true))
    }

    override fun networkLost() {
        // Same order as networkAvailable: the flag coroutine runs on IO while the EventBus event
        // is posted on the calling thread.
        scope.launch { SetFlagFalseCoroutine(this@BPNetwork)() }
        EventBus.getDefault().post(NetworkStatusChangeEvent(false))
    }

    /**
     * Null when there are no privileges or they carry no regex. Only the i flag is honoured: flags
     * gi give a case-insensitive Regex and g gives a plain one. An invalid pattern makes Regex
     * throw.
     */
    private fun retryableRoutes(): Regex? = CacheManager.privileges?.retryableRoutesRegex?.let {
        if (it.flags.contains("i")) Regex(it.pattern, RegexOption.IGNORE_CASE) else Regex(it.pattern)
    }

    // ---- responses ----

    /** A 2xx answer whose BPResponse status, when there is one, is a success status. */
    fun isServerSuccessful(response: Response<*>): Boolean {
        // A non-2xx status fails here whatever the body says.
        if (!response.isSuccessful) return false
        val body = response.body()
        // A null body or a body of another type counts as success; only a BPResponse is checked
        // further. For example, a 200 whose status is not successful fails.
        return body !is BPResponse<*> || body.status.isSuccessful()
    }

    /**
     * Completes [source] from [response]: on success with a [BPAppResponse] holding the payload (or
     * what [mapper] makes of the body) and returns true; otherwise with the error.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> setResponse(
        source: TaskCompletionSource<T>,
        response: Response<*>,
        mapper: ((Any?) -> Any?)? = null,
        postSuccess: (() -> Unit)? = null
    ): Boolean {
        // A TaskCompletionSource that is already complete throws on setResult or setException, so
        // each source must be completed through one path only.
        if (!isServerSuccessful(response)) {
            source.setException(BPError.fromResponse(response))
            return false
        }
        val body = response.body()
        // The payload is chosen in this order: the mapper's result, a BPResponse payload, a
        // BPSuccessResponseWrapper's data, else the raw body.
        val data = when {
            mapper != null -> mapper(body)
            body is BPResponse<*> -> body.payload
            body is BPSuccessResponseWrapper<*> -> body.data
            else -> body
        }
        // The status is filled only for a BPResponse body and is null otherwise. The cast to T is
        // unchecked, so T must be a BPAppResponse type.
        source.setResult(
            BPAppResponse(data, BPResponseSource.fromResponse(response, hasNetwork), (body as? BPResponse<*>)?.status) as T
        )
        // Runs only on success, after the result is set.
        postSuccess?.invoke()
        return true
    }

    /**
     * Shortcut for callbacks whose source holds Any?.
     */
    fun TaskCompletionSource<Any?>.setResponse(response: Response<BPResponse<*>>, onSuccess: (() -> Unit)? = null): Boolean =
        setResponse(this, response, postSuccess = onSuccess)

    @Suppress("UNCHECKED_CAST")
    private fun <R> Call<*>.toTask(callback: (TaskCompletionSource<BPAppResponse<*>>) -> Callback<BPResponse<*>>): Task<BPAppResponse<R>> {
        val source = TaskCompletionSource<BPAppResponse<*>>()
        (this as Call<BPResponse<*>>).enqueue(callback(source))
        return source.task as Task<BPAppResponse<R>>
    }

    @Suppress("UNCHECKED_CAST")
    private fun <R> Call<*>.toAnyTask(callback: (TaskCompletionSource<Any?>) -> Callback<BPResponse<*>>): Task<R> {
        val source = TaskCompletionSource<Any?>()
        (this as Call<BPResponse<*>>).enqueue(callback(source))
        return source.task as Task<R>
    }

    /** Runs a v4 call and turns its answer into a [BPApiResponse]. */
    private suspend fun <T> apiCall(call: suspend () -> Response<BPSuccessResponseWrapper<T>>): BPApiResponse<T> =
        try {
            val response = call()
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // OkHttp leaves networkResponse null when the answer came only from the cache, so
                // such answers are marked Cache with the current network state. For example, a
                // cache hit while offline gives Cache(false).
                val source = if (response.raw().networkResponse != null) BPApiResponseSource.Server
                else BPApiResponseSource.Cache(hasNetwork)
                BPApiResponse.BPSuccess(body.data, response.code(), source)
            } else {
                // Reached for a non-2xx status or a null body. A 200 with no body has no error
                // body either, so it becomes parseFailure with an empty string and code 200.
                BPFailureParser.parseFailure(response.errorBody()?.string() ?: "", response.code())
            }
        } catch (e: Exception) {
            // Any thrown exception, such as a lost connection or a parse error, is returned as a
            // value instead of escaping to the caller.
            GeneralErrorFactory.toGeneralError(e)
        }

    /**
     * Minutes from UTC at this moment: UTC+2 gives 7,200,000 ms / 60,000 = 120, and UTC-5:30 gives
     * -330.
     */
    private fun tzOffset(): Int = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000

    /** Filter values as query parameters: a map keeps its keys, any other collection goes under "filters". */
    private fun queryMap(filters: Any?): Map<String, String> = when (filters) {
        is Map<*, *> -> filters.entries.filter { it.key != null && it.value != null }
            .associate { it.key.toString() to joined(it.value) }
        is Collection<*> -> if (filters.isEmpty()) emptyMap() else mapOf("filters" to joined(filters))
        is Array<*> -> if (filters.isEmpty()) emptyMap() else mapOf("filters" to joined(filters))
        else -> emptyMap()
    }

    /**
     * Arrays and collections become comma lists. Through queryMap, mapOf("category" to listOf(1,
     * 2), "x" to null) gives category=1,2 and drops x, and listOf(3, 4) gives filters=3,4. An
     * empty list, a null or any other type gives no parameters.
     */
    private fun joined(value: Any?): String = when (value) {
        is Array<*> -> value.joinToString(",")
        is Collection<*> -> value.joinToString(",")
        else -> value.toString()
    }

    // ---- home, lists and content cache ----

    val homeScreenListsObserver: LiveData<BPApiResponse<*>> get() = CacheManager.homeListsLiveData

    /**
     * The property getter already compiles to getHomeScreenListsObserver(), so on the JVM this
     * function is named homeScreenListsObserver() to avoid a clash. Both return the same LiveData.
     */
    @JvmName("homeScreenListsObserver")
    fun getHomeScreenListsObserver(): LiveData<BPApiResponse<*>> = homeScreenListsObserver

    /**
     * The cast only changes the static type; observers get whatever value
     * CacheManager.statusLiveData holds.
     */
    @Suppress("UNCHECKED_CAST")
    val commonInterestsObserver: LiveData<Array<BPInterests>?>
        get() = CacheManager.statusLiveData as LiveData<Array<BPInterests>?>

    /**
     * As above, the value is whatever CacheManager.collectionsLiveData holds.
     */
    @Suppress("UNCHECKED_CAST")
    val userFeaturesObserver: LiveData<BPUserFeatures?>
        get() = CacheManager.collectionsLiveData as LiveData<BPUserFeatures?>

    /**
     * True once privileges are cached; clearCache sets them back to null.
     */
    val hasPrivileges: Boolean get() = CacheManager.privileges != null

    /**
     * Without cached privileges, the admin flag and role are sent as null.
     */
    fun getHomeScreenLists(clearLists: Boolean = false) {
        val privileges = CacheManager.privileges
        activityApi.getHome(privileges?.isAdmin, privileges?.role).enqueue(HomeCallback(clearLists, this))
    }

    /**
     * PrivilegesCallback completes the returned task; callInitialRequests waits on that task
     * before loading the home lists.
     */
    fun fetchPrivileges(): Task<BPAppResponse<*>> {
        val source = TaskCompletionSource<BPAppResponse<*>>()
        userApi.getPrivileges().enqueue(PrivilegesCallback(this, source))
        return source.task
    }

    /** A resource the privileges carry, as JSON. */
    fun getResources(key: String): JsonElement? = CacheManager.privileges?.resources?.get(key)

    /**
     * Memory cache only: no request is made and a miss gives null.
     */
    fun getMemoryCacheCollection(id: String): BPCollection? = CacheManager.collectionsById[id]

    fun getActivityByIdSync(id: String): BPActivity? = CacheManager.activitiesById[id]

    /**
     * Looks in activitiesById first, then in filterMap, where an entry that is not a BPActivity
     * gives null.
     */
    fun getContentByIdSync(id: String): BPActivity? =
        CacheManager.activitiesById[id] ?: CacheManager.filterMap[id] as? BPActivity

    /**
     * Answers from memory unless forceRefresh is set; a cache hit is reported as code 200 with a
     * Cache source.
     */
    suspend fun getActivityById(id: String, forceRefresh: Boolean = false): BPApiResponse<BPActivity> {
        val cached = CacheManager.activitiesById[id]
        if (!forceRefresh && cached != null) {
            return BPApiResponse.BPSuccess(cached, 200, BPApiResponseSource.Cache(hasNetwork))
        }
        val response = apiCall<BPActivity> { activityApi.getActivityAsync(id) }
        // Only a success replaces the cached activity; a failure leaves the older copy in place.
        if (response is BPApiResponse.BPSuccess) CacheManager.activitiesById[id] = response.data
        return response
    }

    suspend fun getClientStatus(): BPApiResponse<BPVersionBlockStatus> =
        apiCall { activityApi.getClientStatus() }

    /** Content filters, also kept for [getFiltersMapForIds]. */
    suspend fun getFilters(): BPApiResponse<BPFiltersDataPayload> {
        val response = apiCall<BPFiltersDataPayload> { activityApi.getContentFilters() }
        // A failure leaves the filters from an earlier success in place.
        if (response is BPApiResponse.BPSuccess) CacheManager.contentFilters = response.data
        return response
    }

    /** The content filter groups as a Task. */
    val filters: Task<BPAppResponse<List<BPFiltersGroup>>>
        get() {
            // Each read of this property starts a new request. The task completes from an IO
            // coroutine, and on success it holds only the filter groups.
            val source = TaskCompletionSource<BPAppResponse<List<BPFiltersGroup>>>()
            scope.launch {
                when (val response = getFilters()) {
                    is BPApiResponse.BPSuccess -> source.setResult(
                        BPAppResponse(response.data.tags, responseSource(response.source))
                    )
                    is BPApiResponse.BPFailure -> source.setException(BPError(response.message))
                }
            }
            return source.task
        }

    /**
     * Any Cache variant maps to fromCache with the network state at this moment, not the one
     * stored in the variant.
     */
    private fun responseSource(source: BPApiResponseSource): BPResponseSource =
        if (source == BPApiResponseSource.Server) BPResponseSource.server else BPResponseSource.fromCache(hasNetwork)

    /** The selected filter ids by their group key, with the keys of their items. */
    fun getFiltersMapForIds(ids: Array<Int>): Map<String, Any> {
        // A LinkedHashMap keeps the groups in the order the filters list them.
        val result = LinkedHashMap<String, Any>()
        // Walks each group and one level of subFilters; an item's key is used, else its id as
        // text. Example: ids [3, 7] and a group sport with items 3 (key run) and 5 give sport =
        // [run]. A sub-filter with the same key as a group overwrites that group's entry.
        fun walk(groups: Array<BPFiltersGroup>?) = groups?.forEach { group ->
            val keys = group.items.filter { it.id != null && it.id in ids }.map { it.key ?: it.id.toString() }
            if (keys.isNotEmpty()) result[group.key] = keys
            group.subFilters?.forEach { sub ->
                val subKeys = sub.items.filter { it.id != null && it.id in ids }.map { it.key ?: it.id.toString() }
                if (subKeys.isNotEmpty()) result[sub.key] = subKeys
            }
        }
        // Before getFilters has succeeded there are no groups, and the map is empty.
        walk(CacheManager.contentFilters?.tags?.toTypedArray())
        return result
    }

    suspend fun getFeed(
        feedGuid: String,
        contentType: BPContentType,
        categoryIds: Array<Int?>?,
        cursor: String?,
        filter: String?
    ): BPApiResponse<BPContentHomePayloads> {
        val response = apiCall<BPContentHomePayloads> {
            // Null entries are dropped from categoryIds, and a null array is sent as null.
            activityApi.getFeed(feedGuid, contentType.name, CacheManager.privileges?.isAdmin, categoryIds?.filterNotNull()?.toTypedArray(), cursor, filter)
        }
        // The page's items are merged into the content cache only on success.
        if (response is BPApiResponse.BPSuccess) CacheManager.applyContentRepo(response.data.contentRepo)
        return response
    }

    /**
     * Always counts for the Default feed and the activities content type.
     */
    suspend fun getFeedCount(filters: Array<Int>, expression: String?): BPApiResponse<BPListCount> =
        apiCall { activityApi.getFeedCount("Default", BPContentType.activities.name, filters, expression) }

    suspend fun getListCount(type: String, sportsType: String, filters: Array<Int>, expression: String?): BPApiResponse<BPListCount> =
        apiCall { activityApi.getContentCount(type, sportsType, filters, expression, CacheManager.privileges?.isAdmin) }

    suspend fun getContentListByListType(
        listKey: String,
        contentType: String,
        filters: Array<Int>?,
        search: String?,
        offset: Int
    ): BPApiResponse<BPListPagingPayload> {
        val response = apiCall<BPPagingPayload> {
            activityApi.getListPage(listKey, contentType, filters, search, offset, CacheManager.privileges?.isAdmin)
        }
        // The items are merged into the content cache before the payload is rewrapped with the
        // same status code and source; a failure is passed back unchanged.
        if (response is BPApiResponse.BPSuccess) CacheManager.applyContentRepo(response.data.contentRepo)
        // The see-all list pages through the items of the page's one list.
        return if (response is BPApiResponse.BPSuccess) BPApiResponse.BPSuccess(BPListPagingPayload(response.data), response.statusCode, response.source) else response as BPApiResponse.BPFailure
    }

    fun getListGroupsByListType(listKey: String, groupId: Int, filters: Array<Int>?, search: String?): Task<BPAppResponse<Array<BPContentList>>> {
        val source = TaskCompletionSource<BPAppResponse<Array<BPContentList>>>()
        // The group request always starts at offset 0.
        activityApi.getContentGroup(listKey, groupId, filters, search, 0).enqueue(AppResponseTaskCallback(this, source))
        return source.task
    }

    fun getListItemsByListType(
        listKey: String,
        contentType: BPContentType,
        mainFilter: Int?,
        filters: Array<Int>?,
        search: String?,
        offset: Int?
    ): Task<BPAppResponse<BPListPagingPayload>> {
        val source = TaskCompletionSource<BPAppResponse<BPListPagingPayload>>()
        // The admin flag comes from the cached privileges and is null without them.
        activityApi.getContentList(listKey, contentType.name, mainFilter, filters, search, offset, CacheManager.privileges?.isAdmin)
            .enqueue(PagingTaskCallback(this, source))
        return source.task
    }

    /** The fitness tests lists; the tests themselves are kept for [getTestBy]. */
    val tests: Task<BPAppResponse<Array<BPContentList>>>
        get() = activityApi.getTests().toTask { ContentHomeCallback(this, it) }

    /**
     * As with homeScreenListsObserver, the JvmName avoids a clash with the property getter. Each
     * call, like each read of tests, sends a new request.
     */
    @JvmName("fetchTests")
    fun getTests(): Task<BPAppResponse<Array<BPContentList>>> = tests

    /** A fitness test from the kept tests, fetching the tests when it is not there yet. */
    fun getTestBy(id: String): Task<BPAppResponse<BPActivity>> {
        (CacheManager.filterMap[id] as? BPActivity)?.let {
            // A test already in filterMap is answered at once and marked as coming from cache.
            return Tasks.forResult(BPAppResponse(it, BPResponseSource.fromCache(hasNetwork)))
        }
        // After the tests request, filterMap is checked again, so the test is found only if that
        // response put it there. A failed request rethrows its error, and a missing id fails with
        // BPError.
        return tests.continueWith { task ->
            if (!task.isSuccessful) throw task.exception ?: BPError("tests request failed")
            val test = CacheManager.filterMap[id] as? BPActivity ?: throw BPError("no test $id")
            BPAppResponse(test, task.result.sourceType, task.result.status)
        }
    }

    // ---- activities ----

    fun saveActivity(activity: BPActivity): Task<BPAppResponse<*>> {
        // The cast only changes the static callback type so that it fits the createActivity call.
        val source = TaskCompletionSource<BPAppResponse<*>>()
        activityApi.createActivity(activity).enqueue(SetResponseHomeListsCallback(this, source) as Callback<BPResponse<BPActivity>>)
        return source.task
    }

    fun updateActivity(activity: BPActivity): Task<BPAppResponse<*>> {
        val source = TaskCompletionSource<BPAppResponse<*>>()
        activityApi.updateActivity(activity.properties.id, activity)
            .enqueue(SetResponseThenHomeListsCallback(this, source) as Callback<BPResponse<BPActivity>>)
        return source.task
    }

    fun deleteActivity(activity: BPActivity): Task<Any?> =
        activityApi.deleteActivity(activity.properties.id).toAnyTask { ServerSuccessCallback(this, it) }

    fun updateActivityMedia(activityId: String, media: BPActivityMediaUpdate): Task<BPAppResponse<BPActivity>> =
        activityApi.updateActivityMedia(activityId, media).toAnyTask { ActivityResponseCallback(this, it) }

    fun updateSharedActivityStatus(activityId: String, newStatus: BPActivityShareStatusCommand): Task<BPAppResponse<BPActivity>> =
        activityApi.updateShareConsume(activityId, BPShareStatusRequest(newStatus)).toAnyTask { ActivityStatusCallback(this, it) }

    /** Saves an activity shared with the user into their collections. */
    fun saveSharedWithMeActivity(activityId: String, collections: BPCollectionsIds): Task<BPAppResponse<BPActivity>> =
        activityApi.consumeShare(activityId, collections).toAnyTask { ActivityResponseCallback(this, it) }

    fun getActivityShareLink(activityId: String): Task<BPAppResponse<String>> {
        // The source is typed for BPResponse but returned as a task of BPAppResponse<String>. The
        // cast does not convert, so the result is whatever ShareLinkCallback sets.
        val source = TaskCompletionSource<BPResponse<*>>()
        @Suppress("UNCHECKED_CAST")
        (activityApi.getShareLink(activityId) as Call<BPResponse<*>>).enqueue(ShareLinkCallback(this, source))
        @Suppress("UNCHECKED_CAST")
        return source.task as Task<BPAppResponse<String>>
    }

    fun getActivitySharedList(activityId: String, offset: Int): Task<BPAppResponse<BPShareUsers>> =
        activityApi.getShareUsers(activityId, offset).toTask { SetResponseCallback(this, it) }

    fun createContentLeaderboard(contentId: String): Task<BPAppResponse<String>> =
        activityApi.postLeaderboard(contentId).toTask { SetResponseDirectCallback(this, it) }

    /** Likes or unlikes; the cached activity and its observers follow the server's counts. */
    suspend fun toggleActivityIsLiked(id: String, isLiked: Boolean): BPApiResponse<BPContentLikeStats> {
        // The cache gets the server's liked state and count, not the requested isLiked, so it
        // matches the server even if the two differ.
        val response = apiCall<BPContentLikeStats> { activityApi.setLike(id, ContentLikeRequest(isLiked)) }
        if (response is BPApiResponse.BPSuccess) setActivityIsLiked(id, response.data.isLiked, response.data.likesCount)
        return response
    }

    suspend fun toggleContentFavorite(id: String, isFavorite: Boolean): BPApiResponse<BPIsFavorite> {
        val response = apiCall<BPIsFavorite> { activityApi.setFavorite(id, BPIsFavorite(isFavorite)) }
        // On success, both the cached activity and any cached collection with this id take the
        // server's favourite flag.
        if (response is BPApiResponse.BPSuccess) {
            setActivityIsFavorite(id, response.data.isFavorite)
            CacheManager.collectionsById[id]?.isFavorite = response.data.isFavorite
        }
        return response
    }

    fun setActivityIsFavorite(id: String, isFavorite: Boolean) {
        // An activity that is not in the memory cache is left alone, and no event is sent.
        val activity = CacheManager.activitiesById[id] ?: return
        activity.isFavorite = isFavorite
        publish(activity)
    }

    fun setActivityIsLiked(id: String, isLiked: Boolean, likesCount: Int) {
        val activity = CacheManager.activitiesById[id] ?: return
        activity.isLiked = isLiked
        activity.likesCount = likesCount
        publish(activity)
    }

    /**
     * The event carries the same cached object that was just changed. It is emitted from the IO
     * scope, so collectors receive it asynchronously.
     */
    private fun publish(activity: BPActivity) {
        scope.launch { CacheManager.activityChannel.emit(CachedDataEvent.ActivityUpdated(activity)) }
    }

    /** Whether the plan lets the user save one more activity of their own. */
    val isUserCanSaveNewActivity: Boolean
        get() = withinPlan(BPMembershipFeatureType.saveActivity, CacheManager.pendingActivitySaves)

    /** Whether the plan lets the user save one more activity shared with them. */
    val isUserCanSaveSharedActivity: Boolean
        get() = withinPlan(BPMembershipFeatureType.getSharePrivate, CacheManager.pendingScoreSaves)

    /**
     * The plan is read from activitiesLiveData only when it holds a BPMembershipUserPlan; no plan,
     * or no block for the feature, allows the save. BLOCK refuses. LIMIT allows while count is
     * below the limit, or always when the limit is null. Example: a limit of 3 allows count 2 and
     * refuses count 3.
     */
    private fun withinPlan(feature: BPMembershipFeatureType, count: Int): Boolean {
        val block = (CacheManager.activitiesLiveData.value as? BPMembershipUserPlan)?.blockedFeatures?.get(feature)
            ?: return true
        return when (block.type) {
            BPMembershipBlockType.BLOCK -> false
            BPMembershipBlockType.LIMIT -> block.limitValue == null || count < block.limitValue
            else -> true
        }
    }

    // ---- collections ----

    suspend fun getCollectionById(id: String, offset: Int = 0): BPApiResponse<BPCollectionData> {
        // On success, the page's items are merged into the content cache and the collection is
        // stored under the requested id.
        val response = apiCall<BPCollectionData> { activityApi.getCollection(id, offset, CacheManager.privileges?.isAdmin) }
        if (response is BPApiResponse.BPSuccess) {
            CacheManager.applyContentRepo(response.data.contentRepo)
            CacheManager.collectionsById[id] = response.data.collection
        }
        return response
    }

    suspend fun createCollection(id: String, params: BPCollectionCreateParams): BPApiResponse<BPCollectionData> {
        val response = apiCall<BPCollectionData> { activityApi.postCollection(id, params, CacheManager.privileges?.isAdmin) }
        // Create, edit and add all go through collectionChanged on success; a failure changes no
        // cache.
        if (response is BPApiResponse.BPSuccess) collectionChanged(response.data)
        return response
    }

    suspend fun editCollection(id: String, params: BPCollectionCreateParams): BPApiResponse<BPCollectionData> {
        val response = apiCall<BPCollectionData> { activityApi.updateCollection(id, params) }
        if (response is BPApiResponse.BPSuccess) collectionChanged(response.data)
        return response
    }

    suspend fun addContentToCollection(collectionId: String, contentId: String): BPApiResponse<BPCollectionData> {
        val response = apiCall<BPCollectionData> { activityApi.addCollectionContent(collectionId, contentId) }
        if (response is BPApiResponse.BPSuccess) collectionChanged(response.data)
        return response
    }

    /**
     * The repo is merged first, then the collection is stored under its own properties.id. Then
     * the home lists are requested again so they show the change.
     */
    private fun collectionChanged(data: BPCollectionData) {
        CacheManager.applyContentRepo(data.contentRepo)
        CacheManager.collectionsById[data.collection.properties.id] = data.collection
        getHomeScreenLists()
    }

    fun deleteCollectionById(id: String): Task<Any?> =
        activityApi.deleteCollection(id).toAnyTask { RefreshHomeScreenCallback(this, it) }

    fun getCollections(contentId: String, fromShared: Boolean): Task<BPAppResponse<List<BPBaseCollection>>> =
        activityApi.getCollectionsForContent(contentId, fromShared).toTask { SetResponseOnlyCallback(this, it) }

    // ---- analytics and scores ----

    fun setAnalyticsUpdateCallback(callback: (Boolean) -> Unit) {
        // Only one listener is kept: a second call replaces the first, and setup clears it.
        analyticsUpdateCallback = callback
    }

    fun removeAnalyticsUpdateCallback() {
        analyticsUpdateCallback = null
    }

    /** Tells the score screens that the score history changed (true when it was saved offline). */
    fun notifyAnalyticsChange(isOffline: Boolean) {
        // Runs on the calling thread and does nothing when no listener is set.
        analyticsUpdateCallback?.invoke(isOffline)
    }

    /** Saves a workout's scores; the answer carries the benchmark when there is one. */
    fun saveScoreHistory(scoreHistory: BPScoreHistory, isOffline: Boolean): Task<BPAppResponse<BPScoreHistoryResponse>> =
        analyticsApi.updateScore(scoreHistory.scoreId.orEmpty(), true, scoreHistory).toTask { SetResponseAnalyticsCallback(this, it) }

    fun deleteScoreHistory(scoreId: String): Task<Void?> {
        val source = TaskCompletionSource<Void?>()
        analyticsApi.deleteScore(scoreId).enqueue(object : Callback<BPResponse<Map<String, String>>> {
            // Runs on the main thread through the callback executor set in setup.
            override fun onResponse(call: Call<BPResponse<Map<String, String>>>, response: Response<BPResponse<Map<String, String>>>) {
                // The result is set before the listener is told, and the change is reported as
                // online (false).
                if (isServerSuccessful(response)) {
                    source.setResult(null)
                    notifyAnalyticsChange(false)
                } else {
                    source.setException(BPError.fromResponse(response))
                }
            }

            override fun onFailure(call: Call<BPResponse<Map<String, String>>>, t: Throwable) {
                // Transport failures go through failTask, which fails source with the mapped
                // error.
                failTask(this@BPNetwork, BPError, t, source)
            }
        })
        return source.task
    }

    /**
     * Dates are sent as epoch milliseconds or null, and filters are flattened by queryMap.
     */
    fun getScoreHistory(
        tzOffset: Int,
        offset: Int,
        player: String?,
        startDate: Date?,
        endDate: Date?,
        search: String?,
        filters: Any?
    ): Task<BPAppResponse<BPScoreHistoryPagingPayload>> =
        analyticsApi.getScoreHistory(tzOffset, offset, player, startDate?.time, endDate?.time, search, queryMap(filters))
            .toTask { SetResponseSimpleCallback(this, it) }

    /**
     * With the default useCache = false, a request is always sent. With true, cached filters are
     * returned at once, and a request is sent only when none are cached.
     */
    fun getAnalyticsFilters(useCache: Boolean = false): Task<BPAppResponse<BPAnalyticsFilters>> {
        val cached = CacheManager.analyticsFilters
        if (useCache && cached != null) {
            return Tasks.forResult(BPAppResponse(cached, BPResponseSource.fromCache(hasNetwork)))
        }
        val source = TaskCompletionSource<BPAppResponse<BPAnalyticsFilters>>()
        @Suppress("UNCHECKED_CAST")
        (analyticsApi.getFilters() as Call<BPAppResponse<BPAnalyticsFilters>>).enqueue(AnalyticsFiltersCallback(this, source))
        return source.task
    }

    fun getAnalyticsDashboard(period: Int, player: String?, startDate: Date?, endDate: Date?): Task<BPAppResponse<BPAnalyticsDashboard>> =
        analyticsApi.getDashboard(startDate?.time, endDate?.time, player).toTask { SetResponseTaskCallback(this, it) }

    /**
     * A String categoryName becomes the query parameter category; for example "Agility" gives
     * category=Agility. A map or collection goes through queryMap as is.
     */
    fun getAnalyticsFilteredResultCount(
        expression: String?,
        player: String?,
        fromDate: Date?,
        toDate: Date?,
        type: String?,
        categoryName: Any?
    ): Task<BPAppResponse<BPListCount>> =
        analyticsApi.getActivityCount(expression, fromDate?.time, toDate?.time, player, type, queryMap(if (categoryName is String) mapOf("category" to categoryName) else categoryName))
            .toTask { SetResponseNetworkCallback(this, it) }

    /**
     * Same date and filter handling as getScoreHistory.
     */
    fun getAnalyticsDates(
        tzOffset: Int,
        player: String?,
        activitiesType: String?,
        startDate: Date?,
        endDate: Date?,
        search: String?,
        filters: Any?
    ): Task<BPAppResponse<List<String>>> =
        analyticsApi.getFilterDates(tzOffset, player, activitiesType, startDate?.time, endDate?.time, search, queryMap(filters))
            .toTask { SetResponseResultCallback(this, it) }

    /**
     * This request carries a CustomTimeoutRequest of 60 seconds, as does exportScoreHistory.
     */
    fun getAnalyticsListForType(
        tzOffset: Int,
        activitiesType: BPAnalyticsActivitiesType,
        player: String?,
        period: BPAnalyticsPeriodType,
        startDate: Date?,
        endDate: Date?,
        filters: Any?,
        search: String?,
        offset: Int?,
        pageSize: Int?,
        graphPageSize: Int?
    ): Task<BPAppResponse<com.lanvevio.blazepodnetwork.model.BPActivityAnalyticsList>> =
        analyticsApi.getActivityList(
            activitiesType.name, tzOffset, period.name, startDate?.time, endDate?.time, player, offset, pageSize,
            graphPageSize, search, queryMap(filters), CustomTimeoutRequest(60, TimeUnit.SECONDS)
        ).toTask { SetResponseTaskSourceCallback(this, it) }

    fun getAnalyticsGraphForActivity(
        tzOffset: Int,
        activityId: String,
        activitiesType: BPAnalyticsActivitiesType,
        player: String?,
        period: BPAnalyticsPeriodType,
        startDate: Date?,
        endDate: Date?,
        offset: Int?,
        graphPageSize: Int?
    ): Task<BPAppResponse<com.lanvevio.blazepodnetwork.model.BPGraphPage>> =
        analyticsApi.getActivityGraph(
            activitiesType.name, activityId, tzOffset, period.name, startDate?.time, endDate?.time, player, offset, graphPageSize
        ).toTask { SetResponseCallback(this, it) }

    /**
     * queryMap drops filter entries whose value is null before sending.
     */
    fun exportScoreHistory(
        tzOffset: Int,
        email: String,
        player: String?,
        search: String?,
        withColors: Boolean,
        filters: Map<String, Any?>?,
        fromDate: Date?,
        toDate: Date?
    ): Task<BPAppResponse<BPExportResult>> =
        analyticsApi.exportScoreHistory(
            tzOffset, email, player, fromDate?.time, toDate?.time, search, withColors, queryMap(filters),
            CustomTimeoutRequest(60, TimeUnit.SECONDS)
        ).toTask { SetResponseDirectCallback(this, it) }

    fun getBenchmark(contentId: String, scoreId: String?, playerId: String?): Task<BPAppResponse<BPBenchmark>> =
        analyticsApi.getBenchmark(contentId, scoreId, playerId).toTask { SetResponseOnlyCallback(this, it) }

    /**
     * before is sent as epoch milliseconds, or null when it is not given.
     */
    fun getTestBenchmarks(testId: String, playerIds: Array<String>, before: Date? = null): Task<BPAppResponse<Map<String, BPTestBenchmark>>> =
        analyticsApi.getBenchmarks(testId, playerIds, before?.time).toTask { SetResponseResultCallback(this, it) }

    // ---- membership ----

    fun getMembershipPlans(uiVersion: Int, version: Int): Task<BPAppResponse<Array<BPMembershipPlan>>> =
        membershipApi.getPlans(uiVersion, version).toTask { SetResponseTaskCallback(this, it) }

    /**
     * The source holds BPResponse, but the returned task is cast to BPAppResponse; listeners see
     * whatever TaskResponseCallback2 sets.
     */
    fun verifyUserPlan(): Task<BPAppResponse<BPMembershipUserPlan>> {
        val source = TaskCompletionSource<BPResponse<BPMembershipUserPlan>>()
        membershipApi.getUserPlanVerification().enqueue(TaskResponseCallback2(this, source))
        @Suppress("UNCHECKED_CAST")
        return source.task as Task<BPAppResponse<BPMembershipUserPlan>>
    }

    /** A new plan from a purchase. */
    fun updateUserPlan(planInfo: BPMembershipPlanInfo): Task<BPAppResponse<Boolean>> {
        // updateUserPlan and renewPlan share PlanChangeCallback and differ only in the endpoint:
        // createUserPlan for a purchase, updateUserPlan for a renewal.
        val source = TaskCompletionSource<BPResponse<BPMembershipUserPlan>>()
        membershipApi.createUserPlan(planInfo).enqueue(PlanChangeCallback(this, source))
        @Suppress("UNCHECKED_CAST")
        return source.task as Task<BPAppResponse<Boolean>>
    }

    /** A renewal of the current plan. */
    fun renewPlan(planInfo: BPMembershipPlanInfo): Task<BPAppResponse<Boolean>> {
        val source = TaskCompletionSource<BPResponse<BPMembershipUserPlan>>()
        membershipApi.updateUserPlan(planInfo).enqueue(PlanChangeCallback(this, source))
        @Suppress("UNCHECKED_CAST")
        return source.task as Task<BPAppResponse<Boolean>>
    }

    fun setMembershipBasicPlan(): Task<BPAppResponse<BPMembershipUserPlan>> {
        val source = TaskCompletionSource<BPResponse<BPMembershipUserPlan>>()
        membershipApi.setBasicPlan().enqueue(TaskResponseCallback2(this, source))
        @Suppress("UNCHECKED_CAST")
        return source.task as Task<BPAppResponse<BPMembershipUserPlan>>
    }

    fun getCampaign(): Task<BPAppResponse<BPCampaign?>> {
        val source = TaskCompletionSource<BPAppResponse<BPCampaign?>>()
        // The cast lets CampaignResponseCallback, typed for any BPResponse, take the campaign
        // call.
        @Suppress("UNCHECKED_CAST")
        (membershipApi.getCampaign() as Call<BPResponse<*>>).enqueue(CampaignResponseCallback(this, source))
        return source.task
    }

    // ---- user ----

    fun setUserPromoConsentStatus(uid: String, approved: Boolean): Task<BPAppResponse<Boolean>> =
        userApi.setPromoConsent(uid, BPUserConsent(approved)).toAnyTask { OkResponseCallback(this, it) }

    fun deleteUser(uid: String): Task<BPAppResponse<Boolean>> =
        userApi.deleteUser(uid).toAnyTask { OkResponseCallback(this, it) }

    fun setUserAchievement(key: String, achievement: BPUserAchievement): Task<Any?> =
        userApi.setAchievement(key, achievement).toAnyTask { CheckedSetResponseCallback(this, it) }

    fun getDynamicLeaderboard(): Task<BPAppResponse<String>> =
        userApi.getDynamicLeaderboard().toAnyTask { SetResponseBasicCallback(this, it) }

    fun getDynamicLeaderboardConfig(): Task<BPAppResponse<BPLeaderboardParams>> =
        userApi.getDynamicLeaderboardConfig().toAnyTask { SetResponseDefaultCallback(this, it) }

    fun setDynamicLeaderboardConfig(params: BPLeaderboardParams): Task<BPAppResponse<BPLeaderboardParams>> =
        userApi.setDynamicLeaderboardConfig(params).toAnyTask { SetResponseFallbackCallback(this, it) }

    /** Puts the activity just played on the user's dynamic leaderboard. */
    fun updateDynamicLeaderboard(activityId: String): Task<Any?> =
        userApi.updateDynamicLeaderboard(activityId).toAnyTask { SetResponseAltCallback(this, it) }

    // ---- referrals ----

    fun getReferralInfo(version: Int = 1): Task<BPAppResponse<BPReferral>> =
        referralApi.getInfo(version).toTask { SetResponseCallback(this, it) }

    fun getReferralShareDetails(version: Int = 1): Task<BPAppResponse<BPReferralShare>> =
        referralApi.getShare(version).toTask { SetResponseCallback(this, it) }

    /**
     * Each read of this property sends a new request; the fetch function below is its Java-named
     * twin.
     */
    val myReferralReward: Task<BPAppResponse<BPMyReward>>
        get() = referralApi.getMyReward().toTask { SetResponseCallback(this, it) }

    @JvmName("fetchMyReferralReward")
    fun getMyReferralReward(): Task<BPAppResponse<BPMyReward>> = myReferralReward

    val referralRewardsHistory: Task<BPAppResponse<List<BPReferralLog>>>
        get() = referralApi.getRewardsHistory().toTask { SetResponseCallback(this, it) }

    @JvmName("fetchReferralRewardsHistory")
    fun getReferralRewardsHistory(): Task<BPAppResponse<List<BPReferralLog>>> = referralRewardsHistory

    fun createReferralPayout(payout: BPReferralPayout): Task<BPAppResponse<BPReferralLog>> =
        referralApi.createPayout(payout).toTask { SetResponseCallback(this, it) }

    /**
     * The address is checked by sending it to the setPaypalEmail endpoint with the given version.
     */
    fun validateReferralPaypalEmail(email: String, version: Int = 1): Task<BPAppResponse<Boolean>> =
        referralApi.setPaypalEmail(version, BPReferralPaypalEmail(email)).toTask { SetResponseCallback(this, it) }
}

/** Fails [task] with the error [mapper] makes of [t]. */
internal fun failTask(network: BPNetwork, mapper: BPError.Companion, t: Throwable?, task: TaskCompletionSource<*>) =
    TaskErrorHelper.failTask(network, mapper, t, task)

/** `BPError.fromResponse(response)`, as the callbacks call it: the error [BPErrorMapper] maps the response to. */
internal fun BPError.Companion.fromResponse(response: retrofit2.Response<*>): BPError = BPErrorMapper.fromResponse(response)
