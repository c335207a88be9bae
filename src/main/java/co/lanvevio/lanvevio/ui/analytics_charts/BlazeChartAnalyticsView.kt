/*
 * Shows a scrollable line chart of dated values, with a title area, up to four legend rows and an
 * optional icon, and reports selections and load requests to `listener`. `show` drives everything
 * in order: it calls `reset`, hides the loader, stores the collection, and calls `setData` to
 * build `xDates` and the chart entries. It then configures the axes and marker and scrolls to the
 * selected date or the last date. `xDates` is shared state: the axis formatter, `formatLabel` and
 * `entryForIndex` all map an x index to a date through it. Dragging past the first date asks the
 * listener for more data, and `updateLoader` places a progress bar in the empty space left of
 * index 0 until `show` is called again.
 */
package co.lanvevio.lanvevio.ui.analytics_charts

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import co.lanvevio.lanvevio.R
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import app.ui.binding.ChartDetailBinding
import app.gating.UnitConverter
import logging.Logger2
import app.navigation.ViewUtils.avoidDoubleClick
import navigation.datesInRange
import navigation.mondayWeeksInRange
import app.navigation.ViewUtils.setGone
import app.navigation.ViewUtils.setVisible
import navigation.monthsInRange
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Serves as the chart's value-selected listener and as the marker's label source through
 * `formatLabel`.
 */
class BlazeChartAnalyticsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ChartLabelFormatter, OnChartValueSelectedListener {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * FrameLayout.
     */
    private val binding = ChartDetailBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Number of empty x units left of index 0, reserved only when more data exists than was
     * loaded, so the loader has room to appear.
     */
    private val defaultStartOffset = 3.0f
    private var dataCollection: BlazeChartAnalyticsDataCollection? = null
    /**
     * Largest value in the current data set, rounded up by `UnitConverter.roundUpToMagnitude` to
     * give the left axis maximum.
     */
    var maxYValue: Int = 0
    var dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MM/dd", Locale.US)
    /**
     * One date per x index: x = i on the chart is `xDates[i]`.
     */
    var xDates: MutableList<LocalDate> = mutableListOf()
    /**
     * True from the moment a load is requested until the next `show`; while set, no further
     * requests are made and the loader may be shown.
     */
    private var loadRequested = AtomicBoolean(false)
    private var startOffset = 0f
    var listener: AnalyticsChartListener? = null
    /**
     * Wall-clock time of the last load request, used to allow at most one request every 3000 ms.
     */
    private var lastLoadTime: Long = 0

    // Returns the data point matching this x-axis position's date, or null if no data.
    private fun entryForIndex(index: Int): BlazeChartAnalyticsDataSet? {
        // Throws if the index is outside `xDates`. Matching compares the data label with
        // `LocalDate.toString()`, so labels must be in ISO yyyy-MM-dd form.
        val date = xDates[index]
        return dataCollection?.dataSet?.firstOrNull { it.label.equals(date.toString(), ignoreCase = true) }
    }

