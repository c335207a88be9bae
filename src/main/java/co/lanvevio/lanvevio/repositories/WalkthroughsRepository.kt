/*
 * Tracks which walkthroughs the user has seen by mirroring the walkthroughs map of SeenItems from
 * SeenItemsRepository, and saves new marks through that repository.
 */
package co.lanvevio.lanvevio.repositories

import androidx.lifecycle.MutableLiveData

class WalkthroughsRepository(
    private val seenItemsRepository: SeenItemsRepository
) {

    private val walkthroughState = MutableLiveData<Boolean>()

    private var walkthroughs: Map<String, Boolean>? = null

    init {
       walkthroughState.value = false

        observeSeenItems()
    }

    private fun observeSeenItems() {
        seenItemsRepository.getSeenItemsLiveData().observeForever { seenItems ->
            walkthroughs = seenItems?.walkthroughs

            // The flag turns true once a non-null map arrives and is never reset.
            if (walkthroughs != null && walkthroughState.value != true)
               walkthroughState.value = true

        }
    }

    private fun saveWalkthroughs(walkthroughs: Map<String, Boolean>) {
        val seenItems = SeenItems()
        seenItems.walkthroughs = walkthroughs.toMutableMap()
        seenItemsRepository.saveSeenItems(seenItems)
    }

    fun markWalkthroughSeen(walkthroughKey: String) {
        val updated = mutableMapOf<String, Boolean>()
        // The saved SeenItems carries only this key, or an empty map when the key is already seen;
        // unknown keys and a map not yet loaded read as unseen.
        if (!isWalkthroughSeen(walkthroughKey)) {
            updated[walkthroughKey] = true
        }
        saveWalkthroughs(updated)
    }

    fun markShown(walkthroughKey: String) = markWalkthroughSeen(walkthroughKey)

    fun isWalkthroughSeen(key: String): Boolean = walkthroughs?.get(key) ?: false
}
