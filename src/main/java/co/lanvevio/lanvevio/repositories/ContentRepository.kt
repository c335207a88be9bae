/*
 * Holds activity content and configuration in memory, and wraps network calls that change it. The
 * constructor reads three JSON assets. The engine-settings asset becomes lookup maps. The
 * settings-display asset becomes a list. The interests asset is parsed only once the network
 * delivers the common interests, so sport fields, groups and profession fields stay empty until
 * then. Activities are cached by id through wrapActivity and cacheActivity. A lookup that misses
 * the cache falls back to a synchronous network fetch. Like and favorite changes go to BPNetwork,
 * and the matching cached item is updated by separate setter calls.
 */
package co.lanvevio.lanvevio.repositories

import app.academy.AcademyData
import app.academy.AcademyTabData
import app.analytics.AppAnalytics
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.Observer
import co.lanvevio.lanvevio.exceptions.NetworkException
import co.lanvevio.lanvevio.models.activity_settings.ActivitySettingsDisplay
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting
import co.lanvevio.lanvevio.models.activity_settings.NumericSetting
import co.lanvevio.lanvevio.models.activity_settings.SettingType
import co.lanvevio.lanvevio.ui.filters.FilterCategory
import co.lanvevio.lanvevio.ui.filters.FiltersHelper
import com.lanvevio.blazepodcore.exceptions.UndefinedEngineTypeException
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPActivityProperties
import com.lanvevio.blazepodnetwork.model.BPActivityType
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import com.lanvevio.blazepodnetwork.model.BPInterests
import com.lanvevio.blazepodnetwork.model.Type
import com.google.gson.Gson
import app.activity.EngineConfig
import app.activity.FaqSubjectList
import app.activity.InterestProfile
import app.activity.Multiplier
import app.activity.PlayOrder
import app.workout.engine.EngineType
import app.activity2.ActivityItem
import logging.Logger
import app.gating.DeviceUtils
import java.util.EnumMap

class ContentRepository(context: Context) {
	
	/**
	 * Assigned only in init, and only when the asset text is non-empty; otherwise any read throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var activitySettingsDisplay: List<ActivitySettingsDisplay>
	@JvmField val settingsOrder = co.lanvevio.lanvevio.data.config.SettingsOrder() // the older prepare screen's groups; no order data is served
	private val gson = Gson()
	
	/**
	 * Filled by loadEngineSettings; entries whose key has no EngineType are skipped, so a lookup
	 * for them returns null.
	 */
	private var engines: Map<EngineType, EngineConfig> = EnumMap(EngineType::class.java)
	/**
	 * This and the next two maps are replaced wholesale by loadEngineSettings rather than mutated,
	 * and stay empty if the asset is empty.
	 */
	private var numericSettings: Map<String, NumericSetting> = mutableMapOf()
	private var enumSettings: Map<String, EnumSetting> = mutableMapOf()
	private var multipliers: Map<PlayOrder, Multiplier> = mutableMapOf()
	/**
	 * Created lazily per key by getFilterSet; clearActivities empties it.
	 */
	private val filterSets: LinkedHashMap<String, FiltersHelper> = LinkedHashMap()
	/**
	 * The JvmName keeps the generated getter from clashing on the JVM with the explicit
	 * getActivities() function below.
	 */
	@get:JvmName("activitiesMap") val activities: MutableMap<String, ActivityItem> = LinkedHashMap()
	/**
	 * Keyed by interest title in asset order; filled only inside the common-interests observer.
	 */
	private val sportGroups: MutableMap<String, SportGroup> = LinkedHashMap()
	
	/**
	 * Empty until the common-interests observer first receives a non-null array.
	 */
	var sportFields: Map<String, SportField> = LinkedHashMap()
	private var interests: GetToKnowInterests = GetToKnowInterests()
	/**
	 * Stays null until refreshClientStatus gets a successful response.
	 */
	private var blocked: Boolean?  = null
	
