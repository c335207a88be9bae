/*
 * Holds one academy entry as six strings, mapped from JSON keys by Gson annotations (headline to
 * title, video to url, thumbnail to thumb). It is made Parcelable by writing the strings in
 * declaration order.
 */
package app.academy

import com.google.gson.annotations.SerializedName as JsonKey

import android.os.Parcel
import android.os.Parcelable

data class AcademyItem (
    @JsonKey("type")
    val type:String,
    @JsonKey("headline")
    val title:String,
    @JsonKey("description")
    val description:String,
    @JsonKey("video")
    val url:String,
    @JsonKey("thumbnail")
    val thumb:String,
    @JsonKey("itemId")
    val itemId:String
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(type)
            writeString(title)
            writeString(description)
            writeString(url)
            writeString(thumb)
            writeString(itemId)
        }
    }

    companion object CREATOR : Parcelable.Creator<AcademyItem> {
        /**
         * Reads the six strings back in the order writeToParcel wrote them; a null string fails
         * the non-null assertion with an exception instead of producing an item.
         */
        override fun createFromParcel(parcel: Parcel): AcademyItem {
            return AcademyItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AcademyItem?> {
            return arrayOfNulls(size)
        }
    }


}
