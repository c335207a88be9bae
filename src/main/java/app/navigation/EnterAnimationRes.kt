/*
 * Holds the enter and exit animation resource IDs for an Activity transition and writes them into
 * a Parcel as two ints.
 */
package app.navigation

import android.os.Parcel
import android.os.Parcelable

/**
 * Enter/exit animation resource IDs for Activity transitions.
 */
data class EnterAnimationRes(
    val enterAnimRes: Int,
    val exitAnimRes: Int
) : Parcelable {
    override fun toString(): String = "EnterAnimationResHolder(enter=$enterAnimRes, exit=$exitAnimRes)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(enterAnimRes)
        parcel.writeInt(exitAnimRes)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EnterAnimationRes> {
        override fun createFromParcel(parcel: Parcel): EnterAnimationRes {
            // Reads the ints in the order writeToParcel writes them, enter first and then exit;
            // changing either order alone swaps the two animations.
            return EnterAnimationRes(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<EnterAnimationRes?> {
            return arrayOfNulls(size)
        }
    }
}
