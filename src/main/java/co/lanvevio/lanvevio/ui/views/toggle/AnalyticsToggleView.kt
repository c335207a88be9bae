/*
 * Shows a row of equal-width analytics tabs over a sliding indicator and reports the chosen tab to
 * a callback. The init block stacks an indicator layer beneath a horizontal options row. setItems
 * rebuilds that row and sends taps to selectItem, which slides the indicator and restyles the
 * labels. The indicator's width and its slide distance both come from the width stored by
 * onSizeChanged divided by the tab count, so the first selection is posted to run after the new
 * cells have been laid out.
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
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryViewModel

class AnalyticsToggleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Last width and height passed to onSizeChanged; selectItem reads w to get the slide distance.
     */
    var w = 0
    var h = 0

    private lateinit var indicatorFrame: FrameLayout
    private lateinit var optionsContainer: LinearLayout

    private lateinit var indicator: View

    private var elements: Array<ScoreHistoryViewModel.AnalyticsTab> = arrayOf()

    /**
     * Index into elements of the applied tab, -1 until the first selection; only selectItem
     * changes it.
     */
    var currentSelection: Int = -1
        private set

    var listener: ((ScoreHistoryViewModel.AnalyticsTab) -> Unit)? = null

    init {
        setBackgroundResource(R.drawable.background_rounded_dark_gray)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ).apply { gravity = Gravity.CENTER }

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
            ).apply { gravity = Gravity.CENTER }
            orientation = LinearLayout.HORIZONTAL
        }.also(::addView)

        // Added to indicatorFrame, which sits below optionsContainer, so the indicator draws
        // behind the labels; its width is zero until onSizeChanged sets it.
        indicator = View(context).apply {
            layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        }.also(indicatorFrame::addView)
    }

    fun setItems(
        elements: Array<ScoreHistoryViewModel.AnalyticsTab>,
        selected: ScoreHistoryViewModel.AnalyticsTab,
        listener: (ScoreHistoryViewModel.AnalyticsTab) -> Unit
    ) {
        this.listener = listener
        val index = elements.indexOf(selected)

        // Same tabs in the same order: the existing cells are kept and only the selection moves,
        // so an unchanged index does nothing and the listener is not called.
        if (this.elements.contentEquals(elements)) {
            selectItem(index)
            return
        }

        this.elements = elements
        optionsContainer.removeAllViews()

        // Each cell gets weight 1, so the tabs share the row width equally, matching the w / size
        // slot the indicator uses.
        elements.forEach { element ->
            inflate(context, R.layout.cell_toggle_analytics, null)
                .also { view ->
                    view.findViewById<TextView>(R.id.textView).setText(element.titleResId)
                }
                .also { view ->
                    optionsContainer.addView(view, LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    ).apply { weight = 1f })
                }
        }

        // Posted so it runs after the new cells are laid out; immediate forces the apply even when
        // the index matches currentSelection, so the listener also fires for the initial tab.
        post { selectItem(index, immediate = true) }

        optionsContainer.children.forEachIndexed { innerIndex, view ->
            view.setOnClickListener { _ ->
                selectItem(innerIndex)
            }
        }
    }

    /** [immediate] re-applies the selection even if unchanged and skips the slide animation. */
    fun selectItem(index: Int, immediate: Boolean = false) {
        if (immediate || index != currentSelection) {
            currentSelection = index

            indicator.apply {
                setBackgroundResource(R.drawable.indicator_button_dark)

                // The slot width is an integer division before scaling: w = 1000 with 3 tabs gives
                // 333, so index 2 translates to 666.
                val translation = index * (w / elements.size).toFloat()
                ObjectAnimator.ofFloat(this, View.TRANSLATION_X, translation)
                    .apply { duration = if (immediate) 1 else 300 }
                    .start()
            }

            optionsContainer.children.forEach { view ->
                view.findViewById<TextView?>(R.id.textView)?.apply {
                    setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.white_70
                        )
                    )
                    typeface =
                        ResourcesCompat.getFont(
                            context,
                            R.font.roboto_regular
                        )
                }
            }

            // The 220 ms delay lands the bold style just before the 300 ms slide ends; immediate
            // uses 1 ms for both.
            optionsContainer.postDelayed(
                { applySelectedStyle(index) },
                if (immediate) 1 else 220
            )

            // Called on every applied selection, whether from a tap or from the posted initial
            // selection.
            listener?.invoke(elements[index])
        }
    }

    private fun applySelectedStyle(index: Int) {
        // elementAtOrNull leaves the labels untouched if the row now has fewer cells when this
        // delayed call runs.
        optionsContainer.children.elementAtOrNull(index)
            ?.findViewById<TextView?>(R.id.textView)
            ?.apply {
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
                typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
            }
    }

    /**
     * Keeps the indicator one slot wide: w = 900 with 3 tabs gives 300.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        this.w = w
        this.h = h

        indicator.layoutParams = indicator.layoutParams.apply {
            width = w / elements.size
        }

        super.onSizeChanged(w, h, oldw, oldh)
    }
}
