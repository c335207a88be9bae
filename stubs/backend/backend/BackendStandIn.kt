/*
 * Serves the backend's routes from a MockWebServer dispatcher that keeps all its state in memory.
 * Every request is handled under the object's lock, and any exception comes back as a 500
 * envelope. route tests path segments and method in order, so the earliest matching pattern wins.
 * Apart from export downloads and leaderboard pages, a request needs a lowercase "bearer " token,
 * and the user_id in its payload picks or creates a per-user record. Content is returned as deep
 * copies, decorated per user with favourite, like, like-count and plan-blocking fields. v3 replies
 * wrap results in status and payload, while v4 replies use data.
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * Stand-in for the app's backend HTTP API (the server BPNetwork talks to), which cannot be had
 * here. It serves the endpoints of the app's endpoint interfaces with real in-memory state: the
 * content it is seeded with (content.json beside it: activities, tests, collections, lists, filters,
 * interests, membership plans, campaign, referral page, resources), and per user (the uid in the
 * bearer token the Auth stand-in issues) the saved activities and collections, favourites, likes,
 * shares, score history (the analytics dashboard, counts and graphs are computed from it), the
 * membership plan, referral rewards, consent, achievements and the dynamic leaderboard. It knows
 * no redeem code until a test adds one ([addRedeemCode]).
 *
 * Start: `BackendStandIn().start()` on a free port (or `start(8080)`), then point the app at it
 * with the system property `lanvevio.api.url` set to the returned URL; `main` does both on 8080.
 */
class BackendStandIn(seed: JsonObject = defaultSeed()) : Dispatcher() {

    private class User(val uid: String) {
        val activities = LinkedHashSet<String>()
        val sharedWithMe = LinkedHashSet<String>()
        val favorites = HashSet<String>()
        val likes = HashSet<String>()
        val collections = LinkedHashMap<String, JsonObject>()
        val scores = LinkedHashMap<String, JsonObject>()
        var plan: JsonObject? = null
        var consent: Boolean? = null
        val achievements = HashMap<String, JsonElement>()
        var leaderboardConfig = JsonObject()
        val leaderboardActivities = LinkedHashSet<String>()
        var paypalEmail: String? = null
        val rewards = ArrayList<JsonObject>()
    }

    private val gson = Gson()
    private val activities = LinkedHashMap<String, JsonObject>()
    private val tests = LinkedHashMap<String, JsonObject>()
    private val collections = LinkedHashMap<String, JsonObject>()
    private val lists: JsonArray = seed.getAsJsonArray("lists")
    private val seed = seed
    private val users = HashMap<String, User>()
    private val exports = HashMap<String, String>()
    private val redeemCodes = HashMap<String, String>()
    /** The exports mailed, each as the address asked for and the CSV sent. */
    val outbox = ArrayList<Pair<String?, String>>()
    val server = MockWebServer().also { it.dispatcher = this }

    init {
        seed.getAsJsonArray("activities").forEach { a -> activities[id(a.asJsonObject)] = a.asJsonObject }
        seed.getAsJsonArray("tests").forEach { a -> tests[id(a.asJsonObject)] = a.asJsonObject }
        seed.getAsJsonArray("collections").forEach { c -> collections[id(c.asJsonObject)] = c.asJsonObject }
    }

    /** Starts listening (0 = a free port) and gives the base URL for `lanvevio.api.url`. */
    fun start(port: Int = 0): String {
        server.start(port)
        return server.url("/").toString()
    }

    fun stop() = server.shutdown()

    /** Makes a redeem code grant a plan (a test's own call; the seed names none). */
    fun addRedeemCode(code: String, planId: String) = synchronized(this) { redeemCodes[code] = planId }

