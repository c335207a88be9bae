/*
 * Carries the unit-system flag and height for HeightPickerDialog through a Bundle. writeToParcel
 * writes an Int and then a Float, and ParcelCreator reads them back in that order.
 */
package app.ui.picker

import android.os.Parcel
import android.os.Parcelable

data class UserInfoHeightDialogModel(
    val measuringSysType: Int,
    val height: Float
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(measuringSysType)
        dest.writeFloat(height)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfoHeightDialogModel> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<UserInfoHeightDialogModel> {

        /**
         * Reads must follow the write order, Int first and then Float, or the two fields would be
         * misread.
         */
        override fun createFromParcel(parcel: Parcel): UserInfoHeightDialogModel =
            UserInfoHeightDialogModel(
                parcel.readInt(),
                parcel.readFloat()
            )

        override fun newArray(size: Int): Array<UserInfoHeightDialogModel?> = arrayOfNulls(size)
    }
}
