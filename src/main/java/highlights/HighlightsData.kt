/*
 * Wraps a list of HighlightsItem so it can pass through a Parcel. writeToParcel writes the count
 * and then each item. The CREATOR reads the count back and rebuilds that many items through
 * HighlightsItem.CREATOR, so both sides must keep this order. Equality and hash code rest only on
 * the items list.
 */
package highlights

import android.os.Parcel
import android.os.Parcelable
import app.activity.HighlightsItem

class HighlightsData(items: List<HighlightsItem>): Parcelable {

    /** The caller's own list when it can change, so removals from it show to the caller. */
    val items: MutableList<HighlightsItem> = items as? MutableList<HighlightsItem> ?: items.toMutableList()

    override fun describeContents(): Int {
        // Zero means the parcelled contents carry no file descriptors.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeInt(items.size)
        for(i in items) i.writeToParcel(parcel, p1)
    }

    override fun toString(): String {
        return "HighlightsActivityModel(list=$items)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HighlightsData

        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        return items.hashCode()
    }


    class HighlightsModelCreator: Parcelable.Creator<HighlightsData> {
        override fun createFromParcel(parcel: Parcel): HighlightsData {
            val size: Int = parcel.readInt()
            val mArrayList = ArrayList<HighlightsItem>(size)
            // A count of 0 skips the loop and yields an empty list, not null.
            for (i in 0 until size) {
                mArrayList.add(HighlightsItem.CREATOR.createFromParcel(parcel))
            }
            return HighlightsData(mArrayList)
        }

        override fun newArray(size: Int): Array<HighlightsData?> {
            return arrayOfNulls(size)
        }

    }
    /**
     * The companion delegates to a HighlightsModelCreator, which supplies the static CREATOR field
     * that Parcelable lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<HighlightsData> by HighlightsModelCreator()
}
