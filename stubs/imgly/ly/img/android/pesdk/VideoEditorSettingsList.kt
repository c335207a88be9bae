/* Stands in for the img.ly editor SDK's VideoEditorSettingsList. */
package ly.img.android.pesdk

import android.os.Parcel
import android.os.Parcelable
import license.sdk.EditorType
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

/**
 * The settings the video editor starts with. [withUiSettings] is the flag its callers pass; the
 * settings here are made on first use either way.
 */
class VideoEditorSettingsList private constructor(settings: List<Settings<*>>) : SettingsList(EditorType.VESDK, settings) {

    constructor(withUiSettings: Boolean) : this(emptyList())

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoEditorSettingsList> {
            override fun createFromParcel(source: Parcel) = VideoEditorSettingsList(read(source).second)
            override fun newArray(size: Int) = arrayOfNulls<VideoEditorSettingsList>(size)
        }
    }
}