    override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this) {
        try {
            route(request)
        } catch (e: Exception) {
            v3Error(500, "server_error", e.toString())
        }
    }

    // ---- routing ----

    private fun route(r: RecordedRequest): MockResponse {
        val url = r.requestUrl!!
        val p = url.pathSegments.filter { it.isNotEmpty() }
        val m = r.method!!
        val body = r.body.readUtf8().let { if (it.isBlank()) null else JsonParser.parseString(it) }
        if (p.firstOrNull() == "exports") return exports[p.getOrNull(1)]?.let { MockResponse().setBody(it) } ?: notFound()
        if (p.firstOrNull() == "leaderboard" && m == "GET") return leaderboardPage(p.drop(1))
        val user = userOf(r) ?: return MockResponse().setResponseCode(401).setBody("{}")
        fun q(name: String) = url.queryParameter(name)
        fun qs(name: String) = url.queryParameterValues(name).filterNotNull().mapNotNull { it.toIntOrNull() }
        val path = p.joinToString("/")
        return when {
            path == "v3/user/privileges" -> json(privileges(user))
            path == "v4/common/client_status" -> v4(obj("is_blocked" to false))
            path == "v3/common/interests" -> v3(seed.get("interests"))
            path == "v4/common/filters" -> v4(seed.get("filters"))
            path == "v4/content/home" -> v4(home(user))
            path == "v3/content/tests" -> v3(payload(user, tests.keys.map { it to "test" }, "tests", "Tests", 0, tests.size))
            p.size == 4 && path.startsWith("v4/content/activity/") -> content(user, p[3])?.let { v4(it) } ?: v4Error(404, "not_found", "no activity ${p[3]}")
            path == "v3/content/activity" && m == "POST" -> v3(saveActivity(user, body!!.asJsonObject, null))
            p.size == 4 && path.startsWith("v3/content/activity/") && m == "PUT" -> v3(saveActivity(user, body!!.asJsonObject, p[3]))
            p.size == 4 && path.startsWith("v3/content/activity/") && m == "DELETE" -> deleteActivity(user, p[3])
            p.size == 5 && p[4] == "media" -> v3(updateMedia(user, p[3], body!!.asJsonObject))
            p.size == 6 && p[4] == "share" && p[5] == "consume" -> v3(consumeShare(user, p[3], m, body!!.asJsonObject))
            p.size == 6 && p[4] == "share" && p[5] == "link" -> v3(obj("url" to server.url("/share/${p[3]}").toString()))
            p.size == 6 && p[4] == "share" && p[5] == "list" -> v3(shareList(p[3], q("offset")?.toInt() ?: 0))
            p.size == 5 && p[1] == "content" && p[2] == "contents" && p[4] == "favorite" -> v4(setFlag(user.favorites, p[3], body, "is_favorite").let { obj("is_favorite" to it) })
            p.size == 5 && p[1] == "content" && p[2] == "contents" && p[4] == "like" -> v4(like(user, p[3], body))
            path == "v3/content/collections/add_content" -> v3(collectionsFor(user, q("content_id")!!))
            p.size == 4 && p[2] == "collections" && p[0] == "v3" && m == "DELETE" -> v3(user.collections.remove(p[3]) != null)
            p.size == 4 && p[2] == "collections" && m == "GET" -> collectionData(user, p[3], q("offset")?.toInt() ?: 0)?.let { v4(it) } ?: v4Error(404, "not_found", "no collection")
            p.size == 4 && p[2] == "collections" -> v4(saveCollection(user, p[3], body!!.asJsonObject))
            p.size == 6 && p[2] == "collections" && p[4] == "content" -> v4(changeCollection(user, p[3], p[5], m == "POST"))
            p.size == 5 && p[1] == "content" && p[2] == "list" && p[3].isNotEmpty() && p[0] == "v3" && p[3] != "group" ->
                v3(listPage(user, p[3], qs("filters[]"), q("search"), q("offset")?.toInt() ?: 0))
            p.size == 6 && p[0] == "v3" && p[2] == "list" && p[4] == "group" ->
                v3(listPage(user, p[3], qs("filters[]") + (p[5].toIntOrNull()?.let { listOf(it) } ?: emptyList()), q("search"), q("offset")?.toInt() ?: 0))
            p.size == 5 && p[0] == "v4" && p[2] == "list" -> v4(listPage(user, p[3], qs("filters[]"), q("search"), q("offset")?.toInt() ?: 0))
            p.size == 6 && p[0] == "v4" && (p[2] == "list" || p[2] == "feed") && p[5] == "count" ->
                v4(obj("total" to listItems(user, if (p[2] == "feed") "feed" else p[3], qs("filters[]"), q("search")).size))
            p.size == 5 && p[2] == "feed" -> v4(feed(user, qs("filters[]"), q("search"), q("cursor")?.toIntOrNull() ?: 0))
            p.size == 5 && p[2] == "content" && p[4] == "leaderboard" -> v3(server.url("/leaderboard/content/${p[3]}").toString())
            p.size == 4 && p[2] == "benchmark" -> v3(benchmark(p[3], q("player_id")))
            path.startsWith("v3/analytics/") -> analytics(user, p.drop(2), m, body, url)
            path.startsWith("v3/membership/") -> membership(user, p.drop(2), m, body)
            path.startsWith("v3/referrals/") -> referrals(user, p.drop(2), body)
            p.size == 4 && p[1] == "user" && p[3] == "consent" -> { user.consent = body!!.asJsonObject["approved"].asBoolean; v3(obj("response" to "OK")) }
            p.size == 3 && p[1] == "user" && m == "DELETE" -> { users.remove(user.uid); v3(obj("response" to "OK")) }
            p.size == 4 && p[2] == "achievements" -> { user.achievements[p[3]] = body ?: JsonNull.INSTANCE; v3(obj("response" to "OK")) }
            path == "v3/leaderboard/dynamic" -> v3(server.url("/leaderboard/user/${user.uid}").toString())
            path == "v3/leaderboard/dynamic/config" -> { if (m == "PUT") user.leaderboardConfig = body!!.asJsonObject; v3(user.leaderboardConfig) }
            p.size == 4 && p[1] == "leaderboard" && p[2] == "dynamic" -> { user.leaderboardActivities.add(p[3]); v3(obj("response" to "OK")) }
            else -> notFound()
        }
    }

    // ---- users and content ----

    private fun userOf(r: RecordedRequest): User? {
        val token = r.getHeader("Authorization")?.substringAfter("bearer ", "")?.takeIf { it.isNotEmpty() } ?: return null
        val payload = String(Base64.getUrlDecoder().decode(token.split(".")[1]))
        val uid = JsonParser.parseString(payload).asJsonObject["user_id"].asString
        return users.getOrPut(uid) { User(uid) }
    }

    private fun id(content: JsonObject) = content.getAsJsonObject("properties")["id"].asString

    private fun likesCount(id: String) = users.values.count { id in it.likes }

    /** An activity, test or collection as this user sees it. */
    private fun content(user: User, id: String): JsonObject? {
        val c = (activities[id] ?: tests[id] ?: collections[id] ?: user.collections[id] ?: return null).deepCopy()
        c.addProperty("is_favorite", id in user.favorites)
        c.addProperty("is_liked", id in user.likes)
        c.addProperty("likes_count", likesCount(id))
        c.addProperty("is_blocked", isBlocked(user, c))
        c.getAsJsonObject("contents")?.let { it.add("page", paging(0, it.getAsJsonArray("items").size(), it.getAsJsonArray("items").size())) }
        return c
    }

    private fun isBlocked(user: User, c: JsonObject): Boolean {
        val required = c["required_plan"]?.asString ?: return false
        val plans = seed.getAsJsonArray("plans").map { it.asJsonObject }
        val order = { planId: String? -> plans.firstOrNull { it["planId"].asString == planId }?.get("upgradeOrder")?.asInt ?: 0 }
        return order(plan(user)["plan_id"].asString) < order(required)
    }

    private fun listItems(user: User, key: String, filters: List<Int>, search: String?): List<Pair<String, String>> {
        val ids: List<String> = when (key) {
            "my" -> user.activities.toList()
            "shared" -> user.sharedWithMe.toList()
            "favorites" -> user.favorites.filter { activities.containsKey(it) || collections.containsKey(it) || user.collections.containsKey(it) }
            "collections" -> user.collections.keys.toList()
            "feed" -> activities.keys.filter { activities[it]!!.getAsJsonObject("properties")["type"]?.asString == "PREDEFINED" }
            else -> lists.map { it.asJsonObject }.firstOrNull { it["key"].asString == key }?.getAsJsonArray("items")?.map { it.asString } ?: emptyList()
        }
        return ids.mapNotNull { content(user, it) }.filter { c ->
            val tags = c.getAsJsonArray("filters")?.map { it.asInt } ?: emptyList()
            filters.all { it in tags } &&
                (search.isNullOrBlank() || c.getAsJsonObject("properties")["display_name"].asString.contains(search, true))
        }.map { id(it) to if (collections.containsKey(id(it)) || user.collections.containsKey(id(it))) "collection" else if (tests.containsKey(id(it))) "test" else "activity" }
    }

    /** Content lists with the repo of everything they name. */
    private fun payload(user: User, items: List<Pair<String, String>>, key: String, name: String, offset: Int, total: Int, cursor: String? = null): JsonObject {
        val repo = obj("activities" to JsonObject(), "tests" to JsonObject(), "collections" to JsonObject(), "workouts" to JsonObject())
        items.forEach { (id, type) ->
            val bucket = when (type) { "collection" -> "collections"; "test" -> "tests"; else -> "activities" }
            repo.getAsJsonObject(bucket).add(id, content(user, id))
            if (type == "collection") content(user, id)!!.getAsJsonObject("contents").getAsJsonArray("items").forEach {
                val ref = it.asJsonObject["guid"].asString
                content(user, ref)?.let { a -> repo.getAsJsonObject(if (tests.containsKey(ref)) "tests" else "activities").add(ref, a) }
            }
        }
        return obj(
            "content_repo" to repo,
            "content_lists" to arr(listOf(contentList(key, name, items, total, cursor))),
            "page" to paging(offset, total, items.size)
        )
    }

    private fun contentList(key: String, name: String, items: List<Pair<String, String>>, total: Int, cursor: String?) = obj(
        "display_name" to name, "key" to key, "total" to total, "next_cursor" to cursor,
        "items" to arr(items.map { (id, type) -> obj("guid" to id, "type" to type) })
    )

    private fun paging(offset: Int, total: Int, size: Int, pageSize: Int = PAGE) = obj(
        "offset" to offset, "total" to total, "page_size" to pageSize,
        "next_offset" to (offset + size).takeIf { it < total }, "prev_offset" to (offset - pageSize).takeIf { offset > 0 }?.coerceAtLeast(0)
    )

    private fun home(user: User): JsonObject {
        val keys = listOf("my" to "My activities", "shared" to "Shared with me", "favorites" to "Favorites") +
            lists.map { it.asJsonObject["key"].asString to it.asJsonObject["display_name"].asString }
        val all = keys.map { (key, name) -> Triple(key, name, listItems(user, key, emptyList(), null)) }
        val result = payload(user, all.flatMap { it.third }, "", "", 0, 0)
        result.add("content_lists", arr(all.map { (key, name, items) -> contentList(key, name, items, items.size, null).also {
            // the seed's lists open their see-all screen as one list tab
            if (lists.any { l -> l.asJsonObject["key"].asString == key }) it.add("see_all", obj("title" to "See all", "tabs" to arr(listOf(obj(
                "content_type" to if (items.any { i -> i.second == "collection" }) "collections" else "activities", "type" to "list")))))
        } }))
        return result
    }

    private fun listPage(user: User, key: String, filters: List<Int>, search: String?, offset: Int): JsonObject {
        val all = listItems(user, key, filters, search)
        val name = lists.map { it.asJsonObject }.firstOrNull { it["key"].asString == key }?.get("display_name")?.asString ?: key
        return payload(user, all.drop(offset).take(PAGE), key, name, offset, all.size)
    }

    private fun feed(user: User, filters: List<Int>, search: String?, cursor: Int): JsonObject {
        val all = listItems(user, "feed", filters, search)
        val next = (cursor + PAGE).takeIf { it < all.size }?.toString()
        return payload(user, all.drop(cursor).take(PAGE), "Default", "Default", cursor, all.size, next)
    }

    private fun saveActivity(user: User, activity: JsonObject, id: String?): JsonObject {
        val props = activity.getAsJsonObject("properties")
        val guid = id ?: props["id"]?.asString?.takeIf { it.isNotEmpty() } ?: UUID.randomUUID().toString()
        if (id != null && id !in user.activities) throw IllegalStateException("not the owner of $id")
        if (id == null) activity.remove("publish_status") // a new own copy is not published, whatever it was copied from
        props.addProperty("id", guid)
        props.addProperty("type", "SAVED")
        props.add("creator", obj("id" to user.uid, "type" to "USER"))
        activities[guid] = activity
        user.activities.add(guid)
        return content(user, guid)!!
    }

    private fun deleteActivity(user: User, id: String): MockResponse {
        if (!user.activities.remove(id)) return v3Error(403, "forbidden", "not the owner of $id")
        activities.remove(id)
        return v3(content = null)
    }

    private fun updateMedia(user: User, id: String, update: JsonObject): JsonObject {
        val props = activities[id]!!.getAsJsonObject("properties")
        val media = props.getAsJsonArray("media") ?: JsonArray().also { props.add("media", it) }
        val old = update["old_media"]?.takeIf { !it.isJsonNull }?.asString
        val item = media.map { it.asJsonObject }.firstOrNull { it["url"].asString == old }
        if (item != null) item.addProperty("url", update["new_media"].asString)
        else media.add(obj("url" to update["new_media"].asString, "type" to "image"))
        return content(user, id)!!
    }

    private fun consumeShare(user: User, id: String, method: String, body: JsonObject): JsonObject? {
        if (method == "PUT" && body["new_status"].asString == "DELETE") {
            user.sharedWithMe.remove(id)
            return null
        }
        user.sharedWithMe.add(id)
        body.getAsJsonArray("collections_ids")?.forEach { changeCollection(user, it.asString, id, true) }
        return content(user, id)
    }

    private fun shareList(id: String, offset: Int): JsonObject {
        val all = users.values.filter { id in it.sharedWithMe }.map { obj("id" to it.uid, "displayName" to it.uid) }
        return obj("page" to paging(offset, all.size, all.drop(offset).take(PAGE).size), "users" to arr(all.drop(offset).take(PAGE)))
    }

    private fun setFlag(set: MutableSet<String>, id: String, body: JsonElement?, key: String): Boolean {
        val on = body!!.asJsonObject[key].asBoolean
        if (on) set.add(id) else set.remove(id)
        return on
    }

    private fun like(user: User, id: String, body: JsonElement?): JsonObject {
        val liked = setFlag(user.likes, id, body, "is_like")
        return obj("is_like" to liked, "likes_count" to likesCount(id))
    }

    // ---- collections ----

    private fun saveCollection(user: User, id: String, params: JsonObject): JsonObject {
        val contents = params.getAsJsonArray("contents")?.map { it.asString } ?: emptyList()
        user.collections[id] = obj(
            "contents" to obj("items" to arr(contents.map { obj("type" to if (tests.containsKey(it)) "test" else "activity", "guid" to it) })),
            "has_blocked_content" to false, "edit_type" to "FULL", "publish_status" to null, "filters" to JsonArray(),
            "properties" to obj("id" to id, "type" to "COLLECTION", "display_name" to params["display_name"].asString,
                "description" to (params["description"]?.asString ?: ""), "creator" to obj("id" to user.uid, "type" to "USER"), "media" to JsonArray())
        )
        return collectionData(user, id, 0)!!
    }

    private fun changeCollection(user: User, id: String, contentId: String, add: Boolean): JsonObject {
        val items = user.collections[id]!!.getAsJsonObject("contents").getAsJsonArray("items")
        val present = items.firstOrNull { it.asJsonObject["guid"].asString == contentId }
        if (add && present == null) items.add(obj("type" to if (tests.containsKey(contentId)) "test" else "activity", "guid" to contentId))
        if (!add && present != null) items.remove(present)
        return collectionData(user, id, 0)!!
    }

    private fun collectionData(user: User, id: String, offset: Int): JsonObject? {
        val c = content(user, id) ?: return null
        val items = c.getAsJsonObject("contents").getAsJsonArray("items").toList()
        c.getAsJsonObject("contents").add("items", arr(items.drop(offset).take(PAGE)))
        c.getAsJsonObject("contents").add("page", paging(offset, items.size, items.drop(offset).take(PAGE).size))
        val repo = obj("activities" to JsonObject(), "tests" to JsonObject(), "collections" to JsonObject(), "workouts" to JsonObject())
        items.forEach { val g = it.asJsonObject["guid"].asString; content(user, g)?.let { a -> repo.getAsJsonObject(if (tests.containsKey(g)) "tests" else "activities").add(g, a) } }
        return obj("content_repo" to repo, "collection" to c)
    }

    private fun collectionsFor(user: User, contentId: String) = arr(user.collections.values.map { c ->
        val items = c.getAsJsonObject("contents").getAsJsonArray("items")
        obj("id" to id(c), "display_name" to c.getAsJsonObject("properties")["display_name"].asString, "count" to items.size(),
            "add_status" to if (items.any { it.asJsonObject["guid"].asString == contentId }) "already_exists" else null,
            "has_blocked_content" to false, "media" to JsonArray())
    })

    // ---- scores and analytics ----

    private fun analytics(user: User, p: List<String>, m: String, body: JsonElement?, url: okhttp3.HttpUrl): MockResponse {
        fun q(name: String) = url.queryParameter(name)
        val player = q("player")
        val scores = user.scores.values.filter { s ->
            (player.isNullOrEmpty() || player == "me" || player == "all" || s.getAsJsonArray("playerIds")?.any { it.asString == player } == true) &&
                (q("start_date") == null || s["created"].asLong >= q("start_date")!!.toLong()) &&
                (q("end_date") == null || s["created"].asLong <= q("end_date")!!.toLong()) &&
                (q("search").isNullOrBlank() || s["name"].asString.contains(q("search")!!, true))
        }.sortedByDescending { it["created"].asLong }
        val type = q("activities_type") ?: p.getOrNull(2)
        val typed = if (type == "tests") scores.filter(::isTest) else if (type == "activities") scores.filterNot(::isTest) else scores
        return when {
            p.size == 2 && p[0] == "score_history" && m == "POST" -> {
                val score = body!!.asJsonObject
                score.addProperty("score_id", p[1])
                user.scores[p[1]] = score
                v3(obj("benchmark" to benchmark(score["activity_id"]?.asString ?: "", null)))
            }
            p.size == 2 && p[0] == "score_history" && p[1] == "export" -> {
                val id = UUID.randomUUID().toString()
                exports[id] = "date,activity,duration\n" + scores.joinToString("\n") { "${day(it)},${it["name"].asString},${it["duration"].asInt}" }
                outbox.add(q("email") to exports[id]!!)
                v3(obj("url" to server.url("/exports/$id").toString()))
            }
            p.size == 2 && p[0] == "score_history" && p[1] == "benchmarks" -> v3(testBenchmarks(q("guid")!!, url.queryParameterValues("player_ids").filterNotNull()))
            p.size == 2 && p[0] == "score_history" && m == "DELETE" ->
                if (user.scores.remove(p[1]) != null) v3(obj("response" to "OK")) else v3Error(404, "not_found", "no score ${p[1]}")
            p == listOf("score_history") -> {
                val offset = q("offset")?.toInt() ?: 0
                val page = scores.drop(offset).take(PAGE)
                val groups = page.groupBy(::day).map { (date, items) -> obj("date" to date, "weekday" to weekday(items[0]), "date_string" to date, "items" to arr(items)) }
                v3(obj("page" to paging(offset, scores.size, page.size), "score_history" to arr(groups)))
            }
            p == listOf("filters") -> v3(obj(
                "player_filter" to arr(user.scores.values.flatMap { s -> s.getAsJsonArray("playerIds")?.mapIndexed { i, id -> id.asString to (s.getAsJsonArray("playerNames")?.get(i)?.asString ?: id.asString) } ?: emptyList() }
                    .distinctBy { it.first }.map { obj("id" to it.first, "displayName" to it.second) }),
                "score_history_filters" to JsonArray(), "activities_filters" to JsonArray(), "tests_filters" to JsonArray()))
            p == listOf("filters", "dates") -> v3(arr(typed.map(::day).distinct()))
            p == listOf("count") -> v3(obj("total" to typed.size))
            p == listOf("dashboard") -> v3(obj("activities" to section(user, scores.filterNot(::isTest), player, false), "tests" to section(user, scores.filter(::isTest), player, true), "player_type" to "user"))
            p.size == 3 && p[0] == "dashboard" && p[1] == "list" -> {
                val byActivity = typed.groupBy { it["activity_id"]?.asString ?: "" }
                val offset = q("offset")?.toInt() ?: 0
                val items = byActivity.entries.drop(offset).take(q("page_size")?.toInt() ?: PAGE).map { (activityId, list) ->
                    obj("activity" to obj("activity_id" to activityId, "creator" to JsonObject(), "display_name" to list[0]["name"].asString, "has_benchmark" to false),
                        "graph_headline" to obj("value" to list.size.toString(), "display_name" to "Sessions"),
                        "stat_items" to arr(listOf(obj("value" to list.sumOf { it["duration"].asInt }.toString(), "display_name" to "Total duration"))),
                        "result_period" to graph(list, 0))
                }
                v3(obj("items" to arr(items), "page" to paging(offset, byActivity.size, items.size)))
            }
            p.size == 4 && p[0] == "dashboard" && p[1] == "list" -> v3(graph(typed.filter { it["activity_id"]?.asString == p[3] }, q("offset")?.toInt() ?: 0))
            else -> notFound()
        }
    }

    private fun isTest(score: JsonObject) = score["activityType"]?.asString == "TEST"

    private fun day(score: JsonObject) = format("yyyy-MM-dd", score["created"].asLong)
    private fun weekday(score: JsonObject) = format("EEEE", score["created"].asLong)
    private fun format(pattern: String, time: Long) =
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(time)

    /** Each activity's share (percent) of the sessions, for the dashboard. */
    private fun section(user: User, filtered: List<JsonObject>, player: String?, tests: Boolean): JsonObject {
        val all = user.scores.values.filter { isTest(it) == tests }
        val elements = filtered.groupBy { it["name"].asString }.map { (name, list) -> (list.size * 100 / filtered.size).let { obj("title" to name, "value" to it, "display_value" to "$it") } }
        return obj("total_count" to all.size, "filtered_count" to filtered.size,
            "player_total_count" to all.count { s -> player in listOf(null, "", "me", "all") || s.getAsJsonArray("playerIds")?.any { it.asString == player } == true },
            "elements" to arr(elements))
    }

    /** Sessions per day of one activity. */
    private fun graph(scores: List<JsonObject>, offset: Int): JsonObject {
        val days = scores.groupBy(::day).map { (date, list) -> obj("title" to date, "value" to list.size, "display_value" to list.size.toString()) }
        return obj("items" to arr(days.drop(offset).take(PAGE)), "page" to paging(offset, days.size, days.drop(offset).take(PAGE).size))
    }

    /** Every user's hits on the content: the community average and the best results, ranked. */
    private fun benchmark(contentId: String, playerId: String?): JsonObject? {
        val results = users.values.flatMap { u -> u.scores.values.filter { it["activity_id"]?.asString == contentId } }
            .flatMap { s -> s.getAsJsonArray("cycles")?.flatMap { c -> c.asJsonObject.getAsJsonArray("players").map { s to it.asJsonObject } } ?: emptyList() }
        if (results.isEmpty()) return null
        val ranked = results.sortedByDescending { it.second["hits"]?.asInt ?: 0 }
        val players = ranked.mapIndexed { i, (s, r) ->
            obj("player_id" to (r["player_id"]?.asString ?: ""), "full_name" to nameOf(s, r), "score_id" to s["score_id"].asString,
                "date" to s["created"].asLong, "rank" to i + 1, "results" to obj("hits" to r["hits"]?.asInt, "duration" to r["duration"]?.asInt))
        }.filter { playerId == null || it["player_id"].asString == playerId }
        val average = results.map { it.second["hits"]?.asInt ?: 0 }.average().toInt()
        return obj("community" to arr(listOf(obj("value" to average, "type" to "hits", "level_shuttle" to null))),
            "players" to arr(players), "score_marks" to arr(listOf("hits")), "percentiles" to JsonArray())
    }

    /** The name the app sent with a player's result (its user data, else the score's player names), or none. */
    private fun nameOf(score: JsonObject, result: JsonObject): String {
        result["playerUserData"]?.takeIf { it.isJsonObject }?.asJsonObject?.get("name")?.takeIf { it.isJsonPrimitive }?.let { return it.asString }
        val i = score.getAsJsonArray("playerIds")?.indexOfFirst { it.asString == result["player_id"]?.asString } ?: -1
        return score.getAsJsonArray("playerNames")?.takeIf { i in 0 until it.size() }?.get(i)?.asString ?: ""
    }

    private fun testBenchmarks(testId: String, playerIds: List<String>) = obj(*playerIds.map { pid ->
        val mine = users.values.flatMap { it.scores.values }.filter { it["activity_id"]?.asString == testId && it.getAsJsonArray("playerIds")?.any { p -> p.asString == pid } == true }
        pid to obj("last" to mine.maxByOrNull { it["created"].asLong }, "benchmark" to obj("sessions" to mine.size))
    }.toTypedArray())

    // ---- membership, referrals, privileges ----

    private fun plan(user: User): JsonObject = user.plan ?: planFor(seed["basic_plan_id"].asString, "NONE", "NEW").also { user.plan = it }

    private fun planFor(planId: String, provider: String, origin: String): JsonObject {
        val plan = seed.getAsJsonArray("plans").map { it.asJsonObject }.first { it["planId"].asString == planId }
        return obj("plan_id" to planId, "expire_date" to if (provider == "NONE") null else System.currentTimeMillis() + 30L * 86_400_000,
            "plan_origin" to origin, "plan_status" to "ACTIVE", "provider" to provider, "is_renew" to (provider != "NONE"),
            "block_features" to (plan["block_features"] ?: JsonObject()))
    }

    private fun membership(user: User, p: List<String>, m: String, body: JsonElement?): MockResponse = when (p.joinToString("/")) {
        "plans" -> v3(seed.get("plans"))
        "campaign" -> v3(seed.get("campaign"))
        "users/verify_plan" -> v3(plan(user))
        "users/plan/basic" -> { user.plan = planFor(seed["basic_plan_id"].asString, "NONE", "CHOSEN"); v3(user.plan) }
        "users/plan" -> {
            val info = body!!.asJsonObject
            if (info["provider"].asString == "CODE") // a redeem code a test added names its plan
                user.plan = planFor(redeemCodes[info["data"].asString] ?: return v3Error(404, "not_found", "unknown code"), "CODE", "NEW")
            else if (m == "POST") user.plan = planFor(info["base_plan_id"].asString, info["provider"].asString, "NEW")
            else plan(user).addProperty("expire_date", System.currentTimeMillis() + 30L * 86_400_000)
            v3(plan(user))
        }
        else -> notFound()
    }

    private fun referrals(user: User, p: List<String>, body: JsonElement?): MockResponse {
        val balance = user.rewards.sumOf { if (it["type"].asString == "reward") it["amount"].asDouble else -it["amount"].asDouble }
        val currency = seed.getAsJsonObject("referral")["currency"].asString
        return when (p.joinToString("/")) {
            "info" -> v3(seed.getAsJsonObject("referral")["info"])
            "share" -> v3(obj("link" to server.url("/r/${user.uid.take(8)}").toString(), "code" to user.uid.take(8).uppercase(),
                "show_paypal_popup" to (user.paypalEmail == null), "paypal_email" to user.paypalEmail))
            "rewards" -> v3(obj("configuration" to seed.getAsJsonObject("referral")["configuration"], "balance" to balance, "currency" to currency, "is_empty" to user.rewards.isEmpty()))
            "rewards/history" -> v3(arr(user.rewards))
            "payout" -> {
                val payout = body!!.asJsonObject
                val amount = payout["value"]?.asDouble ?: balance
                if (amount <= 0 || amount > balance) return v3Error(400, "invalid_amount", "balance is $balance")
                val type = if (payout["type"].asString == "PAYPAL") "paypal" else "code"
                val log = obj("type" to type, "amount" to amount, "currency" to currency, "code" to if (type == "code") UUID.randomUUID().toString().take(8).uppercase() else null,
                    "date" to System.currentTimeMillis(), "additional_info" to user.paypalEmail, "status" to "active")
                user.rewards.add(log)
                v3(log)
            }
            "paypal" -> {
                val email = body!!.asJsonObject["paypal_email"].asString
                val valid = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(email)
                if (valid) user.paypalEmail = email
                v3(valid)
            }
            else -> notFound()
        }
    }

    private fun privileges(user: User) = obj(
        "isAdmin" to false, "logLevel" to null, "membership_plan" to plan(user), "role" to "user",
        "features" to seed.get("features"), "resources" to seed.get("resources"), "retryableRoutesRegex" to seed.get("retryable_routes"),
        "activitiesVideosCacheSize" to 100L * 1024 * 1024
    )

    private fun leaderboardPage(p: List<String>): MockResponse {
        val (activityIds, title) = when (p.getOrNull(0)) {
            "user" -> users[p.getOrNull(1)]?.let { it.leaderboardActivities to (it.leaderboardConfig["title"]?.asString ?: "Leaderboard") } ?: return notFound()
            "content" -> setOf(p.getOrNull(1) ?: "") to "Leaderboard"
            else -> return notFound()
        }
        val rows = activityIds.mapNotNull { benchmark(it, null) }.flatMap { it.getAsJsonArray("players") }
            .joinToString("") { val r = it.asJsonObject; "<tr><td>${r["rank"]}</td><td>${r["full_name"].asString}</td><td>${r.getAsJsonObject("results")["hits"]}</td></tr>" }
        return MockResponse().setHeader("Content-Type", "text/html").setBody("<html><body><h1>$title</h1><table>$rows</table></body></html>")
    }

    // ---- JSON helpers ----

    private fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
        pairs.forEach { (k, v) -> add(k, if (v is JsonElement) v else gson.toJsonTree(v)) }
    }

    private fun arr(items: List<Any?>): JsonArray = JsonArray().apply { items.forEach { add(if (it is JsonElement) it else gson.toJsonTree(it)) } }

    private fun json(body: JsonElement) = MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())

    private fun v3(content: Any?) = json(obj("status" to obj("code" to 200, "name" to "OK", "message" to null), "payload" to content))

    private fun v4(content: Any?) = json(obj("data" to content))

    private fun v3Error(code: Int, name: String, message: String) =
        json(obj("status" to obj("code" to code, "name" to name, "message" to message), "payload" to null)).setResponseCode(code)

    private fun v4Error(code: Int, name: String, message: String) =
        json(obj("error" to obj("statusCode" to code, "code" to name, "message" to message, "cause" to message))).setResponseCode(code)

    private fun notFound() = v3Error(404, "not_found", "no such endpoint")

    companion object {
        private const val PAGE = 20

        fun defaultSeed(): JsonObject =
            JsonParser.parseReader(BackendStandIn::class.java.getResourceAsStream("/backend/content.json")!!.reader()).asJsonObject

        @JvmStatic
        fun main(args: Array<String>) {
            val url = BackendStandIn().start(args.firstOrNull()?.toInt() ?: 8080)
            println("backend stand-in listening at $url (set -Dlanvevio.api.url=$url)")
        }
    }
}
