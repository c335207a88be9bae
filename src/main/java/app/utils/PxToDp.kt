package app.utils

import android.content.res.Resources

/** Pixels of this screen as density-independent pixels. */
fun Int.pxToDp(): Float = this / Resources.getSystem().displayMetrics.density
