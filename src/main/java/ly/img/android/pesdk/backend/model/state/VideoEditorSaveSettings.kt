package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.constant.RevertStrategy

import image.ImageSize

/**
 * Settings class responsible for holding and managing video editor save settings
 */
open class VideoEditorSaveSettings @JvmOverloads constructor(
  parcel: Parcel? = null
) : SaveSettings(parcel) {

  /**
   * Default is -1.
   */
  var bitRate: Int by setting(-1, RevertStrategy.NONE)
  var bitsPerPixel: Float? by setting<Float?>(null, RevertStrategy.NONE)

  /**
   * Defines the target video size
   */
  var exportSize: ImageSize by setting(DEFAULT_EXPORT_SIZE, RevertStrategy.NONE)

  /**
   * The maximum size of the exported video.
   */
  var exportSizeLimit: ImageSize by setting(ImageSize(3840, 2160), RevertStrategy.NONE)


  var iFrameIntervalInSeconds: Int by setting(2, RevertStrategy.NONE)

  /**
   * This setting can be used to enable fast trimming of videos.
   */
  var allowFastTrim: Boolean by setting(false, RevertStrategy.NONE)

  /**
   * enable or disable the embedding of track transformation into the final video meta data
   */
  var allowOrientationMatrixMetadata: Boolean by setting(false, RevertStrategy.NONE)

  val exportFrameRate: Int by setting(-1, RevertStrategy.NONE)

  /**
   * Widens the protected Any.clone to public; the copy itself is made by the superclass.
   */
  public override fun clone(): Any {
    return super.clone()
  }

  companion object {

    @JvmField
    val DEFAULT_EXPORT_SIZE = ImageSize.ZERO

    @JvmField
    val CREATOR: Parcelable.Creator<VideoEditorSaveSettings> = object :
      Parcelable.Creator<VideoEditorSaveSettings> {
      override fun createFromParcel(source: Parcel): VideoEditorSaveSettings {
        return VideoEditorSaveSettings(source)
      }

      // Slots start null, as the Parcelable.Creator contract expects.
      override fun newArray(size: Int): Array<VideoEditorSaveSettings?> {
        return arrayOfNulls(size)
      }
    }
  }
}
