/*
 * Holds one collection and its paged content items for a screen, loading pages through BPNetwork
 * and publishing the growing item list through LiveData. setCollection seeds the list from the
 * collection already in hand and then calls loadCollection. loadCollection fetches from the stored
 * offset, appends the returned items and moves offset to the page's next offset. The favorite,
 * delete and share-status calls each run a BPNetwork task and either report a Boolean to a
 * callback or update the content repository's activity details. The collection, items and offset
 * are shared state that each completed load overwrites.
 */
package co.lanvevio.lanvevio.ui.collections.collection_screen

import androidx.lifecycle.MutableLiveData
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPActivityShareStatusCommand
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPCollection
import com.lanvevio.blazepodnetwork.model.BPContentItemReference
import com.lanvevio.blazepodnetwork.data.BPResponseSource
import com.google.android.gms.tasks.Task
import content.ActivityDetail
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import result.LoadResult
import viewmodel.BaseViewModel

class CollectionScreenViewModel(
    private val contentRepository: ContentRepository,
    userRepository: UserRepository
) : BaseViewModel(userRepository) {

    private var collection: BPCollection? = null
    private var pageSize: Int = 0
    private var offset: Int = 0
    /**
     * The item list accumulates across pages, and the same list instance is posted to LiveData
     * each time, so observers always hold this one reference.
     */
    private val items = mutableListOf<BPContentItemReference>()
    private val itemsLiveData: MutableLiveData<List<BPContentItemReference>?> = MutableLiveData()
    private var loadResult: LoadResult? = null


    fun getItemsLiveData(): MutableLiveData<List<BPContentItemReference>?> = itemsLiveData
    fun getCollection(): BPCollection? = collection

    /**
     * Does nothing when there is no collection or it has no id; otherwise it requests the page
     * that starts at the current offset.
     */
    fun loadCollection() {
        collection?.properties?.id?.let { id ->
            BPNetwork.instance.getCollectionById(id, offset)
                .addOnCompleteListener {
                    loadResult = LoadResult.buildFromTask(it)
                    if (it.isSuccessful) {
                        val response = it.result as BPAppResponse<BPCollection>
                        // The list is cleared only for a server response to the first page. A
                        // cached first page, or any later page, is appended to what is already
                        // there.
                        if (offset == 0 && response.sourceType == BPResponseSource.server) items.clear()
                        items.addAll(response.data.contents.items)
                        collection = response.data
                        // When nextOffset is null, offset keeps its value, so the next call
                        // requests the same offset again.
                        response.data.contents.page.nextOffset?.let { offset = it.toInt() }
                        this@CollectionScreenViewModel.pageSize = response.data.contents.page.pageSize
                        itemsLiveData.postValue(items)
                    } else {
                        // Observers receive null, not an empty list, when the request fails.
                        itemsLiveData.postValue(null)
                    }
                }
        }
    }

    fun getPageSize(): Int = pageSize

    fun getOffset(): Int = offset
    fun getResult(): LoadResult? = loadResult

    /**
     * Adds the passed collection's items to the list without clearing it, shows them at once, then
     * refreshes from the network starting at the current offset.
     */
    fun setCollection(collection: BPCollection) {
        this.collection = collection
        this.collection?.contents?.items?.let { items.addAll(it) }
        itemsLiveData.postValue(items)
        loadCollection()
    }

    fun setOffset(offset: Int) {
        this.offset = offset
    }

    /**
     * A flag of true leads to removal, while false or null leads to adding. The callback value is
     * true only when the request succeeded and the server returned true, and only then is the
     * local flag flipped.
     */
    fun updateFavorite(callback: (Boolean) -> Unit) {
        if (collection?.isFavorite == true) {
            removeFavorite { value ->
                applyFavoriteState2(value)
                callback.invoke(value)
            }
        } else {
            addFavorite { value ->
                applyFavoriteState2(value)
                callback.invoke(value)
            }
        }
    }

    /**
     * Without an id, no request is sent and the callback gets false straight away.
     */
    private fun removeFavorite(callback: (Boolean) -> Unit) {
        collection?.properties?.id?.let { id ->
            BPNetwork.instance.removeFavorite(id)
                 .addOnCompleteListener { onRemoveFavoriteComplete(callback, it) }
        } ?: kotlin.run {
            callback.invoke(false)
        }
    }

    private fun addFavorite(callback: (Boolean) -> Unit) {
        collection?.properties?.id?.let { id ->
            BPNetwork.instance.addFavorite(id)
                .addOnCompleteListener { onAddFavoriteComplete(callback, it) }
        } ?: kotlin.run {
            callback.invoke(false)
        }
    }

    // Flips the local favorite flag once the server call succeeded; an unset flag becomes true.
    private fun applyFavoriteState2(shouldToggle: Boolean) {
        if (shouldToggle) {
            collection?.let {
                it.isFavorite = if(it.isFavorite == null) true else !(it.isFavorite!!)
            }
        }
    }

    /**
     * Reports false without a request when there is no id; otherwise the result comes from
     * onDeleteComplete.
     */
    fun deleteCollection(callback: (Boolean) -> Unit) {
        collection?.properties?.id?.let { id ->
            BPNetwork.instance.deleteCollectionById(id)
                .addOnCompleteListener { onDeleteComplete(callback, it) }
        } ?: kotlin.run {
            callback.invoke(false)
        }
    }

    /**
     * Returns the task so the caller can attach its own listeners, while this listener keeps the
     * repository's cached activity details in step.
     */
    fun updateShareStatus(newStatus: BPActivityShareStatusCommand, activityId: String): Task<BPAppResponse<BPActivity>> {
        return BPNetwork.instance.updateSharedActivityStatus(activityId, newStatus)
            .addOnCompleteListener {
                onShareStatusUpdated(newStatus, contentRepository, activityId, it)
            }
    }

    private fun onShareStatusUpdated(
        newStatus: BPActivityShareStatusCommand,
        contentRepository: ContentRepository,
        activityId: String, it: Task<BPAppResponse<BPActivity>>
    ) {
        // A failed task leaves the cache unchanged. DELETE drops the entry, UPDATE replaces it
        // with a detail built from the returned activity, and any other command changes nothing.
        if (it.isSuccessful) {
            when (newStatus) {
                BPActivityShareStatusCommand.DELETE -> {
                    contentRepository.getActivityDetails().remove(activityId)
                }

                BPActivityShareStatusCommand.UPDATE -> {
                    it.result.data?.let { activity ->
                        contentRepository.getActivityDetails().put(activityId, ActivityDetail(contentRepository, activity))
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * All three handlers compute the same result: the task succeeded and its response data, read
     * as a Boolean, is true. The short-circuit keeps a failed task's result from being read.
     */
    companion object {
        private fun onAddFavoriteComplete(callback: (Boolean) -> Unit, it: Task<*>) {
            callback.invoke(it.isSuccessful && (it.result as BPAppResponse<Boolean>).data as Boolean)
        }

        private fun onRemoveFavoriteComplete(callback: (Boolean) -> Unit, it: Task<*>) {
            callback.invoke(it.isSuccessful && (it.result as BPAppResponse<Boolean>).data as Boolean)
        }

        private fun onDeleteComplete(callback: (Boolean) -> Unit, it: Task<*>) {
            callback.invoke(it.isSuccessful && (it.result as BPAppResponse<Boolean>).data as Boolean)
        }
    }
}
