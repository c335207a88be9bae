/*
 * A text view whose setName shows a pod name; @JvmOverloads supplies the standard view
 * constructors.
 */
package co.lanvevio.lanvevio.ui.dfu

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class PodNameEpoxyModel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AppCompatTextView(context, attrs, defStyle) {
    fun setName(name: String) {
        this.text = name
    }
}
