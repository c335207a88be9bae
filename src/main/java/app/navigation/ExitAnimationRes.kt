/*
 * Holds the pop-enter and pop-exit animation resource IDs for an Activity transition and writes
 * them into a Parcel as two ints.
 */
package app.navigation

import android.os.Parcel
import android.os.Parcelable

/**
 * Pop-enter/pop-exit animation resource IDs for Activity transitions.
 */
data class ExitAnimationRes(
    val popEnterRes: Int,
    val popExitRes: Int
) : Parcelable {
    override fun toString(): String = "ExitAnimationResHolder(popEnter=$popEnterRes, popExit=$popExitRes)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(popEnterRes)
        parcel.writeInt(popExitRes)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ExitAnimationRes> {
        override fun createFromParcel(parcel: Parcel): ExitAnimationRes {
            // Reads the ints in the order writeToParcel writes them, pop-enter first and then
            // pop-exit; changing either order alone swaps the two animations.
            return ExitAnimationRes(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<ExitAnimationRes?> {
            return arrayOfNulls(size)
        }
    }
}
