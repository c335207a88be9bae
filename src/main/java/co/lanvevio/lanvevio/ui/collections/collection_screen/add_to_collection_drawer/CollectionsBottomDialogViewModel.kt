/*
 * Backs a dialog that places one content item, named by contentItemId, into collections.
 * dialogMode decides whether the collections request carries the share flag and whether a new
 * collection starts with the item in it or empty. The collection list reaches observers through
 * LiveData, with null on failure. Sharing and adding return Tasks, while creation reports through
 * a callback. contentItemId must be assigned before any network call.
 */
package co.lanvevio.lanvevio.ui.collections.collection_screen.add_to_collection_drawer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import co.lanvevio.lanvevio.logs.AppLogger
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPBaseCollection
import com.lanvevio.blazepodnetwork.model.BPCollectionCreateParams
import com.lanvevio.blazepodnetwork.model.BPCollectionData
import com.lanvevio.blazepodnetwork.model.BPCollectionsIds
import com.google.android.gms.tasks.Task
import validation.CollectionNameValidator
import java.util.UUID

class CollectionsBottomDialogViewModel() : ViewModel() {
    /**
     * Lateinit, so reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var contentItemId: String
    private var dialogMode: CollectionMode = CollectionMode.OTHER
    private val collectionsLiveData: MutableLiveData<List<BPBaseCollection>?> = MutableLiveData()


    fun loadCollections() {
       // The second argument is true only in SHARE mode.
       BPNetwork.instance.getCollections(contentItemId, dialogMode == CollectionMode.SHARE)
            .addOnCompleteListener {onCollectionsLoaded(this, it) }
    }

    fun getCollectionsLiveData(): MutableLiveData<List<BPBaseCollection>?> = collectionsLiveData
    fun getDialogMode(): CollectionMode = dialogMode

    fun isValidName(collectionName: String) : Boolean {
        return CollectionNameValidator.isValid(collectionName)
    }



    fun shareToCollection(collectionId: String): Task<BPAppResponse<BPActivity>> {
        // Wraps the single collection id in a one-element list.
        return BPNetwork.instance.saveSharedWithMeActivity(contentItemId, BPCollectionsIds(listOf(collectionId)))
    }

    fun setDialogMode(dialogMode: CollectionMode) {
        this.dialogMode = dialogMode
    }

    /**
     * The returned task yields the response's collection data. When the request fails, it fails
     * with the request's own exception, which extractCollectionData rethrows.
     */
    fun addContentToCollection2(collectionId: String): Task<BPCollectionData> {
        return BPNetwork.instance.addContentToCollection(collectionId, contentItemId).continueWith { task ->
            extractCollectionData(task)
        }
    }


    fun createCollection2(collectionName: String,
                          postSaveCollection: (Boolean, String, String) -> Unit
    ) {
        // In share mode the new collection starts empty; otherwise it holds the current content item.
        val contentIds = if (dialogMode == CollectionMode.SHARE) emptyArray<String>() else arrayOf(contentItemId)
        val params = BPCollectionCreateParams(collectionName, "", contentIds)
        // The id is generated on the client and handed to the callback, so the caller knows the
        // new collection's id without reading the response.
        val collectionId = UUID.randomUUID().toString()
       BPNetwork.instance.createCollection(collectionId, params)
            .addOnCompleteListener {
                onCollectionSaved(postSaveCollection, collectionName, collectionId, it)
            }
    }

    companion object {
        private fun onCollectionsLoaded(
            callback: CollectionsBottomDialogViewModel,
            it: Task<*>
        ) {
            if (it.isSuccessful) {
                callback.collectionsLiveData.postValue(
                    ((it.result) as BPAppResponse<List<BPBaseCollection>>).data
                )
            } else {
                callback.collectionsLiveData.postValue(null)
                // The log message includes the content item id.
                AppLogger.error("error on getting collection for " + callback.contentItemId)
            }
        }

        private fun extractCollectionData(it: Task<*>): BPCollectionData {
            if (it.isSuccessful) {
                return ((it.result) as BPAppResponse<BPCollectionData>).data
            } else throw it.exception!!
        }

        private fun onCollectionSaved(
            postSaveCollection: (Boolean, String, String) -> Unit,
            collectionName: String,
            collectionId: String,
            it: Task<*>
        ) {
            // The callback runs on failure too, with false and the same name and generated id.
            postSaveCollection.invoke(it.isSuccessful, collectionName, collectionId)
        }

    }
}