	/**
	 * The interests observer is registered first, but its callback may run later, after the engine
	 * settings and display list are loaded.
	 */
	init {
		loadCommonInterests(context)
		loadEngineSettings(context)
		var jsonAllStr = DeviceUtils.readAssetFile(context, "ActivitySettingsDisplay.json")
		if (!TextUtils.isEmpty(jsonAllStr))
			activitySettingsDisplay = gson.fromJson(
				jsonAllStr, ActivitySettingsListType().type
			)
	}
	
	/**
	 * Engine configs, enum settings and multipliers receive this repository so they can look back
	 * into it.
	 */
	private fun loadEngineSettings(context: Context) {
		val jsonStr = DeviceUtils.readAssetFile(context, "EngineSettings-V2.json")
		if (!TextUtils.isEmpty(jsonStr)) {
			val settings = gson.fromJson(jsonStr, EngineSettingsSM::class.java)
			numericSettings = HashMap<String, NumericSetting>().apply {
				settings.settings.numeric.entries.forEach {
					put(it.key, NumericSetting(it.key, it.value))
				}
			}
			enumSettings = HashMap<String, EnumSetting>().apply {
				settings.settings.`enum`.entries.forEach {
					put(it.key, EnumSetting(this@ContentRepository, it.key, it.value))
				}
			}
			// Keys that PlayOrder.fromType cannot map are dropped, so a null key is never stored.
			multipliers = linkedMapOf<PlayOrder, Multiplier>().apply {
				settings.settings.multipliers.entries.forEach { (key, value) ->
					PlayOrder.fromType(key)?.let {
						put(it, Multiplier(this@ContentRepository, value, it))
					}
				}
			}
			engines = EnumMap<EngineType, EngineConfig>(EngineType::class.java).apply {
				settings.engines.entries.forEach {
					// The try sits inside the loop so one bad engine entry is reported and the
					// remaining entries still load.
					try {
						val type = EngineType.fromKey(it.key)
							?: throw UndefinedEngineTypeException(it.key)
						put(type, EngineConfig(this@ContentRepository, type, it.value))
					}
					catch (e: UndefinedEngineTypeException) {
						Logger.logError("error creating engine", e)
					}
					catch (ne: NullPointerException) {
						ne.printStackTrace()
					}
				}
			}
		}
	}
	/**
	 * The asset is read immediately but parsed only in the callback. observeForever is not tied to
	 * a lifecycle, so the observer removes itself after the first non-null value, and the parse
	 * runs once.
	 */
	private fun loadCommonInterests(context: Context) {
		val interestsStr = DeviceUtils.readAssetFile(context, "GetToKnowInterests.json")
		BPNetwork.getInstance().commonInterestsObserver.observeForever(
			object: Observer<Array<BPInterests>?> {
				override fun onChanged(commonInterests: Array<BPInterests>?) {
					if (commonInterests != null) {
						BPNetwork.getInstance().commonInterestsObserver.removeObserver(this)
						// Built before groups and professions because both read sportFields. With
						// associate, a duplicated key keeps the last entry.
						sportFields =
							commonInterests.associate {
								it.key to SportField(
									it.key,
									it.displayName,
									it.filters.filterNotNull()
								)
							}
						interests = gson.fromJson(
							interestsStr,
							GetToKnowInterestsType().type
						)
						// Group order starts at 1, e.g. the third other-interest gets order 3.
						interests.otherInterestList.forEachIndexed { index, interest ->
							sportGroups[interest.title] = buildSportGroup(interest, index)
						}
						interests.mainInterestList.forEach {
							it.professions.forEach { profession ->
								profession.fieldKeyList?.let { keys ->
									profession.sportFields = ArrayList<SportField>()
									keys.forEachIndexed { index, key ->
										sportFields[key]?.copy(displayOrder = index)
											?.let {
												profession.sportFields?.add(it)
											}
									}
								}
							}
						}
					}
				}
			}
		)
	}
	
