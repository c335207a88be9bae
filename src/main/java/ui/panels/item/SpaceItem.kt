/*
 * Option item that stands for empty space, sized in dp and converted to pixels with the display
 * density read when each instance is built, including one restored from a parcel. layoutGroups
 * fills a list from groups of items and pads the shorter groups with space items so that every
 * group takes the width of the longest. It turns null entries into space cells and puts a flexible
 * space between neighbouring groups.
 */
package ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import items.OptionItem
import layouts.ViewTypes
import license.sdk.AppContext
import ly.img.android.pesdk.ui.viewholder.SpaceFillViewHolder
import ly.img.android.pesdk.utils.DataSourceArrayList
import kotlin.math.roundToInt

open class SpaceItem : OptionItem {

    private val density = AppContext.getAppResources().displayMetrics.density
    private var sizeDp: Int = 1

    constructor(size: Int = defaultSize) : super(-1) {
        this.sizeDp = size
    }

    override fun d(): Int = ViewTypes.spaceItem

    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override fun hashCode(): Int {
        var result = sizeDp
        result = 31 * result + density.hashCode()
        return result
    }

    override fun l1(): Class<*> {
        return SpaceFillViewHolder::class.java
    }

    /** Size of the space in pixels */
    open val size: Int
        get() = (this.sizeDp * density).roundToInt()

    override fun u(): Boolean = false

    protected constructor(parcel: Parcel) : super(parcel) {
        sizeDp = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(sizeDp)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<SpaceItem> = object : Parcelable.Creator<SpaceItem> {
            override fun createFromParcel(source: Parcel): SpaceItem = SpaceItem(source)
            override fun newArray(size: Int): Array<SpaceItem?> = arrayOfNulls(size)
        }

        @JvmField
        var defaultSize = 48

        fun layoutGroups(size: Int = defaultSize, list: DataSourceArrayList<OptionItem>, groups: List<List<OptionItem?>>) {

            var maxSize = 0
            for (group in groups) {
                maxSize = Math.max(maxSize, group.size)
            }

            // Middle index; with an even group count it falls halfway between two indices, so no
            // group is treated as centred.
            val center: Float = (groups.size - 1) / 2f

            list.clear()
            groups.forEachIndexed { index, group ->
                var spaceNeeded = size * (maxSize - group.size)
                // Padding placement, e.g. size 48 with group lengths 2, 3 and 1: center is 1,
                // group 0 gets 48 after its items and group 2 gets 96 before them, so the shorter
                // groups sit toward the outer ends.
                if (spaceNeeded >= 1) {
                    if (index.toFloat() == center) {
                        // Integer halving puts the same half on both sides, so an odd product
                        // drops one unit.
                        spaceNeeded /= 2
                        list.add(SpaceItem(spaceNeeded))
                    } else if (index > center) {
                        if (spaceNeeded >= 1) list.add(SpaceItem(spaceNeeded))
                    }
                }

                for (panelItem in group) {
                    if (panelItem == null) {
                        // A null entry keeps its slot as a space one cell wide.
                        list.add(SpaceItem(size))
                    } else {
                        list.add(panelItem)
                    }
                }

                if (spaceNeeded >= 1) {
                    if (index.toFloat() == center) {
                        list.add(SpaceItem(spaceNeeded))
                    } else if (index < center) {
                        if (spaceNeeded >= 1) list.add(SpaceItem(spaceNeeded))
                    }
                }
                // Add FlexibleSpace between cells
                if (index < groups.size - 1) {
                    list.add(FlexibleSpaceItem(1))
                }
            }
        }
    }
}
