/*
 * Shows the colors in order as circles, with an arrow between each pair, by appending views to the
 * inflated content layout. Views are only ever added here, and clear() is the one way to remove
 * them.
 */
package co.lanvevio.lanvevio.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import avatar.AvatarStrokeStyle
import app.ui.binding.SingleLayoutBinding
import co.lanvevio.lanvevio.R
import app.navigation.setLayoutSize
import app.navigation.setMargins

/**
 * Presents all the colors that the pods will cycle through
 */
class CycleColorsView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attributeSet, defStyle) {

    private val binding = SingleLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Appends to whatever is already shown, so call clear() first when replacing colors. Three
     * colors give five views: circle, arrow, circle, arrow, circle. An empty list gives lastColor
     * -1 and adds nothing.
     */
    fun setColors(colors: List<AvatarStrokeStyle>) {
        val lastColor = colors.size - 1
        colors.forEachIndexed { index, color ->
            val isLastColor = (index == lastColor)//no arrow after the last one
            addColorItem(color, !isLastColor)
        }
    }

    private fun addColorItem(color: AvatarStrokeStyle, showArrowAfter: Boolean) {
        //add the color view
        val colorView = PodColorView(context)
        colorView.setColor(color, 0)
        // Circle width and height both come from one dimension, truncated to whole pixels.
        val circleSize = context.resources.getDimension(R.dimen.activity_item_color_space).toInt()
        colorView.setLayoutSize(circleSize, circleSize)
        binding.contentLayout.addView(colorView)

        if (showArrowAfter) {
            //add arrow:
            val arrowView = ImageView(context)
            arrowView.setImageResource(R.drawable.ic_arrow_line)
            // A rotation of 270 degrees clockwise turns the arrow drawable a quarter turn
            // counterclockwise.
            arrowView.rotation = 270f
            arrowView.alpha = 0.7f
            arrowView.setColorFilter(ContextCompat.getColor(arrowView.context, R.color.gray_1))
            val params = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            arrowView.layoutParams = params
            val arrowMargins = arrowView.context.resources.getDimensionPixelSize(R.dimen.space_12_dp)
            arrowView.setMargins(arrowMargins, arrowMargins)

            //add the arrow
            binding.contentLayout.addView(arrowView)
        }
    }

    /**
     * Removes circles and arrows alike, leaving the view ready for a fresh setColors call.
     */
    fun clear() {
        binding.contentLayout.removeAllViews()
    }

}
