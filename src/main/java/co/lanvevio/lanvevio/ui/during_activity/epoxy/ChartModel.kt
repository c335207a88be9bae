/*
 * Turns a list of Reaction values into a scatter chart with three data sets. bind sorts each
 * reaction into the hit, miss or strike list, using its list index as x and its time as y;
 * timeouts go with misses. It then builds the styled sets and fixes the y and x axis bounds.
 * Tapping a point shows RingMarkerView, a tooltip with a colored ring and type-dependent text, and
 * calls onSelected. The three lists are model state that is cleared before each rebuild and on
 * unbind; with no values the chart is emptied or given a fixed empty layout.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.github.mikephil.charting.charts.ScatterChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.ScatterData
import com.github.mikephil.charting.data.ScatterDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import app.workout.engine.Reaction
import app.gating.AppUtils
import utils.AxisScale
import java.util.Locale

abstract class ChartModel : EpoxyModelWithHolder<ChartHolder>() {

    /**
     * Rebuilt on every bind that has values; misses also receives TIMEOUT entries.
     */
    private var hits: MutableList<HitEntry> = ArrayList()
    private var misses: MutableList<HitEntry> = ArrayList()
    private var strikes: MutableList<HitEntry> = ArrayList()
    @EpoxyAttribute
    var values: List<Reaction>? = null
    @EpoxyAttribute
    var maxValue: Int? = null
    @EpoxyAttribute
    var selectedIndex: Int = 0
    @EpoxyAttribute
    var onSelected: (() -> Unit)? = null

    /**
     * Carries the reaction type so refreshContent can pick colors and text; x and y are set after
     * construction.
     */
    inner class HitEntry(val type: Reaction.ReactionType) : Entry()

    inner class RingMarkerView(context: Context, layoutResource: Int) :
        MarkerView(context, layoutResource) {
        /**
         * Its color is set per entry in refreshContent, which runs before draw.
         */
        private val ringPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = AppUtils.dpToPx(1f)
        }
        /**
         * A quarter of the marker's current height, read anew each time: a 100 px marker gives a
         * 25 px ring.
         */
        private val selectedRingRadius: Float
            get() =
                (height * 0.25).toFloat()

        private val valueText: TextView = findViewById(R.id.tv_chart_tooltip)
        private val arrowIcon: ImageView = findViewById(R.id.img_chart_tooltip)

        /**
         * posX and posY are the highlighted point, so the ring circles the point while the tooltip
         * sits at its offset.
         */
        override fun draw(canvas: Canvas, posX: Float, posY: Float) {
            super.draw(canvas, posX, posY) // keeps any standard drawing of MarkerView
            // Draw a ring centered at the anchor point
            canvas.drawCircle(posX, posY, selectedRingRadius, ringPaint)
        }

        /**
         * Every entry comes from bind as a HitEntry, so the cast holds; any other Entry type would
         * throw. TIMEOUT and MISS look the same and show the miss text. STRIKE uses the orange
         * arrow and strike color, while HIT uses red. Both show the time truncated to whole ms, so
         * 312.7 shows as 312, and Locale.US keeps the digit format fixed across device locales.
         */
        override fun refreshContent(e: Entry, highlight: Highlight) {
            val data = (e as HitEntry)
            when (data.type) {
                Reaction.ReactionType.TIMEOUT -> {
                    arrowIcon.setImageResource(R.drawable.ic_chart_arrow)
                    ringPaint.color = ContextCompat.getColor(context, R.color.red)
                    valueText.setText(R.string.miss)
                    valueText.setTextColor(ContextCompat.getColor(context, R.color.html_steel))
                }
                Reaction.ReactionType.MISS -> {
                    arrowIcon.setImageResource(R.drawable.ic_chart_arrow)
                    ringPaint.color = ContextCompat.getColor(context, R.color.red)
                    valueText.setText(R.string.miss)
                    valueText.setTextColor(ContextCompat.getColor(context, R.color.html_steel))
                }
                Reaction.ReactionType.STRIKE -> {
                    arrowIcon.setImageResource(R.drawable.ic_chart_arrow_orange)
                    ringPaint.color = ContextCompat.getColor(context, R.color.strike)
                    valueText.text = String.format(
                        Locale.US,
                        context.getString(R.string.time_measurement_ms),
                        data.y.toInt()
                    )
                    valueText.setTextColor(ContextCompat.getColor(context, R.color.pitch_black))
                }
                Reaction.ReactionType.HIT -> {
                    arrowIcon.setImageResource(R.drawable.ic_chart_arrow)
                    ringPaint.color = ContextCompat.getColor(context, R.color.red)
                    valueText.text = String.format(
                        Locale.US,
                        context.getString(R.string.time_measurement_ms),
                        data.y.toInt()
                    )
                    valueText.setTextColor(ContextCompat.getColor(context, R.color.html_steel))
                }
            }
            // Runs after the text and icon change because the library's MarkerView measures and
            // lays itself out here, so the new content sizes the view.
            super.refreshContent(e, highlight)
        }

        /**
         * Flips the tooltip below the point when raising it would push it past the chart's top
         * edge. At height 100 the threshold is 123 + 25 = 148. A point at posY 100 gets y offset
         * 23 + 25 = 48, and the arrow is rotated 180° with the extra padding moved to the top.
         * Otherwise the library default, derived from getOffset, is kept, with the arrow upright
         * and padding at the bottom.
         */
        override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
            val defaultOffset = super.getOffsetForDrawingAtPoint(posX, posY)
            val padding = context.resources.getDimensionPixelSize(R.dimen.dim16)

            // The threshold equals the lift used by getOffset, so this branch fires exactly when
            // the raised tooltip's top would fall above y 0.
            return if (posY < (height * 1.23).plus(selectedRingRadius)) {
                defaultOffset.apply {
                    y = ((height * 0.23f).plus(selectedRingRadius))
                }
                arrowIcon.rotation = 180f
                valueText.setPadding(padding, context.resources.getDimensionPixelSize(R.dimen.dim24), padding, 0)
                defaultOffset
            } else {
                arrowIcon.rotation = 0f
                valueText.setPadding(padding, 0, padding, context.resources.getDimensionPixelSize(R.dimen.dim24))
                defaultOffset
            }
        }


        /**
         * Centers horizontally using integer division of width. It lifts by 1.23 × height plus the
         * ring radius (unary minus applies after plus), leaving a gap above the ring.
         */
        override fun getOffset(): MPPointF =
            MPPointF((-(width / 2)).toFloat(), (-(height * 1.23).plus(selectedRingRadius)).toFloat())

    }

    private fun clearLists() {
        hits.clear()
        misses.clear()
        strikes.clear()
    }

    /**
     * Rebuilds the chart from values, or empties it when there are none. In every branch it then
     * installs a fresh marker and listener and redraws.
     */
    override fun bind(holder: ChartHolder) {
        super.bind(holder)
        val context = holder.itemView.context

        // A local copy lets the null and empty checks smart-cast.
        val content = values
        if (content != null && content.isNotEmpty()) {
            // Clearing first keeps a rebind from duplicating entries in the three lists.
            clearLists()
            // x is the index in the full list, so the sets share one axis in original order. For
            // example, [HIT, MISS, HIT] gives hits at x 0 and 2 and a miss at x 1.
            content.forEachIndexed { index, it ->
                when (it.type) {
                    Reaction.ReactionType.HIT -> {
                        hits.add(HitEntry(Reaction.ReactionType.HIT).apply {
                            this.x = index.toFloat()
                            this.y = it.time
                        })
                    }

                    Reaction.ReactionType.MISS -> {
                        misses.add(HitEntry(Reaction.ReactionType.MISS).apply {
                            this.x = index.toFloat()
                            this.y = it.time
                        })
                    }

                    Reaction.ReactionType.STRIKE -> {
                        strikes.add(HitEntry(Reaction.ReactionType.STRIKE).apply {
                            this.x = index.toFloat()
                            this.y = it.time
                        })
                    }

                    Reaction.ReactionType.TIMEOUT -> {
                        // Stored with type TIMEOUT, not MISS, so the marker still receives the
                        // original type.
                        misses.add(HitEntry(Reaction.ReactionType.TIMEOUT).apply {
                            this.x = index.toFloat()
                            this.y = it.time
                        })
                    }
                }
            }

            // Empty labels are never shown because ChartHolder disables the legend.
            val hitsDataSet = ScatterDataSet(hits, "").apply {
                setScatterShape(ScatterChart.ScatterShape.CIRCLE)
                color = ContextCompat.getColor(context, R.color.red)
                scatterShapeSize = context.resources.getDimension(R.dimen.scatter_chart_size)
                setDrawValues(false)
                setDrawIcons(false)
            }
            val missesDataSet = ScatterDataSet(misses, "").apply {
                setScatterShape(ScatterChart.ScatterShape.CIRCLE)
                // Red ring style
                color = ContextCompat.getColor(context, R.color.red)
                scatterShapeSize = context.resources.getDimension(R.dimen.scatter_chart_size)
                // Only the miss set gets a hole; hits and strikes stay filled dots.
                scatterShapeHoleRadius =
                    context.resources.getDimension(R.dimen.scatter_chart_hole_size)
                setDrawValues(false)
                setDrawIcons(false)
            }
            val strikesDataSet = ScatterDataSet(strikes, "").apply {
                setScatterShape(ScatterChart.ScatterShape.CIRCLE)
                color = ContextCompat.getColor(context, R.color.strike)
                scatterShapeSize = context.resources.getDimension(R.dimen.scatter_chart_size)
                setDrawValues(false)
                setDrawIcons(false)
            }
            // Sets are added as hits, misses, strikes, and this order fixes each set's index in
            // highlights and the order they are drawn.
            val data = ScatterData(hitsDataSet)
            data.addDataSet(missesDataSet)
            data.addDataSet(strikesDataSet)

            holder.chart.data = data
            // Y-axis bounds come from the tick steps computed for the highest value
            val dataMax = data.yMax

            val ticks = AxisScale.stepsFor(dataMax.toInt())
            // A last tick of 4 or less, or no ticks at all, falls back to a 200 maximum; with no
            // ticks the minimum is 0.
            val finalMax = ticks.lastOrNull()?.takeIf { it > 4 }?.toFloat() ?: 200f
            val finalMin = ticks.firstOrNull() ?: 0

            // A fixed maximum gets a quarter of itself as margin above and below
            maxValue?.let {
                // Integer division: a maxValue of 200 gives 50, so the axis runs −50 to 250 and 7
                // forced labels land every 50, with the top one hidden.
                val overlap = (it / 4).toFloat()
                holder.chart.axisLeft.apply {
                    setLabelCount(7, true)
                    axisMaximum = it.plus(overlap)
                    axisMinimum = -(overlap)
                    setDrawTopYLabelEntry(
                        false
                    )
                }
            } ?: let {
                holder.chart.axisLeft.apply {
                    axisMaximum = finalMax
                    setLabelCount(6, true)
                    axisMinimum = finalMin.toFloat()
                    setDrawTopYLabelEntry(true)
                }
            }

            // X axis spans one slot beyond the data on both sides
            holder.chart.xAxis.apply {
                axisMinimum = -1f
                // One slot of margin each side, for example 10 values give xMax 9 and an axis from
                // −1 to 10.
                axisMaximum = data.xMax.plus(1)
                setLabelCount(5, true)
            }
        } else if (holder.chart.data != null) {
            // No values: keep the previous data object but clear its values
            holder.chart.highlightValue(null)
            // Axis bounds from the previous bind are not reset here.
            holder.chart.data?.clearValues()
        } else {
            // Reached only when the chart has no data object: on the first bind, or after unbind
            // set it to null.
            configureEmptyChart(holder.chart)
        }
        holder.chart.apply {
            // setChartView gives the marker the chart's bounds, which the library uses to keep the
            // tooltip on screen.
            marker = RingMarkerView(context, R.layout.marker_view)
                .apply { setChartView(holder.chart) }

            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    onSelected?.invoke()
                }

                override fun onNothingSelected() {}
            })
        }
        // Forces a redraw so the new data, axes and marker take effect.
        holder.chart.invalidate()
    }

    /**
     * Gives empty axes fixed bounds: y from −50 to 200 with 5 unforced labels, x from 0 to 5.
     * Setting an empty ScatterData makes chart data non-null, so a later empty bind takes the
     * clear-values branch instead.
     */
    private fun configureEmptyChart(chart: ScatterChart) {
        // Fixed ticks for the empty state
        chart.axisLeft.axisMaximum = 200f
        chart.axisLeft.axisMinimum = -50f
        chart.axisLeft.setLabelCount(5)

        chart.xAxis.axisMinimum = 0f
        chart.xAxis.axisMaximum = 5f
        chart.xAxis.setLabelCount(5, true)

        chart.highlightValue(null)
        chart.data = ScatterData()
    }

    /**
     * Removing the data makes the next bind without values go through configureEmptyChart.
     */
    override fun unbind(holder: ChartHolder) {
        clearLists()
        holder.chart.data = null
        super.unbind(holder)
    }

}
