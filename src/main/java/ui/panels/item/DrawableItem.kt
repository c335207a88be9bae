/*
 * Image item built from a drawable resource id with ImageItem's default view type; a parcel
 * restores it through ImageItem's own fields.
 */
package ui.panels.item

import android.os.Parcel
import android.os.Parcelable

open class DrawableItem : ImageItem {

    constructor(id: Int, drawable: Int, enabled: Boolean) : super(id, drawable, enabled) {
        // Sets the flag again through the open setter, so an override of setEnabled sees the
        // initial value.
        setEnabled(enabled)
    }

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<DrawableItem> = object : Parcelable.Creator<DrawableItem> {
            override fun createFromParcel(source: Parcel): DrawableItem = DrawableItem(source)
            override fun newArray(size: Int): Array<DrawableItem?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0
}
