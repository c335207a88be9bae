/* Stands in for the img.ly editor SDK's CropAspectAsset. */
package ly.img.android.pesdk.backend.model.config

/** A crop aspect the transform tool offers: [id] and width to height. */
class CropAspectAsset(val id: String, val width: Int, val height: Int, val isCircular: Boolean)
