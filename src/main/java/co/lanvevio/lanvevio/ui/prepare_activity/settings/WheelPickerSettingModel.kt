/*
 * Epoxy model that lets the user pick a duration from a numeric setting with two wheels, one for
 * minutes and one for seconds, and reports the choice to listener in seconds. bind finds a
 * WheelView inside each container. setupWheels then fills the minutes wheel by stepping from
 * minValue to maxValue by jump, and fills the seconds wheel from createSecondsList for the current
 * minute. Turning the minutes wheel rebuilds the seconds list for that minute and keeps the old
 * second where it is still offered. Either wheel then calls notifyValueChanged, which adds the
 * seconds to the minutes times 60.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import android.widget.FrameLayout
import android.widget.TextView
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.models.activity_settings.NumericSetting
import com.airbnb.epoxy.EpoxyAttribute
import com.zyyoona7.wheel.WheelView
import kotlin.math.max
import kotlin.math.min
import app.navigation.applyWheelStyle
import app.navigation.selectItemIfPresent

abstract class WheelPickerSettingModel : SettingsItemModel<WheelPickerSettingModel.WheelPickerSettingHolder>() {
    @EpoxyAttribute var title: String? = null
    @EpoxyAttribute lateinit var settings: NumericSetting
    var name: String? by this::title
    val info: String? get() = description

    /**
     * Assigned on every bind from the bound holder, so they always refer to the views of the
     * latest bind.
     */
    private lateinit var wheelViewMin: WheelView<String>
    private lateinit var wheelViewSecs: WheelView<String>

    @EpoxyAttribute
    var listener: ((Int) -> Unit)? = null

    override fun bind(holder: WheelPickerSettingHolder) {
        super.bindPaddingAndBackground(holder)
        holder.tvName.text = title
        wheelViewMin = holder.wheelViewMinContainer.findViewById(R.id.wheelView)
        wheelViewSecs = holder.wheelViewSecsContainer.findViewById(R.id.wheelView)
        wheelViewMin.applyWheelStyle(R.font.lato_regular)
        wheelViewSecs.applyWheelStyle(R.font.lato_regular)
        setupWheels(wheelViewSecs, wheelViewMin, settings)
    }

    override fun unbind(holder: WheelPickerSettingHolder) {
        wheelViewSecs.setOnItemSelectedListener(null)
        wheelViewMin.setOnItemSelectedListener(null)
    }

    // returns a sorted list of seconds which are valid for this setting and minute
    private fun createSecondsList(
        settings: NumericSetting,
        minute: Int
    ): List<String> {
        val secs = mutableListOf<String>()
        // Counting starts at the later of this minute's start and minValue, and stops before the
        // next minute's start or after maxValue, so only in-range seconds are offered.
        // With minValue 30, maxValue 90, jump 15 and minute 0, this gives "0" is skipped and "30",
        // "45" are kept.
        var fminute = max(minute * 60f, settings.minValue)
        while (fminute < (minute + 1) * 60f && fminute <= settings.maxValue) {
            // The test uses the absolute second count, so valid seconds are multiples of jump
            // counted from zero, not from minValue: with minValue 10, jump 15 and minute 0, it
            // offers 15, 30 and 45, and not 10.
            if (fminute % settings.jump == 0f) {
                secs.add((fminute.toInt() - minute * 60).toString())
            }
            fminute ++
        }
        // A minute with no valid second still gets "0", so the wheel never has empty data and
        // notifyValueChanged can parse a selection.
        if (secs.isEmpty()) secs.add("0")
        return secs
    }

    private fun setupWheels(
        wheelViewSecs: WheelView<String>,
        wheelViewMin: WheelView<String>,
        settings: NumericSetting
    ) {
        // show minutes
        val mins = mutableListOf<String>()
        var fminute = settings.minValue
        var previousMin = -1
        // With minValue 30, maxValue 150 and jump 30, the loop visits 30, 60, 90, 120 and 150 and
        // yields minutes "0", "1" and "2"; because the values rise, previousMin keeps any minute
        // from being added twice.
        while (fminute <= settings.maxValue) {
            val min = (fminute / 60).toInt()

            if (min != previousMin) {
                previousMin = min
                mins.add(previousMin.toString())
            }
            fminute += settings.jump
        }

        // currentValue is divided as milliseconds: 95000 gives minute 1 and second 35.
        val minutes = (settings.currentValue /  (1000 * 60))
        val secs = (settings.currentValue / 1000) % 60
        val originalSecs = createSecondsList(settings, minutes)

        wheelViewSecs.setData(originalSecs)
        wheelViewMin.setData(mins)

        wheelViewMin.setOnItemSelectedListener { wheelView, data: String, i1 ->
            updateSecondsWheel(wheelViewSecs, settings, wheelViewMin, wheelView, data, i1)
        }

        wheelViewSecs.setOnItemSelectedListener { wheelView, data, i1 ->
            onWheelChanged(wheelViewSecs, wheelViewMin, wheelView, data, i1)
        }

        wheelViewMin.selectItemIfPresent(mins, minutes.toString())
        wheelViewSecs.selectItemIfPresent(originalSecs, secs.toString())
    }

    private fun updateSecondsWheel(
        wheelViewSecs: WheelView<String>,
        settings: NumericSetting,
        wheelViewMin: WheelView<String>,
        wheelView: WheelView<String>,
        data: Any,
        i1: Int
    ) {
        // The second shown before the minute changed is read first so it can be kept. For example,
        // moving from "45" at minute 0 to a minute whose list is "0" and "15" finds no "45" and
        // selects position 0.
        val oldSelect = wheelViewSecs.selectedItemData as String
        val min = (data as String).toInt()
        val secsList = createSecondsList(settings, min)

        wheelViewSecs.data = secsList
        val newSelect = secsList.indexOf(oldSelect)
        wheelViewSecs.setSelectedItemPosition(if (newSelect < 0) 0 else newSelect)
        // A list with one entry is not cyclic, so the wheel does not repeat that single value
        // around its face.
        wheelViewSecs.isCyclic = secsList.size > 1

        notifyValueChanged(wheelViewSecs, wheelViewMin)
    }

    private fun onWheelChanged(
        wheelView2: WheelView<String>,
        wheelViewMin: WheelView<String>,
        wheelView: WheelView<String>,
        data: Any,
        i1: Int
    ) {
        notifyValueChanged(wheelView2, wheelViewMin)
    }

    private fun notifyValueChanged(
        wheelView2: WheelView<String>,
        wheelViewMin: WheelView<String>
    ) {
        // Selected second "35" and minute "1" give 95, which is passed to listener in seconds.
        val secs = (wheelView2.selectedItemData as String).toInt() +
            (wheelViewMin.selectedItemData as String).toInt() * 60
        this.listener?.invoke(secs)
    }

    class WheelPickerSettingHolder : Holder() {
        val tvName: TextView by bind(R.id.tvName)
        val wheelViewMinContainer: FrameLayout by bind(R.id.wheelViewMinutesContainer)
        val wheelViewSecsContainer: FrameLayout by bind(R.id.wheelViewSecondsContainer)
    }

}
