/*
 * Carries a page URL, title and external-open flag between Android components through a
 * hand-written Parcelable implementation.
 */
package app.views

import android.os.Parcel
import android.os.Parcelable

data class WebViewActivityModel(val url:String, val title:String, val openExternal: Boolean = true ) : Parcelable {

    /**
     * Write order must match the read order in createFromParcel; the Boolean travels as an int, 1
     * or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(title)
        parcel.writeInt(if (openExternal) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebViewActivityModel> {
        /**
         * Reads fields in write order; any non-zero int restores openExternal as true.
         */
        override fun createFromParcel(parcel: Parcel): WebViewActivityModel {
            return WebViewActivityModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<WebViewActivityModel?> {
            return arrayOfNulls(size)
        }
    }
}
