/*
 * Backs the add-to-collection drawer by loading the user's collections for one content item,
 * creating a collection, and adding the item to a collection or saving a shared item into one, all
 * through the BPNetwork singleton. The caller sets contentItemId, and collectionMode where needed,
 * before any other call, because every request reads them. Loading goes through a Task listener
 * that posts the list, or null on failure, to collectionsLiveData. Creation runs in viewModelScope
 * and reports back through a callback.
 */
package co.lanvevio.lanvevio.ui.collections.collection_screen.add_to_collection_drawer

import logging.Logger2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gating.AppVersionProvider
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import com.lanvevio.blazepodnetwork.model.BPBaseCollection
import com.lanvevio.blazepodnetwork.model.BPCollectionCreateParams
import com.lanvevio.blazepodnetwork.model.BPCollectionsIds
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.launch
import java.util.UUID

class AddToCollectionViewModel : ViewModel() {

    /**
     * Must be assigned before any method below runs; reading it earlier throws because it is
     * lateinit.
     */
    lateinit var contentItemId: String

    /**
     * SHARE makes loadCollections ask for the shared variant and makes createCollection start the
     * new collection empty.
     */
    var collectionMode: SourceType = SourceType.OTHER
    /** The screen the drawer was opened from, for analytics. */
    var source: String = ""
    var searchText: String? = null
    val collectionsLiveData = MutableLiveData<List<BPBaseCollection>?>()

    private fun onCollectionsFetched(task: Task<*>) {
        if (task.isSuccessful) {
            // Unchecked cast: the Task result is assumed to wrap a list of collections.
            val responseList = task.result as BPAppResponse<List<BPBaseCollection>?>
            collectionsLiveData.value = responseList.data
        } else {
            collectionsLiveData.value = null
            Logger2.error("error on getting collection for $contentItemId")
        }
    }

    fun isValidCollectionName(collectionName: String): Boolean {

        return AppVersionProvider.isPresentName(collectionName)
    }

    fun saveSharedWithMe(collectionId: String): Task<BPAppResponse<BPActivity>> {
       return  BPNetwork.getInstance()
            .saveSharedWithMeActivity(contentItemId, BPCollectionsIds(listOf(collectionId)))

    }

    suspend fun addContentToCollection(collectionId: String): BPApiResponse<Any?>? {
        return BPNetwork.getInstance().addContentToCollection(collectionId, contentItemId)
    }

    fun createCollection(collectionName: String, postSaveCollection: (Boolean, String, String) -> Unit) {
        val defaultContent =
            if (collectionMode == SourceType.SHARE) arrayOf<String>() else arrayOf(contentItemId)

        val createCollection = BPCollectionCreateParams(collectionName, "", defaultContent)
        // The id is chosen here and passed to the callback, so the caller learns the new
        // collection's id without reading it from the response.
        val uuid = UUID.randomUUID().toString()

        viewModelScope.launch {
            val result = BPNetwork.getInstance().createCollection(uuid, createCollection)
            postSaveCollection(result is BPApiResponse.BPSuccess, collectionName, uuid)
        }

    }

    fun loadCollections() {
        BPNetwork.getInstance()
            .getCollections(contentItemId, collectionMode == SourceType.SHARE)
            .addOnCompleteListener { task -> onCollectionsFetched(task) }

    }
}
