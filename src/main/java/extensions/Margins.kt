/*
 * Each default reads the view's current margin, so only the named sides change. A view without
 * margin layout params is left untouched.
 */
package extensions

import android.view.View
import android.view.ViewGroup

/** Sets the given margins of the view; a side not given keeps its margin. */
fun View.updateMargins(
    left: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
    top: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
    right: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
    bottom: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
        params.setMargins(left, top, right, bottom)
        // Assigning the params back makes the view lay out again with the new margins.
        layoutParams = params
    }
}
