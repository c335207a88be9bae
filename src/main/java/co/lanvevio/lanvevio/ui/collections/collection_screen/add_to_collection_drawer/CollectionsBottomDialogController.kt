/*
 * Builds the Epoxy list of collections for the bottom dialog and filters it by a case-insensitive
 * name search. Assigning collections resets the visible list to the full set, searchCollections
 * narrows it, and each change asks for a model rebuild. Tapping a row passes its collection to the
 * listener.
 */
package co.lanvevio.lanvevio.ui.collections.collection_screen.add_to_collection_drawer

import app.collection.model.AddToCollectionModel
import co.lanvevio.lanvevio.ui.main.fragment.EmptyItemModel
import com.airbnb.epoxy.EpoxyController
import com.lanvevio.blazepodnetwork.model.BPBaseCollection
import java.util.Locale

class CollectionsBottomDialogController(val listener: CollectionSelectListener) : EpoxyController() {


    /**
     * True while the search text is non-empty; only then does an empty result show the empty-state
     * row.
     */
    private var isSearching = false
    var collections: List<BPBaseCollection> = listOf()
        set(value) {
            field = value
            searchedCollections = value
            requestModelBuild()
        }

    private var searchedCollections: List<BPBaseCollection> = listOf()
    private fun isPassSearch(
        it: BPBaseCollection,
        s: String
    ): Boolean {
        // Substring match after lower-casing both sides with Locale.US, so an empty search matches
        // every collection.
        return it.displayName.lowercase(Locale.US).contains(s.lowercase(Locale.US))
    }

    private fun setSearching(isSearching: Boolean) {
        this.isSearching = isSearching
        requestModelBuild()
    }

    override fun buildModels() {
        // With no search and no collections, nothing is added and the list is simply blank.
        if (searchedCollections.isEmpty() && isSearching) {
            EmptyItemModel().apply {
                id(597L)
            }.also {
                add(it)
            }
        } else {
            searchedCollections.forEach {
                AddToCollectionModel().apply {
                    id(it.id)
                    setBaseCollection(it)
                    setCollectionSource {
                        listener.onCollectionSelected(it)
                    }

                }.also {
                    add(it)
                }
            }
        }
    }

    fun searchCollections(search: String) {
        searchedCollections = collections.filter { isPassSearch(it, search) }
        setSearching(search.isNotEmpty())

    }

}
