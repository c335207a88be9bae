/*
 * Models one in-app highlight and passes it between Android components as a Parcelable. It holds a
 * type string, the headline (mapped by Gson from "headline" into title), body text, location, key
 * and an optional clip region. writeToParcel and HighlightsItemCreator must stay in lockstep,
 * because every field is written and read in one fixed order. Int flags mark whether the nullable
 * clipData and showIndependent values follow. HighlightFlow names the screens a highlight belongs
 * to, and the companion builds per-flow preference keys and holds highlight key constants.
 */
package app.activity

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable

data class HighlightsItem constructor(
	val type: String,
	@com.google.gson.annotations.SerializedName("headline")
	val title :String,
	val text :String,
	val location: String,
	val highlight : String?= null,
	val key: String = "",
	var clipData: WTClipData? = null,
	val url:String? = null,
	val button:String? = null,
	var flow:String? = null,
	val showIndependent:Boolean? = null
) : Parcelable {

	/**
	 * A screen rectangle plus a bitmap name, parceled on its own so HighlightsItem can embed it.
	 */
	data class WTClipData(
		val rect: Rect,
		val bitmapName: String,
		val isShowExtraViews: Boolean = false) : Parcelable {

		override fun describeContents(): Int {
			return 0
		}

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeParcelable(rect, flags)
			dest.writeString(bitmapName)
			// Parcel has no boolean writer here, so true becomes 1 and false 0; the reader treats
			// any non-zero value as true.
			dest.writeInt(if(isShowExtraViews) 1 else 0)
		}

		class ClipDataCreator : Parcelable.Creator<WTClipData> {
			override fun newArray(size: Int): Array<WTClipData?> = arrayOfNulls(size)

			/**
			 * The rect and bitmapName fields are non-null, so a parcel holding null there throws
			 * at the !! instead of building a broken object.
			 */
			override fun createFromParcel(source: Parcel): WTClipData = WTClipData(
				rect = source.readParcelable<Rect>(WTClipData::class.java.classLoader)!!,
				bitmapName = source.readString()!!,
				isShowExtraViews = source.readInt() != 0)
		}

		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<WTClipData> = ClipDataCreator()
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * The field order here is the contract with createFromParcel below, so adding or reordering a
	 * field means changing both.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(type)
		dest.writeString(title)
		dest.writeString(text)
		dest.writeString(location)
		dest.writeString(highlight)
		dest.writeString(key)

		// The leading 0 or 1 tells the reader whether WTClipData's fields follow, so a null clip
		// takes one int instead of a partial record.
		if (clipData == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			clipData?.writeToParcel(dest, flags)
		}

		dest.writeString(url)
		dest.writeString(button)
		dest.writeString(flow)

		// A nullable Boolean needs two states plus absence: null writes 0, true writes 1 then 1,
		// and false writes 1 then 0.
		if (showIndependent == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(if(showIndependent) 1 else 0)
		}
	}

	class HighlightsItemCreator : Parcelable.Creator<HighlightsItem> {
		override fun newArray(size: Int): Array<HighlightsItem?> = arrayOfNulls(size)

		/**
		 * Reads a flag before clipData and before showIndependent, and only reads the following
		 * value when the flag is non-zero, mirroring writeToParcel.
		 */
		override fun createFromParcel(source: Parcel): HighlightsItem = HighlightsItem(
			type = source.readString()!!,
			title = source.readString()!!,
			text = source.readString()!!,
			location = source.readString()!!,
			highlight = source.readString(),
			key = source.readString()!!,
			clipData = if (source.readInt() == 0) null else WTClipData.CREATOR.createFromParcel(source),
			url = source.readString(),
			button = source.readString(),
			flow= source.readString(),
			showIndependent= if (source.readInt() == 0) null else (source.readInt() != 0))
	}


	/**
	 * Each constant pairs a key string used to match highlight data with an eventKey string kept
	 * alongside it.
	 */
	enum class HighlightFlow(val key: String,val eventKey: String) : Parcelable {
		MAIN("main","training_hub"),
		TEST("test","test"),
		ANALYTICS("analytics","analytics_main"),
		ANALYTICS_DASHBOARD("analyticsDashboard","analytics_dashboard"),
		ANALYTICS_SCORES_HISTORY("analyticsScoreHistory","analytics_score_history"),
		ANALYTICS_INSIDE_GRAPHS("analyticsInsideGraphs","analytics_inside_graphs"),
		POD_SETTINGS("podSettings","pod_settings"),
		CREATE("create","create"),
		PREDEFINED_ACTIVITY("predefined","predefined_activity"),
		TEST_ACTIVITY("testActivity","test_activity"),
		SAVED_ACTIVITY("savedActivity","saved_activity"),
		SHARED_WITH_ME_ACTIVITY("sharedWithMeActivity","shared_with_me_activity"),
		SEE_ALL("seeAll","see_all"),
		SEE_ALL_EXPLORE("seeAllExplore","see_all_collections_tab"),
		RUNNING_ACTIVITY("runningActivity","running_activity");

		override fun describeContents(): Int {
			return 0
		}

		/**
		 * Parcels the constant's name, for example "ANALYTICS_DASHBOARD", not its key, so the
		 * reader must use valueOf rather than fromKey.
		 */
		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeString(name)
		}

		class HighlightFlowCreator : Parcelable.Creator<HighlightFlow> {
			override fun newArray(size: Int): Array<HighlightFlow?> = arrayOfNulls(size)

			/**
			 * valueOf throws IllegalArgumentException if the name matches no constant, for example
			 * after a constant is renamed.
			 */
			override fun createFromParcel(source: Parcel): HighlightFlow
				= HighlightFlow.valueOf(source.readString()!!)
		}

		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<HighlightFlow> = HighlightFlowCreator()

			/**
			 * Scans the constants in declaration order and returns the first whose key equals the
			 * argument; null or an unknown key such as "foo" matches nothing and throws.
			 */
			fun fromKey(key: String?): HighlightFlow {
				for (value in values()) {
					if (value.key == key) {
						return value
					}
				}
				throw RuntimeException("Unsupported Flow key")
			}

			/**
			 * True only for the keys "predefined", "main", "savedActivity" and
			 * "sharedWithMeActivity"; null and every other key give false.
			 */
			fun shouldScrollToTop(key: String?): Boolean {
				return key == PREDEFINED_ACTIVITY.key || key == MAIN.key || key == SAVED_ACTIVITY.key || key == SHARED_WITH_ME_ACTIVITY.key
			}
		}
	}

	companion object {
		const val TYPE_VIDEO = "video"
		const val TYPE_TEXT = "text"
		const val TOP = "top"
		const val BOTTOM = "bottom"

		const val HIGHLIGHT_SHARE_ACTIVITY_BTN = "activity.share"
		const val HIGHLIGHT_FAVORITE_BTN = "activity.favorite"
		const val HIGHLIGHT_ADD_TO_COLLECTION = "activity.add_to_collection"
		const val HIGHLIGHT_SHARE_TO_SM = "activity.share_to_sm"

		const val HIGHLIGHT_PLAYER = "player"
		const val CREATE_LOBBY_TITLE = "engine.lobby.title"
		const val HIGHLIGHT_PLAYER_COLOR = "player.color"

		const val COLLECTIONS_TAB_TITLE = "collections.tab"
		const val SCROLL_TO_TOP = "scroll_to_top"
		const val HIGHLIGHT_FILTER = "filter"
		const val HIGHLIGHT_DATE_PICKER = "date.picker"
		const val HIGHLIGHT_PLAYER_PICKER = "player.picker"
		const val HIGHLIGHT_ADVANCED = "advanced"

		const val HIGHLIGHT_ANALYTICS_CHART = "analytics.dashboard.chart"
		const val HIGHLIGHT_ANALYTICS_BUTTON = "analytics.dashboard.chart.button"
		const val HIGHLIGHT_EXPORT_BUTTON = "export"
		const val HIGHLIGHT_ANALYTICS_BENCHMARK = "analytics.benchmark"
		const val HIGHLIGHT_BENCHMARK = "running_activity.benchmark"
		const val HIGHLIGHT_ACTIVITY_BENCHMARK = "activity.benchmark"

		const val HIGHLIGHT_POD = "header.pods"
		const val HIGHLIGHT_POD_LIGHT = "podSettings.light"
		const val HIGHLIGHT_POD_AUTOMATIC = "podSettings.automatic"
		const val HIGHLIGHT_POD_BLUETOOTH = "podSettings.bluetooth"

		const val HIGHLIGHT_POD_LIGHT_INTENSITY = "podSettings.light_intensity"

		/**
		 * Appends a suffix to the flow key, so MAIN with "video" gives "main_VIDEO" and with
		 * "text" gives "main_TEXT"; any other type, including "Video", returns null.
		 */
		fun getSharedPreferenceKey(flow: HighlightFlow,type: String): String? {
			when(type) {
				TYPE_VIDEO -> return flow.key + "_VIDEO"
				TYPE_TEXT -> return flow.key + "_TEXT"
				else -> return null
			}
		}

		@JvmField
		val CREATOR: Parcelable.Creator<HighlightsItem> = HighlightsItemCreator()
	}
}
