package co.lanvevio.lanvevio.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.google.android.material.tabs.TabLayout

/**
 * Tab layout that pads its tab strip so that the first and the last tab can be centered.
 * Touch events are ignored.
 */
class CenteringTabLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : TabLayout(context, attributeSet, defStyle) {

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return false //touch events are ignored
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if ((getChildAt(0) as ViewGroup).childCount == 0) return
        // Child 0 is the tab strip. This needs at least one tab, because getChildAt returns null
        // on an empty strip.
        val firstChild = (getChildAt(0) as ViewGroup).getChildAt(0)
        val lastChild  =  (getChildAt(0) as ViewGroup).getChildAt((getChildAt(0) as ViewGroup).childCount - 1)
        // Example: the layout is 1080 px wide and the first tab is 200 px, so the start padding is
        // 440 and that tab's center can reach 540, the middle.
        ViewCompat.setPaddingRelative(getChildAt(0), width/2 -  firstChild.width/2, 0, width/2 - lastChild.width/2, 0)
    }
}
