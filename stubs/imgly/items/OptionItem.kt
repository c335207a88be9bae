/* Stands in for the img.ly editor SDK's quick-option item. */
package items

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * An entry of the editor's quick options bar, known by its option id. The view type (d), view
 * holder class (l1), selectable flag (u) and view binding (P0) are named as the items call them.
 */
open class OptionItem : Parcelable {
    private val optionId: Int
    val name: String
    val imageSource: ImageSource?

    constructor(id: Int) : this(id, "", null)

    constructor(id: Int, name: String, imageSource: ImageSource?) {
        optionId = id
        this.name = name
        this.imageSource = imageSource
    }

    constructor(id: Int, nameRes: Int, imageSource: ImageSource?) : this(id, "", imageSource)

    protected constructor(parcel: Parcel) {
        optionId = parcel.readInt()
        name = parcel.readString() ?: ""
        imageSource = null
    }

    fun getOptionId(): Int = optionId

    /** The view type the bar shows this item with. */
    open fun d(): Int = 0

    /** The view holder class of the item. */
    open fun l1(): Class<*> = ly.img.android.pesdk.ui.viewholder.SpaceFillViewHolder::class.java

    /** Whether the item can be selected. */
    open fun u(): Boolean = true

    /** Binds the item to its view. */
    open fun P0(item: View) = Unit

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(optionId)
        dest.writeString(name)
    }

    override fun describeContents() = 0
}
