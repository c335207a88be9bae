/*
 * Draws up to six page dots centred in the view and keeps a sliding window over the pages that
 * always contains the active page. Setting noOfPages or activePage clamps the value, moves the
 * window through updateWindow and redraws. onMeasure sizes the view to the visible dots.
 */
package co.lanvevio.lanvevio.ui.views.insta_dots

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of page dots under a pager, the active page's dot filled. With more pages than fit, only a
 * window of [MAX_VISIBLE_DOTS] dots is drawn, moving along with the active page, and the dots at
 * the window's ends are drawn smaller to show that more pages lie beyond.
 */
class InstaDotView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    /**
     * Sizes scale with screen density, so at density 2 a dot is 12 px wide.
     */
    private val dotSize = 6 * density
    private val smallDotSize = 4 * density
    private val dotSpacing = 6 * density

    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }

    /** The first page whose dot is drawn. */
    private var windowStart = 0

    var noOfPages: Int = 0
        set(value) {
            // A negative count becomes 0. If the count shrinks past the active page, that page
            // moves to the last page.
            field = value.coerceAtLeast(0)
            if (activePage >= field) activePage = (field - 1).coerceAtLeast(0)
            updateWindow()
            // The dot count changes the measured width, so a new layout is needed, not just a
            // redraw.
            requestLayout()
            invalidate()
        }

    var activePage: Int = 0
        set(value) {
            // With no pages the active page is 0. Otherwise an out-of-range page is clamped, so
            // page 12 of 10 pages becomes 9.
            field = if (noOfPages == 0) 0 else value.coerceIn(0, noOfPages - 1)
            updateWindow()
            invalidate()
        }

    var currentPage: Int
        get() = activePage
        set(value) {
            activePage = value
        }

    fun onPageChange(page: Int) {
        activePage = page
    }

    fun moveDot(page: Int) {
        activePage = page
    }

    /** Back to the first page. */
    fun reset() {
        windowStart = 0
        activePage = 0
    }

    fun initialize() = reset()

    private fun visibleDots(): Int = minOf(noOfPages, MAX_VISIBLE_DOTS)

    private fun updateWindow() {
        val visible = visibleDots()
        // Moves the window only as far as needed. With 10 pages and active page 7, windowStart
        // becomes 7 - 6 + 1 = 2, showing pages 2 to 7.
        if (activePage < windowStart) {
            windowStart = activePage
        } else if (activePage >= windowStart + visible) {
            windowStart = activePage - visible + 1
        }
        // Keeps the window inside the pages. With 0 pages the step above sets 1, and this brings
        // it back to 0.
        windowStart = windowStart.coerceIn(0, (noOfPages - visible).coerceAtLeast(0))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val visible = visibleDots()
        // For example, 6 dots of 6dp with 5 gaps of 6dp measure 66dp plus padding.
        val width = (visible * dotSize + (visible - 1).coerceAtLeast(0) * dotSpacing).toInt() +
            paddingLeft + paddingRight
        val height = dotSize.toInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val visible = visibleDots()
        if (visible == 0) return
        val rowWidth = visible * dotSize + (visible - 1) * dotSpacing
        var cx = (width - rowWidth) / 2f + dotSize / 2f
        val cy = height / 2f
        for (i in 0 until visible) {
            val page = windowStart + i
            // An end dot is drawn small when more pages lie beyond it on that side, unless it is
            // the active page.
            val atHiddenEdge = (i == 0 && windowStart > 0) ||
                (i == visible - 1 && windowStart + visible < noOfPages)
            val size = if (atHiddenEdge && page != activePage) smallDotSize else dotSize
            canvas.drawCircle(cx, cy, size / 2f, if (page == activePage) activePaint else inactivePaint)
            // Every slot advances by a full dot, so small dots keep the same spacing.
            cx += dotSize + dotSpacing
        }
    }

    private companion object {
        const val MAX_VISIBLE_DOTS = 6
    }
}
