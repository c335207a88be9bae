/* Stands in for UI settings of the img.ly editor SDK (ly.img.android.pesdk.ui.model.state). */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem

/** The crop aspects the transform tool offers and when it opens by itself. */
open class UiConfigAspect @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    enum class Mode { SHOW_TOOL_ALWAYS, SHOW_TOOL_WHEN_CROP_UNMATCHED, SHOW_TOOL_NEVER }

    var mode: Mode by SettingDelegate(Mode.SHOW_TOOL_WHEN_CROP_UNMATCHED, Mode::class.java, RevertStrategy.NONE, false)
    private val aspects = ArrayList<AbstractIdItem>()

    fun setAspectList(vararg items: AbstractIdItem) {
        aspects.clear()
        // The aspects are only kept in this list here and nothing reads them, unlike the img.ly
        // SDK, where the transform tool offers these aspects.
        aspects.addAll(items)
    }

    fun setForceCropMode(mode: Mode) {
        this.mode = mode
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiConfigAspect> {
            override fun createFromParcel(source: Parcel) = UiConfigAspect(source)
            override fun newArray(size: Int) = arrayOfNulls<UiConfigAspect>(size)
        }
    }
}

/** The settings of the video composition tool. */
open class UiConfigComposition @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    var allowAddVideoClips: Boolean by SettingDelegate(true, Boolean::class.javaObjectType, RevertStrategy.NONE, false)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiConfigComposition> {
            override fun createFromParcel(source: Parcel) = UiConfigComposition(source)
            override fun newArray(size: Int) = arrayOfNulls<UiConfigComposition>(size)
        }
    }
}