	/**
	 * Field order is the position in interest.fields, counting keys that were skipped because they
	 * are not in sportFields.
	 */
	private fun buildSportGroup(interest: OtherInterest, firstIndex: Int): SportGroup =
		SportGroup(
			interest.title,
			interest.title,
			firstIndex + 1,
			LinkedHashMap<String, SportField>()
				.apply {
					interest.fields.forEachIndexed { index, key ->
						sportFields[key]?.let {
							put(key, it.copy(displayOrder = index))
						}
					}
				}
		)
	
	fun getActivities(): MutableMap<String, ActivityItem> = activities
	
	
	/**
	 * A network hit goes through wrapActivity, so it is cached unless its type or blank id
	 * excludes it. This call blocks, so it must not run where blocking is disallowed.
	 */
	private fun findActivity(activityId: String): ActivityItem? {
		//look in cache first
		activities[activityId]?.let { return it }
		//if not found in cache, fetch from BP network
		return BPNetwork.getInstance().getActivityByIdSync(activityId)?.let {
			wrapActivity(it)
		} ?: run {
			Logger.logMessage("couldn't fetch activity $activityId in contentRepository from cache")
			return null
		}
	}
	
	fun hasActivity(activityId: String): Boolean = activities.containsKey(activityId)
	
	/**
	 * Only calls the network; the cached item changes through setActivityLiked.
	 */
	suspend fun toggleLike(activityId: String, isLiked: Boolean) =
		BPNetwork.getInstance().toggleActivityIsLiked(activityId, isLiked)
	
	/**
	 * A success leaves the cached isFavorite flag unchanged (setActivityFavorite does that). It
	 * still returns success(true) when no activity is found for analytics. A general error of type
	 * NETWORK_ERROR maps to NetworkException, and every other failure maps to a plain Exception.
	 */
	suspend fun toggleFavorite(activityId: String, isFavorite: Boolean, source: String): Result<Boolean> {
		when (
			val response = BPNetwork.getInstance().toggleContentFavorite(
				activityId,
				isFavorite
			)
		) {
			is BPApiResponse.BPSuccess -> {
				findActivity(activityId)?.let {
					if (isFavorite) {
						AppAnalytics.logAddToFavorites(
							it, source
						)
					}
					else {
						AppAnalytics.logRemovedFromFavorites(
							it, source
						)
					}
				}
				return Result.success(true)
			}
			is BPApiResponse.BPFailure -> {
				return if (response is BPApiResponse.BPFailure.BPGeneralError &&
					response.errorType == Type.NETWORK_ERROR
				)
					Result.failure(NetworkException(response.message))
				else
					Result.failure(Exception(response.message))
			}
		}
	}
	
	/**
	 * The network layer is told even when the activity is not cached.
	 */
	fun setActivityFavorite(activityId: String, isFavorite: Boolean) {
		activities[activityId]?.isFavorite = isFavorite
		BPNetwork.getInstance().setActivityIsFavorite(activityId, isFavorite)
	}
	
	fun setActivityLiked(activityId: String, isLiked: Boolean, likesCount: Int) {
		activities[activityId]?.apply {
			this.isLiked = isLiked
			this.likesCount = likesCount
		}
		BPNetwork.getInstance().setActivityIsLiked(activityId, isLiked, likesCount)
	}
	
	/**
	 * Overwrites any cached item unconditionally, unlike wrapActivity, which may reuse one.
	 */
	fun cacheActivity(activity: BPActivity) {
		activities[activity.properties.id] = ActivityItem(this, activity)
	}
	
	/**
	 * Empties only the filter sets; cached activities remain.
	 */
	fun clearActivities() {
		filterSets.clear()
	}
	fun removeActivity(activityId: String) {
		activities.remove(activityId)
	}
	
	/**
	 * A null or empty string yields AcademyData over an empty map.
	 */
	fun parseFilters(filersStr: String?) : AcademyData {
		val data: Map<String, List<AcademyTabData>> = if (!filersStr.isNullOrEmpty())
			gson.fromJson(
				filersStr,
				ActivityFiltersMapType().type
			)
		else
			emptyMap()
		return AcademyData(data)
	}
	
