/*
 * Abstract base for persistable ImglySettings states, passing both construction paths and cloning
 * straight to ImglySettings.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel

abstract class ImglyPersistableState : ImglySettings {
  constructor() : super()

  protected constructor(parcel: Parcel) : super(parcel)

  /**
   * Declares the checked exception so Java callers of clone must handle CloneNotSupportedException
   * from the superclass.
   */
  @kotlin.jvm.Throws(CloneNotSupportedException::class)
  override fun clone(): Any {
    return super.clone()
  }
}
