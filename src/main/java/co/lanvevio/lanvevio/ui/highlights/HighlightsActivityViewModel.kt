/*
 * Keeps the highlight items of a screen, offers filtered views of them, and caches bitmaps loaded
 * from BitmapStore under each item's clipData bitmap name. setItems must run first, since
 * listItems is lateinit; loadBitmaps then fills the cache that getBitmap reads. On clearing, every
 * cached bitmap name is deleted from the store.
 */
package co.lanvevio.lanvevio.ui.highlights

import a7.HighlightsRepository
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import m9.BitmapStore
import y6.ContentItem

class HighlightsActivityViewModel(
	private val applicationContext: Context,
	private val highlightsRepository: HighlightsRepository
) : ViewModel() {

	lateinit var listItems: List<ContentItem>
	/**
	 * Stays null for an empty list, so flowEventKey then returns null.
	 */
	private var selectedFlow: ContentItem.GraphKey? = null
	private val bitmapCache = mutableMapOf<String, Bitmap>()
	private fun deleteBitmaps() {
		for (key in bitmapCache.keys) {
			BitmapStore.delete(applicationContext, key)
		}
	}

	val textItems get() = listItems.filter { it.type == "text" }
	fun getItem(index: Int) = listItems[index]
	val flowEventKey get() = selectedFlow?.eventKey

	fun findVideoItem(): ContentItem? {
		return listItems.firstOrNull { it.type == "video" }
	}

	fun setItems(items: List<ContentItem>) {
		listItems = items

		// the flow of the first item decides the event key
		val firstItem = listItems.firstOrNull() ?: return
		selectedFlow = ContentItem.GraphKey.fromKey(firstItem.flow)
	}

	fun shouldShowExtraViews(item: ContentItem): Boolean {
		val data = item.clipData ?: return false
		return data.isShowExtraViews
	}

	fun removeItem(item: ContentItem) {
		highlightsRepository.delete(item)
	}

	override fun onCleared() {
		deleteBitmaps()
	}

	fun getBitmap(item: ContentItem): Bitmap? {
		val data = item.clipData ?: return null
		return bitmapCache[data.bitmapName]
	}

	fun loadBitmaps() {
		for (item in listItems) {
			// Items lacking clipData or a loadable bitmap get no cache entry, so getBitmap returns
			// null for them.
			val bitmapName = item.clipData?.bitmapName ?: continue
			val bitmap = BitmapStore.load(applicationContext, bitmapName) ?: continue
			bitmapCache[bitmapName] = bitmap
		}
	}
}
