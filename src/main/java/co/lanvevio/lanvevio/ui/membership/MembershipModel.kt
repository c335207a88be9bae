/*
 * Carries the screen's entry point and an optional feature type through a Bundle as a Parcelable.
 * Both enums are written by name. The nullable featureType is preceded by an int flag so the
 * reader knows whether a name follows. CREATOR reads the fields back in the same order they were
 * written.
 */
package co.lanvevio.lanvevio.ui.membership

import android.os.Parcel
import android.os.Parcelable
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType

data class MembershipModel(
    val from: MembershipEntryPoint,
    val featureType: BPMembershipFeatureType? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(from.name)
        // A null featureType writes only 0, while a set one writes 1 and then its name.
        if (featureType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(featureType.name)
        }
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "MembershipPlanModel(from=$from, featureType=$featureType)"

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MembershipModel> = object : Parcelable.Creator<MembershipModel> {
            override fun createFromParcel(parcel: Parcel): MembershipModel = MembershipModel(
                MembershipEntryPoint.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else BPMembershipFeatureType.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int): Array<MembershipModel?> = arrayOfNulls(size)
        }
    }
}
