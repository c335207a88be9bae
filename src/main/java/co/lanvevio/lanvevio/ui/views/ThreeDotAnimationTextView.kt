/*
 * Text view that appends a cycling run of dots to a message. A Handler runnable reposts itself
 * every 400 ms and steps through one, two and three dots, then none. setTextAnimation cancels any
 * pending tick, loads the message from a string resource and starts a fresh cycle.
 */
package co.lanvevio.lanvevio.ui.views

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.navigation.ViewUtils

class ThreeDotAnimationTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    private var dotRunnable: Runnable? = null
    private val handler = Handler()
    private var baseText: String = ""

    private fun startDotAnimation() {
        // The runnable captures the counter, so each start begins again at zero.
        var dotCount = 0
        dotRunnable = object : Runnable {
            override fun run() {
                dotCount = (dotCount + 1)
                ViewUtils.setVisible(this@ThreeDotAnimationTextView)
                when (dotCount) {
                    1 -> setText(baseText + dotsFor(1))
                    2 -> setText(baseText + dotsFor(2))
                    3 -> setText(baseText + dotsFor(3))
                    // A fourth tick resets the cycle, so "Wait" runs as "Wait.", "Wait..",
                    // "Wait...", "Wait", and then repeats.
                    4 -> {
                        dotCount = 0
                        setText(baseText + dotsFor(0))
                    }
                }
                dotRunnable?.let { handler.postDelayed(it, 400L) }
            }
        }
        dotRunnable?.let { handler.postDelayed(it, 400L) }
    }

    private fun dotsFor(count: Int): String {
        var s = ""
        for (i in 0 until count) {
            s += "."
        }
        return s
    }

    /**
     * This removes only the pending tick, so the text keeps whatever dots it showed last.
     */
    fun stopDotAnimation() {
        dotRunnable?.let { handler.removeCallbacks(it) }
    }

    fun setTextAnimation(messageResId: Int) {
        stopDotAnimation()
        baseText = context.getString(messageResId)
        startDotAnimation()
    }
}
