/*
 * Holds the editable state of one collection: its title, plain-text description and ordered
 * activity list. bindCollection seeds that state and, when only a page of the contents arrived,
 * fetches the full collection to replace the list. updateActivities records reorders against the
 * collection's items, and hasChanges compares the edits with the collection. saveCollection sends
 * the name, description and activity GUIDs in the current order.
 */
package co.lanvevio.lanvevio.ui.collections.collection_edit

import app.activity.DataSource
import app.gating.AppVersionProvider
import app.logging.Logger2
import app.navigation.sameElementIndices
import app.viewmodel.BaseViewModel
import androidx.core.text.HtmlCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.lanvevio.lanvevio.repositories.UserRepository
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPApiResponse.BPFailure
import com.lanvevio.blazepodnetwork.model.BPApiResponse.BPSuccess
import com.lanvevio.blazepodnetwork.model.BPCollection
import com.lanvevio.blazepodnetwork.model.BPCollectionCreateParams
import com.lanvevio.blazepodnetwork.model.BPCollectionData
import com.lanvevio.blazepodnetwork.model.BPContentItemReference
import kotlinx.coroutines.launch

class CollectionEditViewModel(
    userRepository: UserRepository
) : BaseViewModel(userRepository) {

    var collection: BPCollection? = null
    val pageState: DataSource? = null

    /**
     * Current order of activities as shown; the shown code replaces this list as a whole rather
     * than changing it in place.
     */
    val activities = MutableLiveData<List<BPContentItemReference>>(mutableListOf())
    private var orderChanged = false
    private var loading: Boolean = false
    var displayName: String = ""
    var description: String = ""


    // Loads the whole collection when only a page of its contents is present.
    private fun fetchContents() {
        if (isPageIncomplete() == false) return

        collection?.properties?.id?.let { id ->
            viewModelScope.launch {
                loading = true
                val response = BPNetwork.instance.getCollectionById(id)
                // On failure, the partial list and the collection stay as they were.
                if (response is BPSuccess<*>) {
                    val data = response.data as BPCollectionData
                    this@CollectionEditViewModel.activities.value = ArrayList(data.collection.contents.items)
                    // Replacing the collection makes later reorder checks and hasChanges compare
                    // against the full item list.
                    collection = data.collection
                }
                loading = false
            }
        }
    }

    /**
     * True when the item count differs from the page total, for example 20 items with a total of
     * 35. It is also true when only one of the two is null, while both null counts as complete.
     */
    private fun isPageIncomplete(): Boolean {
        val itemCount = collection?.contents?.items?.size
        val total = collection?.contents?.page?.total

        return (itemCount != total)
    }

    fun hasChanges(checkTitle: Boolean = true): Boolean {
        val hasNameChanged = (collection?.properties?.displayName != displayName)
        // The HTML is converted to trimmed plain text so that it matches how bindCollection stored
        // description.
        val description = HtmlCompat.fromHtml(collection?.properties?.description ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).trim().toString()
        val hasDescriptionChanged = (description != this.description)
        // An invalid title reports no changes even when the name, description or order differ.
        if (checkTitle && isTitleValid() == false) return false

        return (hasNameChanged || hasDescriptionChanged || orderChanged)
    }


    fun bindCollection(collection: BPCollection) {
        this.collection = collection
        // The name and description are set only when the collection has items.
        collection.contents?.items?.let { items ->
            activities.postValue(items.toMutableList())

            displayName = collection.properties.displayName
            description = HtmlCompat.fromHtml(collection.properties.description ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).trim().toString()
        }
        fetchContents()
    }

    fun isTitleValid(): Boolean {
        val isValid = AppVersionProvider.isPresentName(displayName)

        return (isValid == true)
    }

    fun saveCollection(completion: (success: Boolean) -> Unit) {
        collection?.properties?.id?.let { id ->
            val activityGUIDs: Array<String> = activities.value?.map { it.guid }?.toTypedArray() ?: arrayOf()
            val params = BPCollectionCreateParams(displayName, description, activityGUIDs)
            viewModelScope.launch {
                val response = BPNetwork.instance.editCollection(id, params)
                val success = (response is BPSuccess)
                when (response) {
                    is BPSuccess<*> -> Logger2.info("collection was edited successfully " + response.data)
                    is BPFailure -> Logger2.error("couldn't edit collection: " + response.message)
                }
                // This runs on viewModelScope after the request finishes.
                completion.invoke(success)
            }
        } ?: run {
            // Without a collection id, nothing is sent.
            completion.invoke(false)
        }
    }

    fun updateActivities(activities: List<BPContentItemReference>) {
        // The comparison is against the collection's items, or an empty list when they are absent,
        // so every call overwrites the previous flag.
        orderChanged = ! sameElementIndices(activities, collection?.contents?.items ?: listOf())
        this.activities.value = activities
    }


}
