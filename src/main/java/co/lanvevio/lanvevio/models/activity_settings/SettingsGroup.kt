/*
 * A Parcelable group made of an optional title, a type string and rows of strings. writeToParcel
 * writes the title, the type, the row count and then each row, and createFromParcel reads them
 * back in that same order.
 */
package co.lanvevio.lanvevio.models.activity_settings

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class SettingsGroup(
    val title: String?,
    val type: String,
    val items: List<List<String>>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(type)
        dest.writeInt(items.size)
        // Each row is written with writeStringList, so rows must be read back with
        // createStringArrayList.
        items.forEach { dest.writeStringList(it) }
    }

    companion object CREATOR : Parcelable.Creator<SettingsGroup> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): SettingsGroup {
            val title = parcel.readString()
            // The title may be null, but a null type throws here through !!.
            val type = parcel.readString()!!
            val size = parcel.readInt()
            // The list allows nulls because createStringArrayList can return null. It is then cast
            // to the non-null row type.
            val items = ArrayList<List<String>?>(size)
            repeat(size) {
                items.add(parcel.createStringArrayList())
            }
            return SettingsGroup(title, type, items as List<List<String>>)
        }

        override fun newArray(size: Int): Array<SettingsGroup?> = arrayOfNulls(size)
    }
}
