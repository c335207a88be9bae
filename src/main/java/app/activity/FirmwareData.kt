/*
 * Carries firmware release details, filled from JSON by Gson, and passes them between Android
 * components as a Parcelable whose three strings are written and read in the same order.
 */
package app.activity

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class FirmwareData(
		@com.google.gson.annotations.SerializedName("whatsNew")
		var whatsNew: String? = null,
		@com.google.gson.annotations.SerializedName("versionName")
		var versionName: String? = null,
		@com.google.gson.annotations.SerializedName("fileName")
		var fileName: String? = null) : Parcelable {

	/**
	 * Declared outside the constructor, so it is left out of equals, hashCode, copy and the
	 * parcel, and comes back null after unparceling.
	 */
	var fwFileURI : Uri? = null

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(whatsNew)
		dest.writeString(versionName)
		dest.writeString(fileName)
	}

	class FirmwareDataCreator : Parcelable.Creator<FirmwareData> {
		override fun newArray(size: Int): Array<FirmwareData?> = arrayOfNulls(size)

		/**
		 * Reads the strings in the order writeToParcel wrote them; any of them may come back null.
		 */
		override fun createFromParcel(source: Parcel): FirmwareData = FirmwareData(
			whatsNew = source.readString(),
			versionName = source.readString(),
			fileName = source.readString()

		)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<FirmwareData> = FirmwareDataCreator()
	}
}
