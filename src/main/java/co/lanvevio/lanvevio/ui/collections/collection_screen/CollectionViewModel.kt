/*
 * Holds the state of one collection screen: a collection is applied first and its embedded items
 * are shown at once, then pages are fetched by offset and appended to one shared items list that
 * is posted to contentsLiveData. A failed fetch sets loadState to ERROR and posts null, and a
 * reconnect reported by the network flow retries it. Delete, favourite and share-status changes go
 * through the BPNetwork singleton rather than the injected network, and report back by callback or
 * by the returned task.
 */
package co.lanvevio.lanvevio.ui.collections.collection_screen

import app.activity.DataSource
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPActivityShareStatusCommand
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import com.lanvevio.blazepodnetwork.model.BPApiResponseSource
import com.lanvevio.blazepodnetwork.model.BPCollection
import com.lanvevio.blazepodnetwork.model.BPCollectionData
import com.lanvevio.blazepodnetwork.model.BPContentItemReference
import com.lanvevio.blazepodnetwork.model.BPIsFavorite
import com.google.android.gms.tasks.Task
import app.activity2.ActivityItem
import kotlinx.coroutines.launch
import app.viewmodel.BaseViewModel

class CollectionViewModel(
        private val network: BPNetwork,
        private val contentRepository: ContentRepository,
        userRepository: UserRepository
) : BaseViewModel(userRepository) {

    var collection: BPCollection? = null
    var contentsLiveData = MutableLiveData<List<BPContentItemReference>?>()
        private set
    /**
     * Offset sent with the next page request; it starts at 0, which marks the first page.
     */
    var nextOffset: Int = 0
    var pageSize: Int = 0
        private set
    var loadState: DataSource? = null
        private set
    /**
     * Accumulates every page received, and the same list instance is posted on each update.
     */
    private val items = mutableListOf<BPContentItemReference>()

    init {
        // Listen for network issues
        viewModelScope.launch {
            network.networkConnectionStateChanged.collect {
                onNetworkStateChanged(it)
            }
        }
    }

    /**
     * Items carried by the passed collection are appended without clearing, then loadCollection
     * fetches from the current nextOffset.
     */
    fun applyCollection(collection: BPCollection){
        this.collection = collection
        collection?.contents?.items?.let {
            items.addAll(it)
        }
        contentsLiveData.postValue(items)
        loadCollection()
    }

    fun deleteCollection(callback: (Boolean) -> Unit){
        val id = collection?.properties?.id ?: run {
            callback(false)
            return
        }

        BPNetwork.instance.deleteCollectionById(id).addOnCompleteListener {
            // If the task failed, && stops before result is read; otherwise the response data must
            // be a Boolean.
            callback(it.isSuccessful && (it.result as BPAppResponse<*>).data as Boolean)
        }
    }

    fun loadCollection() {
        val id = collection?.properties?.id ?: return
        viewModelScope.launch {
            val response = BPNetwork.instance.getCollectionById(id, nextOffset)
            when(response) {
                is BPApiResponse.BPSuccess -> {
                    val data = (response.data as BPCollectionData)
                    // Only a server response for the first page replaces the list, and any other
                    // response is appended; for example, offset 0 answered by the server drops the
                    // items added by applyCollection.
                    if (nextOffset == 0 && response.source == BPApiResponseSource.Server) {
                        items.clear()
                    }
                    items.addAll(data.collection.contents.items)
                    collection = data.collection
                    // A null next offset keeps the current one, so a load at offset 20 with no
                    // further page makes the next call ask for offset 20 again.
                    nextOffset = data.collection.contents.page.nextOffset?.toInt() ?: nextOffset
                    pageSize = data.collection.contents.page.pageSize
                    loadState = null
                    contentsLiveData.postValue(items)
                }
                else -> {
                    loadState = DataSource.ERROR
                    contentsLiveData.postValue(null)
                }
            }
        }
    }

    /**
     * Retries only on reconnect, and only if the last load left an error state.
     */
    private fun onNetworkStateChanged(connected: Boolean){
        if (connected){
            if (loadState == DataSource.NETWORK_ERROR || loadState == DataSource.ERROR){
                loadCollection()
            }
        }
    }

    fun toggleFavorite(callback: (Boolean) -> Unit){
        val id = collection?.properties?.id ?: return
        viewModelScope.launch {
            // Requests favourite true only when isFavorite is false, while true or null sends
            // false; with no id the callback is never called.
            when(val response = BPNetwork.instance.toggleContentFavorite(id, collection?.isFavorite == false)) {
                is BPApiResponse.BPSuccess -> {
                    (response.data as? BPIsFavorite)?.let {
                        collection?.isFavorite = it.isFavorite
                        callback(true)
                    } ?: callback(false)
                }
                is BPApiResponse.BPFailure -> callback(false)
            }
        }
    }

    /**
     * Returns the update task with a listener that, on success, removes the activity from the
     * repository map for DELETE, or replaces it with a new ActivityItem for UPDATE when the data
     * is non-null.
     */
    fun updateActivityShareStatus(newStatus: BPActivityShareStatusCommand, activityId: String): Task<BPAppResponse<BPActivity>>{
        return BPNetwork.instance.updateSharedActivityStatus(activityId, newStatus).addOnCompleteListener { data ->
            if (data.isSuccessful) {
                when (newStatus) {
                    BPActivityShareStatusCommand.DELETE -> contentRepository.getActivities().remove(activityId)
                    BPActivityShareStatusCommand.UPDATE -> data.result.data?.let {
                        contentRepository.getActivities()[activityId] = ActivityItem(contentRepository, it)
                    }
                }
            }
        }
    }
}