    /**
     * While a drag is in progress this retries every 30 ms, giving up after 100 attempts (about 3
     * s). It then turns off drag deceleration and dispatches a synthetic ACTION_DOWN at (0,0)
     * before `moveViewToX`.
     */
    private fun scrollStep(x: Float, attempt: Int) {
        if (dragging && attempt < 100) {
            // Wait until dragging is complete before scrolling
            binding.chart.postDelayed({ scrollStep(x, attempt + 1) }, 30L)
        } else {
            binding.chart.setDragDecelerationEnabled(false)
            binding.chart.dispatchTouchEvent(
                MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_DOWN,
                    0f, 0f, 0
                )
            )
            binding.chart.moveViewToX(x)
        }
    }

    // Builds the x-axis dates for the resolution and adds one entry per data point on a matching date.
    private fun setData(dataCollection: BlazeChartAnalyticsDataCollection) {
        // Requires a non-empty `dataSet` (`first()` throws otherwise), sorted by ascending date.
        // The timeline runs from the first label up to today.
        val entries = ArrayList<Entry>()
        val endDate = LocalDate.now()
        var currentDate: LocalDate? = LocalDate.parse(dataCollection.dataSet.first().label)
        // Reads the resolution from the field, not the parameter, so `show` must assign
        // `this.dataCollection` first; otherwise the list is empty and no entries are drawn.
        val datesList = when (this.dataCollection?.timeResolution) {
            ChartGranularity.day -> datesInRange(currentDate!!, endDate, dataCollection.chartViewPortItems)
            ChartGranularity.week -> mondayWeeksInRange(currentDate!!, endDate, dataCollection.chartViewPortItems)
            ChartGranularity.month -> monthsInRange(currentDate!!, endDate, dataCollection.chartViewPortItems)
            else -> listOf<LocalDate>()
        }
        // `counter` points at the next data point still to be placed, and `currentDate` is that
        // point's date, or null once all are placed.
        var counter = 0
        var indexX = 0
        for (date in datesList) {
            // Appends without clearing, so `xDates` must already have been emptied by `reset`.
            xDates.add(date)
            // For week resolution, a point dated one day before an x date also matches that x
            // date.
            val isWeek = currentDate != null && dataCollection.timeResolution == ChartGranularity.week &&
                date.minusDays(1) == currentDate
            // Points are consumed strictly in order. If a point's date matches no x date,
            // `currentDate` stops advancing and no later point is placed.
            if ((currentDate != null && date == currentDate) || isWeek) {
                entries.add(Entry(indexX.toFloat(), dataCollection.dataSet[counter].value.toFloat()))
                counter++
                currentDate = if (counter < dataCollection.dataSet.size) {
                    LocalDate.parse(dataCollection.dataSet[counter].label)
                } else {
                    null
                }
            }
            indexX++
        }
        // Taken over every data point, including any that were not placed on the chart.
        maxYValue = dataCollection.dataSet.maxOfOrNull { it.value } ?: 0
        val set1 = LineDataSet(entries, "")
        set1.setColor(ContextCompat.getColor(context, R.color.blaze_orange))
        set1.setHighLightColor(ContextCompat.getColor(context, R.color.blaze_orange))
        set1.setLineWidth(1.5f)
        set1.setDrawCircles(true)
        // 0x41 is 65 of 255, roughly 25% opacity.
        set1.setFillAlpha(0x41)
        set1.setCircleColors(arrayListOf(ContextCompat.getColor(context, R.color.colorBgDark)))
        set1.setCircleRadius(3.0f)
        set1.setCircleHoleRadius(0.3f)
        set1.setDrawFilled(true)
        set1.setFillColor(ContextCompat.getColor(context, R.color.colorGray))
        set1.setDrawValues(false)
        set1.setDrawHorizontalHighlightIndicator(false)
        set1.setDrawVerticalHighlightIndicator(false)
        set1.setValueTypeface(ResourcesCompat.getFont(context, R.font.s_soha_regular))
        val dataSets: ArrayList<LineDataSet> = ArrayList<LineDataSet>()
        dataSets.add(set1)
        val data = LineData(dataSets)
        binding.chart.setData(data)
    }

    /**
     * Set by the gesture start and end callbacks; `scrollStep` waits while it is true.
     */
    private var dragging: Boolean = false

    /**
     * Set once the view has reached the left bound, so `updateLoader` positions the loader only
     * once per arrival there. It is cleared on moving right or at gesture end.
     */
    private var atLeftEdge: Boolean = false

    /**
     * A null color falls back to white. Only the name view gets the color and the bold or regular
     * font.
     */
    private fun bindLegendItem(
        name: String,
        value: String,
        bold: Boolean,
        color: Int?,
        valueView: TextView,
        nameView: TextView
    ) {
        valueView.text = value
        nameView.text = name

        val typeface = if (bold) R.font.s_soha_bold else R.font.s_soha_regular
        nameView.typeface = ResourcesCompat.getFont(context, typeface)
        val textColor = color ?: ContextCompat.getColor(context, R.color.colorWhite)
        nameView.setTextColor(textColor)
    }

    /**
     * Leaves `loadRequested`, `listener` and `dateFormatter` untouched; `show` clears the load
     * flag itself.
     */
    fun reset() {
        startOffset = 0f
        maxYValue = 0
        atLeftEdge = false
        xDates = mutableListOf()
        dataCollection = null
        binding.chart.xAxis.resetAxisMinimum()
        binding.chart.xAxis.resetAxisMaximum()
        binding.chart.clear()
        binding.chart.notifyDataSetChanged()
    }

    /**
     * Hides the loader when no load is pending. Otherwise it needs data and layout-ready chart
     * coordinates.
     */
    private fun updateLoader() {
        if (!loadRequested.get()) {
            setGone(binding.progressBar)
            return
        }
        val currentDataCollection = dataCollection ?: return
        val dataSize = currentDataCollection.dataSet.size
        if (dataSize == 0) {
            return
        }
        val res = binding.chart.resources
        var loaderWidth = res.getDimensionPixelSize(R.dimen.graph_loader)

        val lowestVisibleX = binding.chart.lowestVisibleX
        // Pixel distance from the left edge of the viewport to index 0, which is the empty gap the
        // loader sits in. It is negative once index 0 has scrolled off to the left.
        val barWidth = binding.chart.getPosition(Entry(0f, 0f), YAxis.AxisDependency.LEFT).x -
                binding.chart.getPosition(Entry(lowestVisibleX, 0f), YAxis.AxisDependency.LEFT).x
        if (lowestVisibleX <= -startOffset) {
            if (atLeftEdge) {
                return
            }
            atLeftEdge = true
        } else {
            atLeftEdge = false
        }
        if (barWidth < 0) {
            setGone(binding.progressBar)
            return
        }
        // Shrinks the loader to fit the gap: a 48 px loader in a 30 px gap becomes 30 px square.
        if (barWidth < loaderWidth) {
            loaderWidth = barWidth.toInt()
        }
        // Centres the loader halfway between the left edge and index 0. For example, with
        // `lowestVisibleX` at -3 it is centred at x = -1.5.
        val position = binding.chart.getPosition(
            Entry(lowestVisibleX / 2, 0f),
            YAxis.AxisDependency.LEFT
        )

        val lp = binding.progressBar.layoutParams as ViewGroup.MarginLayoutParams
        lp.marginStart = (position.x - (loaderWidth / 2)).toInt()
        binding.progressBar.layoutParams = lp
        lp.width = loaderWidth
        lp.height = loaderWidth
        setVisible(binding.progressBar)
    }

    override fun onNothingSelected() {
    }

    /**
     * The entry's x value is truncated to an index into `xDates`. The listener is notified only if
     * a data point exists for that date.
     */
    override fun onValueSelected(picked: Entry?, highlight: Highlight?) {
        if (picked == null) {
            return
        }
        val selectedData = entryForIndex(picked.getX().toInt())
        selectedData?.let { listener?.onPointHighlighted(this, it) }
    }

    /**
     * Prefers the point's display text, then its raw value, and gives an empty string when that
     * date has no data.
     */
    override fun formatLabel(index: Int): String {
        val entry = entryForIndex(index)
        return entry?.displayValue ?: entry?.value?.toString() ?: ""
    }

    fun show(dataCollection: BlazeChartAnalyticsDataCollection, selectedData: BlazeChartAnalyticsDataSet?) {
        // `reset` must run first so that `xDates` starts empty. `updateLoader` then hides the
        // loader because the load flag is now false.
        reset()
        loadRequested.set(false)
        updateLoader()
        this.dataCollection = dataCollection
        setData(dataCollection)
        dateFormatter = DateTimeFormatter.ofPattern(dataCollection.timeResolution.datePattern, Locale.US)
        binding.footerText.text = dataCollection.mainTitle
        binding.secondValue.text = dataCollection.chartTitle
        if (dataCollection.chartSecondaryTitle != null) {
            binding.firstValue.setVisibility(View.VISIBLE)
            binding.firstValue.text = dataCollection.chartSecondaryTitle
        } else {
            binding.firstValue.setVisibility(View.GONE)
        }

        // Each pair is (value view, name view) for one legend layout. The four layouts limit
        // `categorySet` to at most four entries.
        val bottomRows = arrayListOf(
            Pair(binding.fourthValue, binding.thirdValue),
            Pair(binding.sixthValue, binding.fifthValue),
            Pair(binding.eighthValue, binding.seventhValue),
            Pair(binding.tenthValue, binding.ninthValue)
        )
        val layouts = arrayOf(
            binding.layoutA, binding.layoutB, binding.layoutC, binding.layoutD
        )
        for (layout in layouts) {
            setGone(layout)
        }
        for ((pos, category) in dataCollection.categorySet.withIndex()) {
            layouts[pos].setVisibility(View.VISIBLE)
            val (valueView, nameView) = bottomRows[pos]
            bindLegendItem(
                category.name,
                category.value,
                category.isBold,
                category.color,
                valueView,
                nameView
            )
        }

        binding.errorText.text = dataCollection.creator?.displayName ?: ""

        // Show the icon only when requested and forward its clicks to the listener.
        val icon: ImageView = binding.icon
        // A click clears the selection before applying the double-click guard. The listener
        // receives the icon, or null when it is hidden.
        if (dataCollection.hasBenchmark) {
            setVisible(icon)
            icon.setOnClickListener {
                listener?.onSelectionCleared()
                avoidDoubleClick(icon)
            }
            listener?.onViewCreated(icon)
        } else {
            setGone(icon)
            listener?.onViewCreated(null)
        }

        binding.chart.setDragEnabled(true)
        binding.chart.setScaleEnabled(false)
        binding.chart.setDrawGridBackground(false)
        val description = Description()
        description.setText("")
        binding.chart.setDescription(description)
        binding.chart.legend.setEnabled(false)

        val mv = ChartMarkerView(context)
        mv.listener = this
        mv.setChartView(binding.chart) // For bounds control
        binding.chart.setMarker(mv) // Set the marker to the chart
        binding.chart.setDrawMarkers(true)
        binding.chart.setOnChartValueSelectedListener(this) // Set the listener

        var leftAxis = binding.chart.axisLeft
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
        leftAxis.setDrawGridLines(true)
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.setGranularityEnabled(true)
        leftAxis.setAxisMinimum(0f)
        leftAxis.setDrawAxisLine(false)
        leftAxis.setAxisMaximum(UnitConverter.roundUpToMagnitude(maxYValue).toFloat())
        leftAxis.setTypeface(ResourcesCompat.getFont(context, R.font.s_soha_regular))
        leftAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.rawSilver))
        leftAxis.setGridColor(ContextCompat.getColor(context, R.color.rawSilver))
        binding.chart.axisRight.setEnabled(false)
        // Opens the left gap only when more points exist than were supplied, which is what makes
        // scrolling left and loading possible.
        if (dataCollection.dataSet.size < dataCollection.total) {
            startOffset = defaultStartOffset
        }
        val xAxis = binding.chart.xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setTextSize(9.0f)
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawGridLines(false)
        xAxis.setTypeface(ResourcesCompat.getFont(context, R.font.s_soha_regular))
        // `entries` is the last index. For example, with 10 dates and a viewport of 7, the axis
        // spans -startOffset to 9.5 and shows exactly 7 units at a time.
        val entries = xDates.size - 1
        val xViewRange = min(entries, dataCollection.chartViewPortItems)
        xAxis.setAxisMinimum(-this.startOffset)
        xAxis.setAxisMaximum(entries + 0.5f)
        xAxis.setLabelCount(xViewRange)
        xAxis.setGranularity(1.0f)
        binding.chart.setVisibleXRangeMaximum(dataCollection.chartViewPortItems.toFloat())
        binding.chart.setVisibleXRangeMinimum(xViewRange.toFloat())
        // Positions outside `xDates`, such as the negative start offset, get no label. Fractional
        // positions are truncated to the index below.
        xAxis.setValueFormatter(object : com.github.mikephil.charting.formatter.IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                if (value < 0 || value > (xDates.size - 1)) {
                    return ""
                }
                val date = xDates[value.toInt()]
                return date.format(dateFormatter)
            }
        })
        // Get index of selected date
        if (selectedData != null) {
            // A date not found in `xDates` gives -1, which is clamped to 0, so the chart scrolls
            // to the first date.
            val selectedIndex = xDates.indexOf(LocalDate.parse(selectedData.label))
            val maxPos = selectedIndex.coerceAtLeast(0).toFloat()
            Logger2.log("Moving graph to x position: $maxPos, data is ${selectedData.label}")
            scrollStep(maxPos, 0)
        } else {
            scrollStep((xDates.size - 1).toFloat(), 0)
        }
        binding.chart.notifyDataSetChanged()
        binding.chart.setOnChartGestureListener(object : OnChartGestureListener {
            override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {
            }

            override fun onChartDoubleTapped(me: MotionEvent?) {
            }

            // Called for every translate step, so the loader follows the scroll. A request fires
            // only while past index 0 and moving right (dX > 0).
            override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
                // When scrolled past the first date, ask the listener for more data.
                val lowestVisibleX = binding.chart.lowestVisibleX
                if (lowestVisibleX < 0) {
                    if (!loadRequested.get() && dX > 0) {
                        val now = System.currentTimeMillis()
                        if (now - lastLoadTime > 3000) {
                            loadRequested.set(true)
                            listener?.onChartUpdated(this@BlazeChartAnalyticsView)
                            lastLoadTime = System.currentTimeMillis()
                        }
                    }
                }
                updateLoader()
            }

            override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
                dragging = false
                if (me?.action == MotionEvent.ACTION_UP) {
                    // The leftmost visible x is clamped at 0 and rounded, so the date at the
                    // viewport's left edge is reported as the selected point.
                    val leftX = binding.chart.lowestVisibleX.coerceAtLeast(0f)
                    val indexLeft = leftX.roundToInt()
                    val data = entryForIndex(indexLeft)
                    if (data != null) {
                        listener?.onPointSelected(this@BlazeChartAnalyticsView, data)
                    }
                    // Reset chart so it shows the loader again.
                     atLeftEdge = false;
                    updateLoader();
                }
            }

            override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
            }

            override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
                dragging = true
            }

            override fun onChartLongPressed(me: MotionEvent?) {
            }

            override fun onChartSingleTapped(me: MotionEvent?) {
            }
        })
    }
}
