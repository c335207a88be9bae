/*
 * Splash view that draws a logo bitmap centred on the screen and then erases it with a transparent
 * strip sweeping in from the right edge. A ValueAnimator moves sweepOffset from 0 to the screen
 * width over 700 ms and invalidates on every frame. onDraw then clears the rectangle from width
 * minus sweepOffset to the right edge using a CLEAR-mode paint. Because the view draws into its
 * own hardware layer, the clear also removes the background drawn beneath the logo. Nothing moves
 * until startSplashAnimation is called.
 */
package co.lanvevio.lanvevio.ui.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import co.lanvevio.lanvevio.R
import app.gating.AppUtils

class SplashAnimatedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var icon: Bitmap? = null
    /**
     * If no size is returned, a zero Point is used and the logo is positioned from 0 by 0.
     */
    private val screenSize = AppUtils.getScreenSize(context) ?: Point()
    private val navigationBarHeight = AppUtils.getNavigationBarHeight(context)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Before the animation starts, the clear rectangle runs from width + 1 to width, which is
     * empty, so nothing is erased.
     */
    private var sweepOffset = -1f
    private val animator: ValueAnimator

    init {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // The height includes the navigation bar, so the logo is centred over the full physical
        // height.
        screenSize.y += navigationBarHeight
        setBackgroundResource(R.drawable.bg_splash)
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        }

        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.logo_red, null)
        drawable?.let { icon = AppUtils.drawableToBitmap(it) }

        // With a width of 1080, halfway through the animation the offset is 540 and the right
        // half, from 540 to 1080, is cleared.
        animator = ValueAnimator.ofFloat(0f, screenSize.x.toFloat()).apply {
            addUpdateListener {
                sweepOffset = it.animatedValue as Float
                invalidate()
            }
            duration = 700L
        }

        // CLEAR mode erases the pixels under the shape, whatever the paint colour is.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        paint.color = ContextCompat.getColor(context, android.R.color.transparent)
        // FrameLayout skips onDraw by default, and this line enables it.
        setWillNotDraw(false)
    }

    fun startSplashAnimation() {
        animator.start()
    }

    override fun onDraw(canvas: Canvas) {
        icon?.let { bitmap ->
            canvas.drawBitmap(
                bitmap,
                ((screenSize.x - bitmap.width) / 2).toFloat(),
                (screenSize.y - bitmap.height) / 2f,
                null
            )
        }
        // Clears a strip that grows from the right edge as the animation runs
        canvas.drawRect(
            (screenSize.x - sweepOffset),
            0f,
            screenSize.x.toFloat(),
            (screenSize.y + navigationBarHeight).toFloat(),
            paint
        )
    }
}
