package co.lanvevio.lanvevio.ui.highlights

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The root of the highlights screen: its views are stacked over the dimmed screen. */
class HighlightsHighlightLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
