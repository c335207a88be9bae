/*
 * A FrameLayout that inflates view_status_frame_layout into itself when constructed, so that
 * layout's views become its children. @JvmOverloads lets both XML inflation and code use this one
 * constructor.
 */
package co.lanvevio.lanvevio.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import co.lanvevio.lanvevio.R

class StatusFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_status_frame_layout, this, true)
    }
}
