/*
 * Carries the add/edit mode, an optional participant id and the participant kind between Android
 * components as a Parcelable. All three are written as strings, and ModelCreator reads them back
 * in the same order.
 */
package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant

import android.os.Parcel
import android.os.Parcelable
import co.lanvevio.lanvevio.ui.manage_players.ParticipantType

data class AddEditParticipantArgs(
    val type: AddEditMode,
    val pid: String? = null,
    val participantType: ParticipantType
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The fields are written in the order mode, pid, kind. createFromParcel reads them in exactly
     * this order, so the two methods must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(type.name)
        writeString(pid)
        writeString(participantType.name)
    }

    override fun toString(): String =
        "AddEditUserPlayerModel(type=$type, pid=$pid, participantType=$participantType)"

    class ModelCreator : Parcelable.Creator<AddEditParticipantArgs> {
        /**
         * The !! and valueOf throw if a stored enum name is null or no longer exists.
         */
        override fun createFromParcel(parcel: Parcel) = AddEditParticipantArgs(
            AddEditMode.valueOf(parcel.readString()!!),
            parcel.readString(),
            ParticipantType.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<AddEditParticipantArgs?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddEditParticipantArgs> = ModelCreator()
    }
}
