/*
 * Carries academy content as a map from string keys to lists of tab data, and flattens it into an
 * Android Parcel and back. writeToParcel emits the map size, then for each entry its key, its list
 * size and each tab's own parcel form. The Parcel constructor reads the same sequence in the same
 * order, so the two must change together.
 */
package app.academy

import android.os.Parcel
import android.os.Parcelable

data class AcademyData(val map:Map<String,List<AcademyTabData>>) : Parcelable{
    constructor(parcel:Parcel):this(
        parcel
            .let { parcel ->
                val map = mutableMapOf<String, List<AcademyTabData>>()
                // The map size comes first. For example, {"sections" -> [tabA, tabB]} is read as
                // 1, then "sections", then 2, then two tabs.
                parcel.readInt().also { mapSize ->
                    repeat(mapSize) {
                        map[parcel.readString().orEmpty()] = parcel.let { _parcel_ ->
                            mutableListOf<AcademyTabData>().also { list ->
                                _parcel_.readInt().also {listSize->
                                    repeat(listSize){
                                        // Each tab is decoded by AcademyTabData.CREATOR, which
                                        // consumes exactly what its writeToParcel produced.
                                        list += AcademyTabData.CREATOR.createFromParcel(parcel)
                                    }
                                }
                            }
                        }
                    }
                }
                map
            }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            map
                .size
                .also {
                    writeInt(it)
                    map
                        .entries
                        .forEach {
                            (key,value)->
                            writeString(key)
                            value.size.also {
                                writeInt(it)
                                value.forEach {
                                    it.writeToParcel(dest,flags)
                                }
                            }
                        }
                }

        }
    }

    companion object CREATOR : Parcelable.Creator<AcademyData> {
        override fun createFromParcel(parcel: Parcel): AcademyData {
            return AcademyData(parcel)
        }

        override fun newArray(size: Int): Array<AcademyData?> {
            return arrayOfNulls(size)
        }
    }
}
