/*
 * Describes one tab section as a headline, its ordered AcademyItem list and a section id, read
 * from JSON through Gson names and carried through a Parcel.
 */
package app.academy

import com.google.gson.annotations.SerializedName as JsonKey

import android.os.Parcel
import android.os.Parcelable

data class AcademyTabData(
    @JsonKey("headline")
    val headline:String,
    @JsonKey("items")
    val items:List<AcademyItem>,
    @JsonKey("sectionId")
    val sectionId:String):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(headline)
            // The item count is written before the items so the reader knows how many to decode.
            // sectionId comes after them, so the reader must consume every item before reading it.
            writeInt(items.size)
            items.forEach {
                it.writeToParcel(this,flags)
            }
            writeString(sectionId)
        }
    }

    companion object CREATOR : Parcelable.Creator<AcademyTabData> {
        override fun createFromParcel(parcel: Parcel): AcademyTabData {
            return AcademyTabData(
                parcel.readString()!!,
                parcel.let {p_->
                    mutableListOf<AcademyItem>().also { list ->
                        val listSize = p_.readInt()
                        // A count of zero yields an empty list.
                        repeat(listSize){
                            list += AcademyItem.CREATOR.createFromParcel(p_)
                        }
                    }
                },
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AcademyTabData?> {
            return arrayOfNulls(size)
        }
    }

}
