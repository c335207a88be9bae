/*
 * Holds a single theme setting, an Int that defaults to 0, as an ImglySettings property, and
 * restores it from a Parcel through the protected parcel constructor that CREATOR calls.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Configuration settings for the image/video editor Theme.
 */
open class UiConfigTheme : ImglySettings {
    var theme: Int by SettingDelegate(
        0,
        Int::class.javaObjectType,
        RevertStrategy.NONE,
        false,
        arrayOf<String>(),
        null, null, null, null, null
    )

    constructor() : super()

    /**
     * This constructor is protected, so code outside the class hierarchy rebuilds instances from a
     * Parcel only through CREATOR.
     */
    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigTheme> = object : Parcelable.Creator<UiConfigTheme> {
            override fun createFromParcel(source: Parcel): UiConfigTheme {
                return UiConfigTheme(source)
            }

            override fun newArray(size: Int): Array<UiConfigTheme?> {
                return arrayOfNulls(size)
            }
        }
    }
}
