/*
 * Holds one screen's highlight items, the flow taken from the first item, and bitmaps loaded by
 * file name from internal storage. submitItems must run before loadBitmaps or any item getter,
 * since listItems is lateinit. loadBitmaps fills the cache that getBitmap reads, and onCleared
 * deletes the files named by that cache's keys.
 */
package highlights

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import app.activity.HighlightsItem
import app.activity.HighlightsItem.HighlightFlow
import app.gating.ImageSaver
import co.lanvevio.lanvevio.repositories.HighlightsRepository

class HighlightsViewModel(private val appContext: Context,
    private val repository: HighlightsRepository
) : ViewModel() {

    lateinit var listItems: List<HighlightsItem>
    private var flow: HighlightFlow? = null
    private val bitmaps = mutableMapOf<String, Bitmap>()

    fun submitItems(items: List<HighlightsItem>) {
        listItems = items
        // An empty list leaves flow unchanged, so getEventKey keeps returning the earlier value,
        // or null if none was set.
        items.firstOrNull()?.let {
            flow = HighlightFlow.fromKey(it.flow)
        }
    }

    /**
     * A null clipData counts as false, as does a false flag.
     */
    fun hasExtraViews(item: HighlightsItem): Boolean = item.clipData?.isShowExtraViews == true

    fun saveItem(item: HighlightsItem) {
        repository.markSeen(item)
    }

    override fun onCleared() {
        clearBitmaps()
    }

    private fun clearBitmaps() {
        // Only names whose load succeeded are keys, so files that failed to load are not deleted
        // here; the map itself is not emptied.
        for(bitmapName in bitmaps.keys) {
            ImageSaver.deleteInternalFile(appContext, bitmapName)
        }
    }

    fun getBitmap(item: HighlightsItem): Bitmap? {
        return item.clipData?.bitmapName?.let {
            bitmaps[it]
        }
    }

    fun loadBitmaps() {
        listItems.forEach { item ->
            item.clipData?.bitmapName?.let { bitmapName ->
                val bitmap = ImageSaver.loadBitmap(appContext, bitmapName)
                // A null load result is skipped, so getBitmap returns null for that item.
                bitmap?.let {
                    bitmaps[bitmapName] = bitmap
                }
            }
        }
    }

    fun getEventKey(): String? = flow?.eventKey

    fun getItem(position: Int): HighlightsItem {
        // Throws IndexOutOfBoundsException for a position outside listItems.
        return listItems[position]
    }

    fun getTextItems(): List<HighlightsItem> {
        return listItems.filter { it.type == "text" }
    }

    fun findVideoItem(): HighlightsItem? {
        return listItems.firstOrNull {
            it.type == "video"
        }
    }
}
