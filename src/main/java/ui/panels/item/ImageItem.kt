/*
 * Option item with an image source, an enabled flag and a view type id, which d() returns. When P0
 * binds a view, it runs the base binding first and then walks the views that ViewTreeWalker visits
 * below it, clearing focusability and applying the enabled flag. Both fields are written after the
 * base data in the parcel, in the same order the parcel constructor reads them back.
 */
package ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.ui.filter.ViewTreeWalker
import items.OptionItem
import layouts.ViewTypes
import ly.img.android.pesdk.backend.decoder.ImageSource

open class ImageItem : OptionItem {

    /** [enabled] is true as default */
    private var enabled: Boolean = true

    private val typeId: Int

    constructor(id: Int, drawable: Int, enabled: Boolean = true, typeId: Int = ViewTypes.imageItem) : this(id, "", ImageSource.create(drawable), enabled, typeId)

    constructor(id: Int, name: String, imageSource: ImageSource, enabled: Boolean, typeId: Int) : super(id, name, imageSource) {
        this.enabled = enabled
        this.typeId = typeId
    }

    constructor(id: Int, drawable: Int, imageSource: ImageSource, enabled: Boolean = true, typeId: Int = ViewTypes.imageItem) : super(id, drawable, imageSource) {
        this.enabled = enabled
        this.typeId = typeId
    }

    override fun d(): Int = typeId

    /**
     * The enabled flag is read at bind time, so setEnabled changes the views only at the next P0
     * call.
     */
    override fun P0(item: View) {
        super.P0(item)

        with(ViewTreeWalker) {
            item.forEachDescendant {
                it.isFocusable = false
                it.isEnabled = enabled
            }
        }
    }

    protected fun getEnabled(): Boolean {
        return enabled
    }

    open fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun u(): Boolean = false


    protected constructor(parcel: Parcel) : super(parcel) {
        // Enabled travels as 1 or 0, and any other int reads as false.
        enabled = parcel.readInt() == 1
        typeId = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(if (enabled) 1 else 0)
        dest.writeInt(typeId)
    }

    override fun describeContents() = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<ImageItem> = object : Parcelable.Creator<ImageItem> {
            override fun createFromParcel(source: Parcel): ImageItem = ImageItem(source)
            override fun newArray(size: Int): Array<ImageItem?> = arrayOfNulls(size)
        }
    }
}