	/**
	 * CUSTOMIZE and SAVED_EDIT activities and blank ids are never cached. A cached item is reused
	 * only if its type and blocked flag both match the new data; otherwise a fresh item replaces
	 * it.
	 */
	fun wrapActivity(bpActivity: BPActivity): ActivityItem {
		val shouldCache = when (bpActivity.properties.type) {
			BPActivityType.CUSTOMIZE -> false
			BPActivityType.SAVED_EDIT -> false
			else ->  bpActivity.properties.id.isNotBlank()
		}
		
		if (shouldCache) {
			activities[bpActivity.properties.id]?.let {
				if (it.bpActivity.properties.type == bpActivity.properties.type &&
					it.bpActivity.isBlocked == bpActivity.isBlocked
				) {
					return it
				}
			}
		}
		
		val activityItem = ActivityItem(this, bpActivity)
		if (shouldCache) {
			activities[bpActivity.properties.id] = activityItem
		}
		return activityItem
	}
	
	fun getMainInterests(): List<MainInterest> = interests.mainInterestList
	
	/**
	 * Throws if activitySettingsDisplay was never assigned, or if no entry has the engine's key.
	 */
	fun createDefaultActivity(engType: EngineType): BPActivity =
		activitySettingsDisplay.first { it.key == engType.key }
			.let {
				BPActivity(
					engType.key,
					null,
					null,
					null,
					null,
					false,
					false,
					false,
					0,
					0,
					publishStatus = null,
					filters = null,
					properties = BPActivityProperties(type = BPActivityType.CREATE, displayName = it.name)
				)
			}
	
	/**
	 * A failed response keeps the previous value, while a success with null data resets it to
	 * null.
	 */
	suspend fun refreshClientStatus() {
		val status = BPNetwork.getInstance().getClientStatus()
		if (status is BPApiResponse.BPSuccess) {
			blocked = status.data?.isBlocked
		}
	}
	
	fun getEngine(type: EngineType): EngineConfig? = engines[type]
	
	fun getEnumSetting(lutKey: String): EnumSetting? = enumSettings[lutKey]
	
	/**
	 * Reads and parses the asset on every call; nothing is cached.
	 */
	fun loadSupportCenter(context: Context) : List<FaqSubjectList> {
		val jsonStr = DeviceUtils.readAssetFile(context, "SupportCenter.json")
		return if (jsonStr.isNotEmpty()) {
			gson.fromJson(
				jsonStr,
				SupportCenterListType().type
			)
		}
		else
			emptyList()
	}
	
	/**
	 * When a key exists in both maps, the numeric type wins.
	 */
	fun getSettingType(lutKey: String) : SettingType? =
		getNumericSetting(lutKey)?.type ?: getEnumSetting(lutKey)?.type
	
	fun findMainInterest(interest: InterestProfile): MainInterest? =
		interests.mainInterestList.firstOrNull { it.key == interest.category }
	
	fun getSportField(interest: InterestProfile): SportField? =
		sportFields[interest.field]
	
	fun findProfession(interest: InterestProfile): Profession? =
		findMainInterest(interest)?.professions?.firstOrNull {
			it.key == interest.profession
	}
	
	fun getMultiplier(playOrder: PlayOrder?): Multiplier? = multipliers[playOrder]
	
	fun getNumericSetting(lutKey: String): NumericSetting? = numericSettings[lutKey]
	
	/**
	 * filterType matters only on first creation; later calls with the same key return the existing
	 * helper whatever category is passed.
	 */
	fun getFilterSet(filterType: FilterCategory, filterSetKey: String): FiltersHelper =
		filterSets[filterSetKey] ?: run {
		val newFilter = FiltersHelper(filterType, filterSetKey)
		filterSets[filterSetKey] = newFilter
		newFilter
	}
	
	fun getSportGroups(): MutableMap<String, SportGroup> = sportGroups
	
	fun getBlockedStatus(): Boolean? = blocked
	
	fun setShareLink(activityId: String, shareLink: String) {
		// Only cached activities get the link.
		activities[activityId]?.bpActivity?.properties?.let { it.shareLink = shareLink }
	}
	
	companion object {
		const val DEFAULT_COLUMN_COUNT = 8
	}
}
