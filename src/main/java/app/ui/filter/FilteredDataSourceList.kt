package app.ui.filter

import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * A [DataSourceArrayList] that handles changes to another [DataSourceArrayList].
 *
 * The [source] items are passed through a [Filter] and preserved across changes to it.
 */
class FilteredDataSourceList : DataSourceArrayList<Any?>(), DataSourceArrayList.Callback {

    interface Filter {
        fun accept(item: Any?): Boolean
    }

    /**
     * Set either this to a [Filter] or remove filtering using null.
     */
    var filter: Filter? = null
        set(value) {
            field = value
            applyFilter()
        }

    private var source = DataSourceArrayList<Any?>()

    fun setSource(source: DataSourceArrayList<Any?>) {
        // The identity check avoids registering this callback twice on the same source. The old
        // source's callback is dropped first.
        if (this.source !== source) {
            this.source.removeCallback(this)
            this.source = source
            source.addCallback(this)
        }
    }

    fun applyFilter() {
        val count = source.size
        // Walking the source in order means each item's predecessors are already placed when
        // insertSourceItem looks for them.
        for (i in 0 until count) {
            val item = source[i]
            val isContained = contains(item)
            // A null filter accepts every item.
            val shouldBeContained = filter?.accept(item) ?: true
            if (shouldBeContained && !isContained) {
                insertSourceItem(i)
            } else if (!shouldBeContained && isContained) {
                remove(item)
            }
        }

        // Drops items that are no longer in the source at all.
        removeMissing()
    }

    /**
     * This list was updated in a way, that its content might be weired.
     *
     * TO prevent this, all filters are re-evaluated.
     *
     * @param data the list that updated.
     */
    override fun listInvalid(data: List<*>) {
        applyFilter()
    }

    /**
     * An item was added to the source list.
     *
     * If this item is not rejected by the [filter] it gets added to this list
     * at according position using [insertSourceItem].
     *
     * @param data the source list.
     * @param index the index of the added item.
     */
    override fun listItemAdded(data: List<*>, index: Int) {
        val item = source[index]
        // A rejected item is also removed, in case an equal item is already present.
        if (filter?.accept(item) == false) {
            remove(item)
        } else {
            insertSourceItem(index)
        }
    }

    override fun listItemChanged(data: List<*>, index: Int) {
        removeMissing()
        val currentFilter = filter
        val item = source[index]
        val isContained = contains(item)
        val shouldBeContained = currentFilter?.accept(item) ?: true
        if (shouldBeContained && !isContained) {
            insertSourceItem(index)
        } else if (!shouldBeContained && isContained) {
            remove(item)
        }
    }

    /**
     * Removal happens before the source changes, while source[index] still gives the removed item.
     */
    override fun listItemRemoved(data: List<*>, index: Int) {
        // This is handled via beforeListItemRemoved
    }

    override fun listItemsAdded(data: List<*>, fromIndex: Int, toIndex: Int) {
        for (i in fromIndex until toIndex) {
            listItemAdded(data, i)
        }
    }

    override fun listItemsRemoved(data: List<*>, fromIndex: Int, toIndex: Int) {
        // This is handled via beforeListItemsRemoved
    }

    override fun beforeListItemRemoved(data: List<*>, index: Int) {
        remove(source[index])
    }

    override fun beforeListItemsRemoved(data: List<*>, fromIndex: Int, toIndex: Int) {
        for (i in fromIndex until toIndex) {
            remove(source[i])
        }
    }

    private fun removeMissing() {
        var i = 0
        val count = size
        while (i < count) {
            try {
                val element = get(i)
                if (!source.contains(element)) {
                    removeAt(i)
                    i--
                }
            } catch (e: Exception) {
            }
            i++
        }
    }

    /**
     * Example: source [A, B, C] with this list [A, C]. Inserting B (sourceIndex 1) finds A at 0
     * and adds at 1, giving [A, B, C].
     */
    private fun insertSourceItem(sourceIndex: Int) {
        val item = source[sourceIndex]

        // Find the nearest item before the source item's position that also exists in this list.
        for (iBefore in sourceIndex - 1 downTo 0) {
            val beforeSourceItem = source[iBefore]
            // Lookup uses equals, so the first equal item in this list is the anchor.
            val indexBefore = indexOf(beforeSourceItem)
            if (indexBefore > -1) {
                // insert item after found item
                add(indexBefore + 1, item)
                return
            }
        }

        // insert at the beginning
        add(0, item)
    }
}
