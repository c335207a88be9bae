/*
 * Holds the watermark options: an optional image, its size and inset, and its alignment, each
 * declared as a delegated setting with the PRIMITIVE revert strategy and its own WatermarkSettings
 * key in dependBy. Size and inset stay private and are read through their load methods, and
 * CREATOR rebuilds an instance from a Parcel through the same constructor.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class WatermarkSettings @JvmOverloads constructor(
  parcel: Parcel? = null
) : ImglySettings(parcel) {
  var image: ImageSource? by setting<ImageSource?>(null, RevertStrategy.PRIMITIVE) {
    dependBy = arrayOf("WatermarkSettings.IMAGE")
  }

  /**
   * Defaults to 0.2f and, like the inset, can be set only from inside this class.
   */
  private var sizeValue by setting(0.2f, RevertStrategy.PRIMITIVE) {
    dependBy = arrayOf("WatermarkSettings.SIZE")
  }

  private var insetValue by setting(0.05f, RevertStrategy.PRIMITIVE) {
    dependBy = arrayOf("WatermarkSettings.INSET")
  }

  var alignment: Alignment by setting(Alignment.TOP_RIGHT, RevertStrategy.PRIMITIVE) {
    dependBy = arrayOf("WatermarkSettings.ALIGNMENT")
  }

  fun loadInsetValue() = insetValue

  fun loadSizeValue() = sizeValue

  public override fun clone(): Any {
    return super.clone()
  }

  enum class Alignment {
    CENTER,
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<WatermarkSettings> = object :
      Parcelable.Creator<WatermarkSettings> {
      // Hands the parcel to the constructor that otherwise receives null by default.
      override fun createFromParcel(source: Parcel): WatermarkSettings {
        return WatermarkSettings(source)
      }

      override fun newArray(size: Int): Array<WatermarkSettings?> {
        return arrayOfNulls(size)
      }
    }

  }
}
