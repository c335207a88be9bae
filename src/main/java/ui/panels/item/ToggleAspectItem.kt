package ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import crop.CropAspectMap
import croplayouts.CropViewTypes
import ly.img.android.pesdk.backend.model.config.a_2
import ly.img.android.pesdk.backend.model.config.c_2
import ly.img.android.pesdk.ui.viewholder.CropViewHolder
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * This item represents a set of aspect ratios in the crop view.
 * The aspect ratios are held in an internal list of items.
 * The [e] function of this item returns the name of the currently selected item.
 * Use [a] to select another ratio by id. [b] lists all possible item ids.
 */
open class ToggleAspectItem : d_2, n_2 {

    /** The internal list of the represented items */
    private val items: List<d_2>

    /** the current selected item of the internal list */
    private var currentIndex = 0

    /**
     * Built on first lookup. items never changes, so the map stays valid. An id that appears twice
     * maps to its last index.
     */
    private val idIndexMap: HashMap<String, Int> by lazy {
        val map = HashMap<String, Int>(items.size)
        items.forEachIndexed { index, panelItem ->
            map[panelItem.getId()] = index
        }
        map
    }

    /** Constructor to create a representation of a list of aspect items.
     * The id of this item is taken from the first of the [items].
     * @param items the list of represented aspect items.
     * */
    protected constructor(items: List<d_2>) : super(items[0].getId()) {
        this.items = items
    }

    /** Constructor to create a representation of a list of aspect items
     * @param items the list of represented aspect items
     * */
    constructor(vararg items: d_2) : this(ArrayList(items.asList()))

    /**
     * Restores the item from a parcel.
     */
    protected constructor(parcel: Parcel) : super(parcel) {
        @Suppress("UNCHECKED_CAST")
        items = DataSourceArrayList.createTypedDataSourceArrayList(parcel, d_2::class.java.classLoader) as List<d_2>
    }

    override fun a(id: String) {
        // An unknown id leaves the selection unchanged.
        currentIndex = idIndexMap[id] ?: currentIndex
    }

    override fun b(): Set<String> = idIndexMap.keys

    override fun d(): Int = CropViewTypes.aspectItem

    override fun describeContents() = 0

    override fun e(): String? {
        return items[currentIndex].e()
    }

    /**
     * currentIndex is ignored, so two toggles holding equal items are equal whichever ratio is
     * selected.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ToggleAspectItem

        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }

    override fun l(ratio: CropAspectMap?): a_2? {
        return items[currentIndex].l(ratio)
    }

    override fun l1(): Class<*> = CropViewHolder::class.java

    override fun getId(): String {
        return items[currentIndex].getId()
    }

    override fun n(cropAspectMap: CropAspectMap): String? {
        // The cast throws ClassCastException if l returns a non-null value that is not c_2.
        if (e() == null) {

            val config = l(cropAspectMap) as c_2?
            if (config != null) {
                // When the current item gives no e(), a label is built from the config's e() and
                // b() joined by " : " and passed to k.
                k("${config.e()} : ${config.b()}")
            }
        }

        // Returns this item's own inherited e(), not the current item's.
        return super.e()
    }

    open val currentItem: d_2
        get() = items[currentIndex]

    open fun selectNext() {
        // Wraps around: with 3 items, index 2 goes to 0.
        currentIndex = (currentIndex + 1) % items.size
    }

    override fun u(): Boolean = true

    /** @see Parcelable */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Superclass fields first, then items. The parcel constructor reads them in this order.
        super.writeToParcel(dest, flags)
        dest.writeList(items)
    }

    /** @see Parcelable.Creator */
    companion object CREATOR : Parcelable.Creator<ToggleAspectItem> {
        override fun createFromParcel(parcel: Parcel): ToggleAspectItem = ToggleAspectItem(parcel)
        override fun newArray(size: Int): Array<ToggleAspectItem?> = arrayOfNulls(size)
    }
}
