/*
 * Maps an optional content height to a BottomSheetBehavior peek height; a height of zero passes
 * through unchanged.
 */
package app.navigation

import com.google.android.material.bottomsheet.BottomSheetBehavior

object BottomSheetUtils {

    /** A sheet peeks at its content's height; without one the behavior picks the height. */
    fun peekHeight(contentHeight: Int?): Int = contentHeight ?: BottomSheetBehavior.PEEK_HEIGHT_AUTO
}
