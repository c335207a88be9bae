// Stands in for uCrop's com.yalantis.ucrop.model.AspectRatio (the served uCrop 2.2.0 is built on the
// old support library and cannot run with androidx): a named width:height ratio.
package com.yalantis.ucrop.model

/**
 * Unlike uCrop's, this class is not Parcelable.
 */
class AspectRatio(val title: String?, val x: Float, val y: Float)
