/*
 * Shows a dialog with three wheels for the day, month and year of a birth date, and reports the
 * chosen date to the base class's listener when the dialog is dismissed. The start date comes from
 * a serialized model in the fragment arguments, read in onCreate, or else defaults to today minus
 * 20 years. Moving a wheel rewrites one field of selectedDate and cascades downward: the year
 * handler rebuilds the month list, whose listener rebuilds the day list. In maxDate's year and
 * month the lists shrink, so no date after today minus 16 years can be picked. Dates convert to
 * and from java.util.Date at UTC midnight.
 */
package app.ui.picker

import android.os.Bundle
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import co.lanvevio.lanvevio.R
import app.ui.binding.RowsLinearBinding
import app.navigation.selectItemIfPresent
import app.navigation.setHapticFeedback
import com.zyyoona7.wheel.WheelView
import dagger.hilt.android.AndroidEntryPoint
import membership.HapticManager
import java.util.Date
import javax.inject.Inject
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.Month
import org.threeten.bp.ZoneOffset

@AndroidEntryPoint
class BirthdayPickerDialog : PickerDialogBase() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the ?. calls skip view work while it is
     * null.
     */
    private var binding: RowsLinearBinding? = null
    /**
     * Latest selectable date, fixed when the instance is created; it ends the year list and caps
     * the month and day lists in its own year and month.
     */
    private val maxDate: LocalDate = LocalDate.now().minusYears(16)
    private val minDate: LocalDate = LocalDate.of(1900, Month.JANUARY, 1)
    /**
     * Current choice; every wheel handler rewrites one of its fields.
     */
    private var selectedDate: LocalDate = LocalDate.now().minusYears(20)
    private var model: UserInfoBirthdayDialogModel? = null
    
    /**
     * Filled by Hilt injection, then handed to each wheel in onViewCreated.
     */
    @Inject
    internal lateinit var hapticManager: HapticManager
    
    /**
     * Rebuilds the days for selectedDate's month and keeps the old pick where possible. Example:
     * if maxDate falls on day 10 of the selected month, the list is 1..10; an old pick of "31" is
     * not found, so position 30 is clamped to index 9, showing "10".
     */
    private fun updateDayPicker(wheelDayPicker: WheelView<String>) {
        val lengthOfMonth = if (selectedDate.year == maxDate.year && selectedDate.monthValue == maxDate.monthValue) {
            maxDate.dayOfMonth
        } else selectedDate.lengthOfMonth()
        val days = mutableListOf<String>()
        repeat(lengthOfMonth) { i ->
            days.add((i + 1).toString())
        }
        // Read before the data is replaced so the previous pick can be restored.
        val position = wheelDayPicker.selectedItemPosition
        val text = wheelDayPicker.selectedItemData as? String ?: ""
        wheelDayPicker.data = days
        val indexOf = days.indexOf(text)
        wheelDayPicker.selectedItemPosition = if (indexOf < 0) {
            position.coerceAtMost(days.size - 1)
        } else indexOf
        // Calls the listener directly so selectedDate takes the shown day; the listener must
        // already be set, as onViewCreated does.
        wheelDayPicker.onItemSelectedListener.onItemSelected(wheelDayPicker, wheelDayPicker.data[wheelDayPicker.selectedItemPosition], wheelDayPicker.selectedItemPosition)
    }

    /**
     * Same scheme one level up: maxDate's year offers months 1 to maxDate's month, any other year
     * offers 12.
     */
    private fun updateMonthPicker(wheelMonthPicker: WheelView<String>) {
        val monthCount = if (selectedDate.year == maxDate.year) {
            maxDate.monthValue
        } else 12
        val months = mutableListOf<String>()
        repeat(monthCount) { i ->
            months.add((i + 1).toString())
        }
        val position = wheelMonthPicker.selectedItemPosition
        val text = wheelMonthPicker.selectedItemData as? String ?: ""
        wheelMonthPicker.data = months
        val indexOf = months.indexOf(text)
        wheelMonthPicker.selectedItemPosition = if (indexOf < 0) {
            position.coerceAtMost(months.size - 1)
        } else indexOf
        // Firing the month listener runs onDaySelected, which sets the month and rebuilds the day
        // list.
        wheelMonthPicker.onItemSelectedListener.onItemSelected(wheelMonthPicker, wheelMonthPicker.data[wheelMonthPicker.selectedItemPosition], wheelMonthPicker.selectedItemPosition)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Reads the model stored by newInstance; a missing argument leaves model null.
            model = it.getSerializable("extra_data_model") as UserInfoBirthdayDialogModel?
        }
        model?.let {
            it.birthday?.let {
                // Converted in UTC, as onDismiss does, so the calendar day survives the round trip
                // in any device zone.
                selectedDate = Instant.ofEpochMilli(it.time).atZone(ZoneOffset.UTC).toLocalDate()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RowsLinearBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Reports selectedDate on every dismissal as a Date at UTC midnight; if no wheel moved, this
     * is the initial date.
     */
    override fun onDismiss(dialog: DialogInterface) {
        listener?.onDateSelected(Date().apply {
            setTime(selectedDate.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli())
        })
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.includedHeader?.messageText?.setText(getString(R.string.birthdate))

        val daysList = mutableListOf<String>()
        val monthsList = mutableListOf<String>()
        val yearsList = mutableListOf<String>()

        // These initial lists ignore maxDate; the final updateMonthPicker call trims them.
        repeat(selectedDate.lengthOfMonth()) { i ->
            daysList.add((i + 1).toString())
        }
        repeat(12) { i ->
            monthsList.add((i + 1).toString())
        }
        // Years run from 1900 through maxDate's year inclusive.
        for (i in minDate.year..maxDate.year) {
            yearsList.add(i.toString())
        }

        val wheelDayPicker = view.findViewById<View>(R.id.wheel_day_picker)
        wheelDayPicker.findViewById<TextView>(R.id.wheelTitleText).setText(R.string.day)
        val dayWheel = wheelDayPicker.findViewById<WheelView<String>>(R.id.wheelView)
        val wheelMonthPicker = view.findViewById<View>(R.id.wheel_month_picker)
        wheelMonthPicker.findViewById<TextView>(R.id.wheelTitleText).setText(R.string.month)
        val monthWheel = wheelMonthPicker.findViewById<WheelView<String>>(R.id.wheelView)
        val wheelYearPicker = view.findViewById<View>(R.id.wheel_year_picker)
        wheelYearPicker.findViewById<TextView>(R.id.wheelTitleText).setText(R.string.year)
        val yearWheel = wheelYearPicker.findViewById<WheelView<String>>(R.id.wheelView)

        dayWheel.typeface = ResourcesCompat.getFont(view.context, R.font.light)
        dayWheel.data = daysList
        dayWheel.selectItemIfPresent(daysList, selectedDate.dayOfMonth.toString())
        // The day wheel's handler, onYearSelected, writes the day of month.
        dayWheel.onItemSelectedListener = WheelView.OnItemSelectedListener<String> { wheelView, data, position ->
            onYearSelected(wheelView, data as String, position)
        }
        dayWheel.setHapticFeedback(hapticManager)

        monthWheel.typeface = ResourcesCompat.getFont(view.context, R.font.light)
        monthWheel.data = monthsList
        monthWheel.selectItemIfPresent(monthsList, selectedDate.monthValue.toString())
        // The month wheel's handler, onDaySelected, writes the month, then rebuilds the day list.
        monthWheel.onItemSelectedListener = WheelView.OnItemSelectedListener<String> { wheelView, data, position ->
            onDaySelected(dayWheel, wheelView, data as String, position)
        }
        monthWheel.setHapticFeedback(hapticManager)

        yearWheel.typeface = ResourcesCompat.getFont(view.context, R.font.light)
        yearWheel.data = yearsList
        // Falls back to the year of today minus 20 when the stored year is not listed, such as a
        // birthday before 1900.
        yearWheel.selectItemIfPresent(yearsList, if (yearsList.contains(selectedDate.year.toString())) {
            selectedDate.year
        } else {
            LocalDate.now().minusYears(20).year
        }.toString())
        // The year wheel's handler, onMonthSelected, writes the year, then rebuilds the month
        // list.
        yearWheel.onItemSelectedListener = WheelView.OnItemSelectedListener<String> { wheelView, data, position ->
            onMonthSelected(monthWheel, wheelView, data as String, position)
        }
        yearWheel.setHapticFeedback(hapticManager)
        // Runs the month-then-day cascade once, after all listeners are set, so the lists obey
        // maxDate and selectedDate matches the wheels.
        updateMonthPicker(monthWheel)
        binding?.textOfSettings?.setOnClickListener(this::onCloseClick)
    }

    private fun onYearSelected(data: WheelView<String>, item: String, index: Int) {
        selectedDate = selectedDate.withDayOfMonth((data.selectedItemData as String).toInt())
    }

    private fun onDaySelected(wheelDayPicker: WheelView<String>, data: WheelView<String>, item: String, index: Int) {
        // withMonth clamps the day to the new month's length, so day 31 becomes 30 in a 30-day
        // month.
        selectedDate = selectedDate.withMonth((data.selectedItemData as String).toInt())
        updateDayPicker(wheelDayPicker)
    }

    private fun onMonthSelected(wheelMonthPicker: WheelView<String>, data: WheelView<String>, item: String, index: Int) {
        // withYear moves 29 February to the 28th in a non-leap year.
        selectedDate = selectedDate.withYear((data.selectedItemData as String).toInt())
        updateMonthPicker(wheelMonthPicker)
    }

    private fun onCloseClick(view: View) {
        // Dismissing runs onDismiss, which delivers the date.
        dismiss()
    }

    companion object {
        val TAG: String = BirthdayPickerDialog::class.java.simpleName

        /**
         * Stores the model under the key onCreate reads, so it is restored from the arguments when
         * the fragment is re-created.
         */
        fun newInstance(model: UserInfoBirthdayDialogModel): BirthdayPickerDialog {
            val dialog = BirthdayPickerDialog()
            val bundle = Bundle()
            bundle.putSerializable("extra_data_model", model)
            dialog.arguments = bundle
            return dialog
        }
    }
}
