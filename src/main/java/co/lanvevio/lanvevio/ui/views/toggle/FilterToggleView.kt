/*
 * Shows a row of equal-width filter choices over a sliding green indicator and reports the chosen
 * BPFiltersItem to a callback. setItems fills the horizontal row with one inflated cell per item
 * and sends taps to selectItem. selectItem slides the indicator by whole slots and flips the
 * labels' selected state. onSizeChanged sizes the indicator to one slot of the stored width, so
 * both steps use the current item count.
 */
package co.lanvevio.lanvevio.ui.views.toggle

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import co.lanvevio.lanvevio.R
import com.lanvevio.blazepodnetwork.model.BPFiltersItem

class FilterToggleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Size from the last onSizeChanged; selectItem reads w to get the slide distance.
     */
    var w = 0
    var h = 0

    private lateinit var indicatorFrame: FrameLayout
    private lateinit var optionsContainer: LinearLayout

    private lateinit var indicator: View

    private var elements: Array<BPFiltersItem> = arrayOf()

    /**
     * Starts at -1, so the first selectItem call with any real index always applies.
     */
    private var currentSelection: Int = -1

    var listener: ((BPFiltersItem) -> Unit)? = null

    init {
        setBackgroundResource(R.drawable.background_rounded_thin_stroke)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER
        }

        indicatorFrame = FrameLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )

        }.also(::addView)

        optionsContainer = LinearLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER
            }
            orientation = LinearLayout.HORIZONTAL
        }.also(::addView)

        // Lives in indicatorFrame, under optionsContainer, so it is drawn behind the labels; its
        // width starts at zero.
        indicator = View(context).apply {
            layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        }.also(indicatorFrame::addView)
    }

    fun setItems(
        elements: Array<BPFiltersItem>,
        selected: BPFiltersItem,
        listener: (BPFiltersItem) -> Unit
    ) {
        this.listener = listener

        val index = elements.indexOf(selected)

        // Same items in the same order: the cells are kept and only the selection moves, which
        // does nothing if the index is unchanged.
        if (this.elements.contentEquals(elements)) {
            selectItem(index)
            return
        }

        this.elements = elements
        optionsContainer.removeAllViews()

        // Every cell has weight 1, giving each item an equal share of the row.
        elements.forEach { element ->
            inflate(context, R.layout.cell_toggle_filter, null)
                .also { view ->
                    view.findViewById<TextView>(R.id.textView).text = element.displayName
                }
                .also { view ->
                    optionsContainer.addView(view, LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    ).apply {
                        weight = 1f
                    })
                }
        }

        // Deferred until after layout; immediate applies even an unchanged index, so the listener
        // fires for the initial item.
        post { selectItem(index, immediate = true) }

        optionsContainer.children.forEachIndexed { innerIndex, view ->
            view.setOnClickListener {
                selectItem(innerIndex)
            }
        }
    }

    /** [immediate] re-applies the selection even if unchanged and skips the slide animation. */
    fun selectItem(index: Int, immediate: Boolean = false) {
        if (immediate || index != currentSelection) {
            currentSelection = index

            indicator.apply {
                setBackgroundResource(R.drawable.indicator_button_green)

                // Integer slot width times index: w = 720 with 4 items gives 180, so index 3
                // slides to 540.
                val translation = index * (w / elements.size).toFloat()
                ObjectAnimator.ofFloat(this, View.TRANSLATION_X, translation)
                    .apply { duration = if (immediate) 1 else 300 }
                    .start()
            }

            // Selection is shown only through each label's selected state; all labels are cleared
            // here and the chosen one is set after the delay.
            optionsContainer.children.forEach { view ->
                view.findViewById<TextView?>(R.id.textView)?.apply {
                    isSelected = false
                }
            }

            // 220 ms lets the label change just before the 300 ms slide finishes; immediate
            // shortens both to 1 ms.
            optionsContainer.postDelayed(
                { applySelectedStyle(index) },
                if (immediate) 1 else 220
            )

            // Fires on every applied selection, including the one posted by setItems.
            listener?.invoke(elements[index])
        }
    }

    private fun applySelectedStyle(index: Int) {
        // elementAtOrNull does nothing if the row has fewer cells by the time this delayed call
        // runs.
        optionsContainer.children.elementAtOrNull(index)
            ?.findViewById<TextView?>(R.id.textView)
            ?.apply {
                isSelected = true
            }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        this.w = w
        this.h = h

        // One slot wide: w = 900 with 3 items gives 300.
        indicator.layoutParams = indicator.layoutParams.apply {
            width = w / elements.size
        }

        super.onSizeChanged(w, h, oldw, oldh)
    }
}
