/*
 * Backs editing a collection: it keeps the collection being edited, an editable name and
 * description, and a live list of content items, and it decides whether a save is allowed.
 * setCollection seeds these fields and refetches the collection when not all items were loaded.
 * setContentItems marks list changes, and saveCollection sends the current name, description and
 * item guids, reporting success through a callback.
 */
package co.lanvevio.lanvevio.ui.collections.collection_edit

import co.lanvevio.lanvevio.repositories.UserRepository
import androidx.core.text.HtmlCompat
import androidx.lifecycle.MutableLiveData
import co.lanvevio.lanvevio.logs.AppLogger
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPCollection
import com.lanvevio.blazepodnetwork.model.BPCollectionCreateParams
import com.lanvevio.blazepodnetwork.model.BPContentItemReference
import g9.BaseViewModel
import m8.ListUtils
import m9.CollectionNameValidator
import y6.LoadResult

class CollectionEditScreenViewModel(userRepository: UserRepository) : BaseViewModel(userRepository) {

    private var collection: BPCollection? = null

    var lastResult: LoadResult? = null
        private set

    val contentItems = MutableLiveData<List<BPContentItemReference>>(arrayListOf())
    var name = ""
    var description = ""
    private var hasUnsavedChanges = false
    private var isSaving = false

    fun canSave(validateName: Boolean = true): Boolean {
        val nameChanged = !collection?.properties?.displayName.contentEquals(name)
        // The description is compared after stripping HTML and trimming, the same form
        // setCollection stores, so an untouched description does not count as a change.
        val descriptionChanged = !HtmlCompat.fromHtml(collection?.properties?.description ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).trim().contentEquals(description)
        // With validateName false an invalid name is ignored; otherwise an invalid name blocks
        // saving even when something changed.
        return if(validateName && !isNameValid()) {
            false
        } else {
            nameChanged || descriptionChanged || hasUnsavedChanges
        }
    }

    private fun fetchCollection() {
        if (!isPageCountStale()) {
            return
        }
        collection?.properties?.id?.let { collectionId ->
            isSaving = true
            BPNetwork.instance.getCollectionById(collectionId).addOnCompleteListener { task ->
                lastResult = LoadResult.buildFromTask(task)
                if (task.isSuccessful) {
                    task.result.let { result ->
                        val collection: BPCollection = result.data
                        contentItems.value = collection.contents.items.toMutableList()
                        this.collection = collection
                    }
                }
                isSaving = false
            }
        }
    }

    private fun isPageCountStale(): Boolean {
        // Stale when the loaded item count differs from the page total, such as 20 of 35; with no
        // collection or contents both sides are null and equal, so no fetch happens.
        return collection?.contents?.items?.size != collection?.contents?.page?.total
    }

    fun getCollection() = collection

    fun setCollection(collection: BPCollection) {
        this.collection = collection
        // Name and description are copied only when the collection has an item list; the fetch
        // below runs either way.
        collection.contents?.items?.let {
            contentItems.postValue(it.toMutableList())
            name = collection.properties.displayName
            description = HtmlCompat.fromHtml(collection.properties.description ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).trim().toString()
        }
        fetchCollection()
    }

    fun isNameValid() = CollectionNameValidator.isValid(name)

    fun saveCollection(completion: (Boolean) -> Unit) {
        collection?.properties?.id?.let {
            val params = BPCollectionCreateParams(
                name,
                description,
                contentItems.value?.map { it.guid }?.toTypedArray() ?: emptyArray()
            )
            BPNetwork.instance.editCollection(it, params).addOnCompleteListener { task ->
                AppLogger.info("edit collection action completed: is server successful? ${task.isSuccessful}")
                if(task.isSuccessful) {
                    val collection = task.result.data
                    AppLogger.info("collection was edited successfully $collection")
                } else {
                    AppLogger.error("couldn't edit collection: ${task.exception?.message}")
                }
                completion(task.isSuccessful)
            }
        } ?: completion(false)
    }

    fun setContentItems(activities: List<BPContentItemReference>) {
        // Compared against the collection's items, or against an empty list when there is no
        // collection.
        hasUnsavedChanges = !ListUtils.areEqual(activities, collection?.contents?.items ?: emptyList())
        contentItems.value = activities
    }
}
