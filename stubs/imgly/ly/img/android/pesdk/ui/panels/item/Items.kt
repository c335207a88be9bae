/* Stands in for the list items of the img.ly editor SDK (ly.img.android.pesdk.ui.panels.item). */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource

/** An item of an editor list, known by its id. */
abstract class AbstractIdItem(private val itemId: String?) : Parcelable {
    fun id(): String? = itemId

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(itemId)
    }

    override fun describeContents() = 0
}

/** A tool of the editor's menu: its id, its title and its icon. */
open class ToolItem(private val toolId: String, val titleRes: Int, val icon: ImageSource?) : AbstractIdItem(toolId) {
    /** The title's resource id, as the menu shows it. */
    val title: String get() = toolId

    fun getToolId(): String = toolId

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ToolItem> {
            // Only the id comes back from the parcel here; titleRes is 0 and the icon is null.
            override fun createFromParcel(source: Parcel) = ToolItem(source.readString() ?: "", 0, null)
            override fun newArray(size: Int) = arrayOfNulls<ToolItem>(size)
        }
    }
}

/** A crop aspect of the transform tool, by the id of its asset. */
open class CropAspectItem(val aspectId: String) : AbstractIdItem(aspectId)

/** The transform tool's reset entry. */
open class CropResetItem : AbstractIdItem("imgly_crop_reset")
