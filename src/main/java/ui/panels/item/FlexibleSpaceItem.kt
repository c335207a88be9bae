/*
 * Space item whose pixel size is a weighted share of a base size set from outside: setFraction
 * stores the base and the divisor, and the constructor stores the weight. The size stays 0 until
 * setFraction runs, and reset returns the item to weight 1, divisor 1 and base 0.
 */
package ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import layouts.ViewTypes
import ly.img.android.pesdk.ui.viewholder.SpaceFillViewHolder

class FlexibleSpaceItem : SpaceItem {
    private var baseSize: Int = 0
    private var divisor: Int = 1
    private var weight = 1

    constructor(weight: Int) : super(-1) {
        this.weight = weight
    }


    override fun d(): Int = ViewTypes.spaceItem

    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + weight
        result = 31 * result + divisor
        result = 31 * result + baseSize
        return result
    }

    override fun l1(): Class<*> {
        return SpaceFillViewHolder::class.java
    }

    /**
     * Multiplies before the integer division, e.g. base 300, weight 2 and divisor 3 give 200; a
     * divisor of 0 throws.
     */
    override val size: Int
        get() = this.baseSize * weight / divisor

    fun getWeight() = weight

    fun reset() {
        weight = 1
        divisor = 1
        baseSize = 0
    }

    fun setFraction(baseSize: Int, divisor: Int) {
        this.baseSize = baseSize
        this.divisor = divisor
    }

    override fun u(): Boolean = false

    /**
     * Parcels carry only SpaceItem's fields, so a restored item has weight 1 and size 0.
     */
    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<FlexibleSpaceItem> = object : Parcelable.Creator<FlexibleSpaceItem> {
            override fun createFromParcel(source: Parcel): FlexibleSpaceItem = FlexibleSpaceItem(source)
            override fun newArray(size: Int): Array<FlexibleSpaceItem?> = arrayOfNulls(size)
        }
    }
}
