/*
 * Lays out a row of option labels of differing natural widths and slides a highlight under the
 * selected one. setOptions measures each inflated label. An OptionWidthUpdater, posted once a
 * width is known and again on every size change, stretches the labels to fill the row and records
 * their final widths in optionWidths. setSelection reads those widths for the indicator's width
 * and offset, so it does nothing until the updater has run; the updater re-applies the stored
 * selection when it finishes. Options whose key is in disabledSelections cannot be selected.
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
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting

class OptionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    var w = 0
    var h = 0

    /**
     * Null until setOptions is first called.
     */
    private var options: List<EnumSetting.EnumValue>? = null

    /**
     * Keys of options that setSelection refuses; null means none are disabled.
     */
    var disabledSelections: List<String>? = null

    /**
     * Index to apply once widths are known; set directly by setOptions and by each applied
     * setSelection.
     */
    private var selection: Int = 0

    private var widthUpdater: OptionWidthUpdater? = null
    var listener: ((Int) -> Unit)? = null

    /**
     * Final per-option widths from OptionWidthUpdater; it stays empty until the updater runs,
     * which keeps setSelection from applying.
     */
    private var optionWidths: MutableList<Int> = mutableListOf()

    private lateinit var indicatorFrame: FrameLayout
    private lateinit var optionsContainer: LinearLayout

    private lateinit var indicator: View

    init {
        setBackgroundResource(R.drawable.background_rounded_default_gray)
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

        indicator = View(context).apply {
            layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
            setBackgroundResource(R.drawable.background_rounded_slate)
        }.also(indicatorFrame::addView)
    }

    /**
     * True only when the key of the option at index is in disabledSelections; a null
     * disabledSelections gives false.
     */
    fun isDisabled(index: Int): Boolean {
        return disabledSelections?.contains(options?.get(index)?.key) ?: false
    }

    fun setOptions(options: List<EnumSetting.EnumValue>, index: Int) {
        // Same options already stretched: the cells are kept and only the selection moves.
        if (this.options != null && this.options!! == options && optionWidths.isNotEmpty()) {
            setSelection(index)
            return
        }

        this.options = options
        selection = index

        val optionsSizes = mutableListOf<Int>()
        optionWidths = mutableListOf()

        optionsContainer.removeAllViews()
        options.forEach { option ->
            View.inflate(context, R.layout.cell_option, null)
                .also { view ->
                    view.findViewById<TextView>(R.id.textView).text = option.name
                }.also { view ->
                    view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
                    // Natural width with no constraint, taken before any stretching.
                    optionsSizes.add(view.measuredWidth)
                }.also { view ->
                    optionsContainer.addView(view)
                }
        }

        widthUpdater = OptionWidthUpdater(optionsSizes)
        // With no width yet, the updater waits for onSizeChanged to post it.
        if (w > 0) {
            post(widthUpdater)
        }

        optionsContainer.children.forEachIndexed { index, view ->
            view.setOnClickListener {
                setSelection(index)
                // The listener gets the tapped index after setSelection, whether or not that call
                // applied it.
                listener?.invoke(index)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        this.w = w
        this.h = h

        // Posted so the stretching runs after this pass, using the new w.
        widthUpdater?.let { post(it) }

        super.onSizeChanged(w, h, oldw, oldh)
    }

    fun setSelection(index: Int) {
        if (disabledSelections != null && disabledSelections!!.contains(options?.get(index)?.key)) {
            return
        }

        // Widths not computed yet, or index past them: the indicator stays where it is.
        if (optionWidths.size <= index) {
            return
        }

        selection = index

        indicator.layoutParams = indicator.layoutParams.apply {
            width = optionWidths[index]
        }
        // Offset of the indicator is the total width of all options before the selected one.
        val translation = when (index) {
            0 -> 0f
            else -> optionWidths.foldIndexed(0) { position, acc, element ->
                acc + if (position < index) element else 0
            }.toFloat()
        }

        // With widths [200, 250, 150] and index 2, the indicator becomes 150 wide and slides to
        // 450.
        animateIndicator(indicator, translation)

        // isEnabled marks only the selected label; every other label is set disabled.
        optionsContainer.children.forEachIndexed { innerIndex, view ->
            view.findViewById<TextView?>(R.id.textView)?.apply {
                isEnabled = innerIndex == index
            }
        }
    }

    private fun animateIndicator(view: View, offset: Float) {
        // Animated by property name over a fixed 300 ms, with no immediate variant.
        ObjectAnimator.ofFloat(view, "translationX", offset)
            .apply { duration = 300 }
            .start()
    }

    /** Spreads the free width evenly over the options, then re-applies the current selection. */
    inner class OptionWidthUpdater(
        private val optionsSizesTrimmed: List<Int>
    ) : Runnable {
        override fun run() {
            // Runs only when the measured sizes match the current cells, so an updater left over
            // from replaced options only re-applies the selection.
            if (optionsSizesTrimmed.isNotEmpty() && optionsSizesTrimmed.size == optionsContainer.childCount) {
                // Free space split with integer division: w = 600 with natural widths [100, 150,
                // 50] leaves 300, adding 100 to each for [200, 250, 150]; any remainder stays
                // unused, and a negative fill shrinks every option.
                val fillWidth = w - optionsSizesTrimmed.sum()

                optionWidths.clear()
                optionsContainer.children.forEachIndexed { index, view ->
                    val width = optionsSizesTrimmed.let { if (it.size > index) it[index] else view.measuredWidth }
                        .plus(fillWidth / optionsSizesTrimmed.size)

                    optionWidths.add(width)

                    view.layoutParams = view.layoutParams.apply {
                        this.width = width
                        // Each cell also takes the full height of this view.
                        height = this@OptionsView.height
                    }
                }
            }

            // Re-applies the stored selection now that optionWidths is filled.
            setSelection(selection)
        }
    }
}
