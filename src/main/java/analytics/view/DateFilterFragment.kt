/*
 * A dialog fragment lets the user pick a date range for the score history, either by tapping
 * calendar days or by choosing a preset chip (today, yesterday, this week, this month, this year).
 * onCreate reads the launch arguments, picks the shared ScoreHistoryViewModel from the parent
 * fragment or the activity, seeds the range from it and starts two loads: the count of items in
 * the range and the days that have data. Calendar callbacks and the clear button go through
 * applyDateSelection, which syncs the chips and refetches the count. The count observer updates
 * the apply button and logs analytics. Apply writes the range back to the shared view model,
 * notifies the listener and dismisses.
 */
package analytics.view

import membership.HapticManager
import base.ErrorHost
import app.analytics.AppAnalytics
import app.analytics.AppAnalytics.ListType
import app.navigation.*
import app.dialog.SnackBarData
import app.dialog.ToastStyle
import calendar.CalendarDay
import dates.asFormattedIso
import dates.endOfDay
import dates.startOfDay
import dates.toDate
import dates.toLocalDate
import event.DateSelectedEvent
import event.RangeResetEvent
import event.RangeSelectedEvent
import time.CalendarDate
import calendar.decorator.HighlightDaysDecorator
import calendar.decorator.InRangeDecorator
import calendar.decorator.RangeStartDecorator
import calendar.decorator.SelectedDateDecorator
import calendar.decorator.TodayDecorator
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.custom.calendarview.MaterialCalendarView
import co.lanvevio.lanvevio.ui.score_history.calendar.CalendarSelectionListener
import co.lanvevio.lanvevio.ui.score_history.calendar.DateFiltersController
import co.lanvevio.lanvevio.ui.score_history.calendar.DateSelector
import co.lanvevio.lanvevio.ui.score_history.calendar.DateSelector.DateSelectorType
import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryViewModel
import co.lanvevio.lanvevio.ui.score_history.PlayerScoreListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import java.io.Serializable
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate

class DateFilterFragment() : DateFilterDialogBase() {

    /**
     * Scoped to this fragment and used only for the count and the days with data; the chosen range
     * itself lives in mainViewModel.
     */
    private val viewModel: AnalyticsViewModel by viewModels()
    /**
     * Non-null only between onCreateView and onDestroyView; every access uses safe calls, so a
     * callback arriving outside that window does nothing.
     */
    private var binding: DateFilterBinding? = null

    // Decorators
    private lateinit var existingDecorator: HighlightDaysDecorator
    /**
     * Built in onCreate and attached in setupCalendar, so setupCalendar must not run before
     * onCreate has finished.
     */
    private lateinit var todayDecorator: TodayDecorator
    private lateinit var rangeStartDecorator: RangeStartDecorator
    private lateinit var rangeMiddleDecorator: InRangeDecorator
    private lateinit var rangeEndDecorator: SelectedDateDecorator

    private var dateFiltersController: DateFiltersController? = null

    // Selection state
    private var selectedStartDate: LocalDate? = null
    private var selectedEndDate: LocalDate? = null
    /**
     * Null means the count fetch reported no result; orZero then treats it as 0.
     */
    private var selectedCount: Int? = null
    private var appliedFilters: Map<String, Any?>? = null
    private var appliedSearchPhrase: String? = null
    /**
     * Set by a chip and by a manual range matching week, month or year; its analyticsName is
     * logged and its labelRes is passed on apply.
     */
    private var selectedPreset: DateSelectorType? = null
    private var onApplyListener: PlayerScoreListener? = null

    // Control flags
    private var ignoreNextChange = false
    /**
     * Lets onDatesLoaded rerun setupCalendar once, on the first delivery of days with data.
     */
    private var initialSetupPending = true
    /**
     * Set by the chip handler so the next applyDateSelection keeps selectedPreset instead of
     * clearing it.
     */
    private var preserveRange = false
    /**
     * Starts true so the count produced by onCreate's initial fetch is not logged as a user
     * selection.
     */
    private var skipNextSelection =true

    private lateinit var mainViewModel: ScoreHistoryViewModel

    private lateinit var source: ListType
    /**
     * Captured once when the fragment is created, so every preset below compares against the same
     * day for the fragment's lifetime.
     */
    private val today: LocalDate = LocalDate.now()
    private val todayDate = CalendarDay.from(today)
    private val yesterdayDate = CalendarDay.from(today.minusDays(1))
    /**
     * Monday of the current week; for example, a Thursday the 10th and a Sunday the 13th both give
     * Monday the 7th.
     */
    private val thisWeekStart = CalendarDay.from(today.with(DayOfWeek.MONDAY))
    private val thisMonthStart = CalendarDay.from(today.withDayOfMonth(1))
    private val thisYearStart = CalendarDay.from(today.year, 1, 1)

    /**
     * Passed on to the error host when the no-data or wrong-calendar message is shown.
     */
    @Inject
    lateinit var hapticManager: HapticManager

    companion object {
        /**
         * The filters map is cast to Serializable, so a map that is not serializable at runtime
         * makes this throw ClassCastException.
         */
        fun newInstance(source: ListType?, appliedFilters: Map<String, Any?>,
                        searchPhrase:String?): DateFilterFragment =
            DateFilterFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("filter_source", source)
                    putSerializable("applied_filters_key", appliedFilters as Serializable)
                    putString("applied_search_phrase_key", searchPhrase)
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, containerTappable: ViewGroup?, savedInstanceState: Bundle?):
            View? {
        binding = DateFilterBinding.inflate(inflater, containerTappable, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When onCreate found no source it dismissed without setting source or mainViewModel; this
        // return keeps the view setup from touching them.
        if (!::source.isInitialized) return

        setupViews()
        restoreCalendarSelection()

        binding?.footer?.applyButton?.setOnClickListener(::onApplyClicked)

        binding?.footer?.clearButton?.setOnClickListener(::onClearClicked)

        // The count drives the apply button and the analytics log; the player list delivers the
        // days to highlight.
        viewModel.totalCount.observe(viewLifecycleOwner,::onSelectedCountChanged)

        viewModel.playerList.observe(viewLifecycleOwner,::onDatesLoaded)

        binding?.calendarView?.setDynamicHeightEnabled(true)

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read the launch arguments
        val filterSource = arguments?.getSerializable("filter_source") as? ListType
        if (filterSource != null) {
            source = filterSource

            // The owner must match the caller's, so the dates written on apply reach the same
            // ScoreHistoryViewModel instance the caller reads.
            mainViewModel = when (filterSource) {
                ListType.MAIN, ListType.SCORES_HISTORY ->
                    ViewModelProvider(
                        requireParentFragment()
                    )[ScoreHistoryViewModel::class.java]

                ListType.MY_ACTIVITIES, ListType.MY_TESTS ->
                    requireActivity().run {
                        ViewModelProvider(this)[ScoreHistoryViewModel::class.java]
                    }
            }
            // Unchecked cast; null when the argument is absent, and null is passed through to both
            // fetches.
            appliedFilters =arguments?.getSerializable("applied_filters_key") as? Map<String, Any?>
            appliedSearchPhrase = arguments?.getString("applied_search_phrase_key")
        } else {
            dismissAllowingStateLoss()
            return
        }

        // ViewModel setup
        val sourceString = if (source == ListType.SCORES_HISTORY) {
            "score_history"
        } else {
            // When activitiesType is null this yields the text "null", because toString on a null
            // receiver returns that.
            mainViewModel.resultsType.activitiesType?.name.toString()
        }
        viewModel.playerFilter = sourceString

        // Date range setup
        selectedStartDate = mainViewModel.startDate.toLocalDate()
        selectedEndDate = mainViewModel.endDate.toLocalDate()

        // Decorators
        existingDecorator = HighlightDaysDecorator(
            context,
            emptyList<CalendarDay>()
        )
        todayDecorator = TodayDecorator(context)
        rangeStartDecorator = RangeStartDecorator(context)
        rangeMiddleDecorator = InRangeDecorator(context)
        rangeEndDecorator = SelectedDateDecorator(context)

        // Initial data load
        refreshScoreRange()
        loadScores()
    }


    private fun setupViews() {
        binding?.header?.title?.setText(R.string.date_filter_title)
        setupDateFilters()
        setupCalendar()
    }

    /**
     * Loads the days that have data for the highlight decorator, filtered by the same search
     * phrase and filters as the count.
     */
    private fun loadScores() =
        viewModel.fetchAnalyticsDates(
            mainViewModel.playerFilter.effectiveValue,
            appliedSearchPhrase,
            appliedFilters
        )


    /**
     * Shows progress and a calculating label until the count arrives and updateSelectionCount
     * hides it.
     */
    private fun refreshScoreRange() {
        binding?.apply {
            footer?.progressBar?.show()
            footer?.applyButton?.setText(getString(R.string.calculating))
        }
        // build dates
        val startDate = startOfDay(selectedStartDate.toDate())
        val endDate = endOfDay(selectedEndDate.toDate())

        viewModel.fetchFilteredCount(
            startDate,
            endDate,
            mainViewModel.playerFilter,
            appliedFilters,
            appliedSearchPhrase
        )
    }

    private fun updateSelectionCount() {
        binding?.footer?.applyButton?.show()

        // Quantity is count plus one while the shown number is the count itself; for example, a
        // count of 0 picks the quantity-1 form and prints 0, and 2 picks the quantity-3 form and
        // prints 2.
        binding?.footer?.applyButton?.text= resources.getQuantityString(
            R.plurals.workouts_selected,
            selectedCount.orZero().plus(1),
            selectedCount.orZero()
        )

        // Apply stays disabled while the range holds no items or the count is null.
        binding?.footer?.applyButton?.isEnabled = (selectedCount.orZero()>0)

        binding?.footer?.progressBar?.hide()
    }

    /**
     * With both ends known, selects the range and pages to the end month; with only a start, pages
     * to it; with no start, clears, which also suppresses logging of the next count.
     */
    private fun restoreCalendarSelection() {
        selectedStartDate?.let { start ->
            if (selectedEndDate != null) {
                binding?.calendarView?.selectRange(
                    CalendarDay.from(start), CalendarDay.from(selectedEndDate))
                binding?.calendarView?.setCurrentDate(CalendarDay.from(selectedEndDate), true)
            } else {
                binding?.calendarView?.setCurrentDate(CalendarDay.from(start), true)
            }
        } ?: clearSelection()
    }

    /**
     * Compares year and month only, ignoring days: March 2024 against May 2024 gives true, and two
     * dates in the same month give false. Callers page forward while this holds.
     */
    private fun isEarlierRange(start: LocalDate?, end: LocalDate?): Boolean{
        return start != null&& end != null
                && ((start.year < end.year)
                || (start.year == end.year && (start.month?.value ?: 0) < (end.month?.value ?: 0)))
    }

    /**
     * selectedPreset is null for custom ranges, so the listener then gets a null label.
     */
    private fun onApplyClicked(view: View) {
        mainViewModel.apply {
            setStartDate(selectedStartDate.toDate())
            setEndDate(selectedEndDate.toDate())
        }

        onApplyListener?.showScores(selectedPreset?.labelRes, selectedCount)
        dismiss()
    }

    /**
     * applyDateSelection with an empty list nulls both ends, clears the calendar and refetches the
     * count; the chips are then deselected and the selection cleared again.
     */
    private fun onClearClicked(v: View) {
        selectedStartDate = null
        applyDateSelection(emptyList())
        dateFiltersController?.select(null)
        clearSelection()
    }

    /**
     * Both flags are reset together, so one suppressed count uses up both; after a clear, the next
     * count is silent and the one after is logged.
     */
    private fun onSelectedCountChanged(selectedCount: Int?){
        selectedCount?.let { count ->
            this.selectedCount = count
            updateSelectionCount()
            if (!skipNextSelection && !ignoreNextChange) {
                AppAnalytics.logFilterDatesSelected(
                    getDateRangeStrings().filterNotNull(),
                    count,
                    source
                )
            } else {
                skipNextSelection = false
                ignoreNextChange = false
            }
        } ?: run {
            // A null count shows zero on the button and an error: the grant-action message when
            // canProceedWithWorkout is false, otherwise a no-data message, anchored to the dialog
            // window when one exists.
            this.selectedCount= null
            updateSelectionCount()
            binding?.footer?.applyButton?.text = resources.getQuantityString(R.plurals.workouts_selected, 1, 0)
            val isCalendar = mainViewModel.canProceedWithWorkout(requireContext())
            val data = when (isCalendar) {
                false -> SnackBarData(
                    getString(R.string.incorrect_calendar_selected),
                    R.drawable.ic_toast_success,
                    R.string.grant, type = ToastStyle.LIGHT)
                true -> SnackBarData(getString(R.string.no_data_found),
                    R.drawable.ic_toast_info,)
            }
            (activity as? ErrorHost)?.showError(data,
                dialog?.window?.decorView,
                dialog?.window?.decorView != null,
                hapticManager)
        }
    }

    private fun onDatesLoaded( daysWithData: List<CalendarDay>){
        // Days with data are replaced wholesale on each delivery.
        existingDecorator.setDays(daysWithData)
        if (initialSetupPending) {
            setupCalendar()
            initialSetupPending = false
        }
    }

    fun setOnApplyListener(listener: PlayerScoreListener?) {
        this.onApplyListener = listener
    }

    /**
     * Called with the calendar's current selection; the first and last days become the range ends.
     */
    private fun applyDateSelection(selected: List<CalendarDay>) {
        if (selected.isNotEmpty()) {
            selectedStartDate = selected.firstOrNull()?.date
            selectedEndDate = selected.lastOrNull()?.date

            // A chip choice sets preserveRange beforehand, so its preset survives exactly one
            // call; any other selection clears the preset.
            when {
                preserveRange -> preserveRange = false
                else -> selectedPreset = null
            }

            when {
                // Checked in order, so when today is a Monday a single-day selection of today
                // matches TODAY before THIS_WEEK; today and yesterday only highlight the chip and
                // leave selectedPreset as it is.
                selected[0] == todayDate && selected[selected.size - 1] == todayDate -> {
                    dateFiltersController?.select(DateSelectorType.TODAY)
                }

                selected[0] == yesterdayDate && selected[selected.size - 1] == yesterdayDate -> {
                    dateFiltersController?.select(DateSelectorType.YESTERDAY)
                }

                // A manual selection from Monday to today is recognized as this week and gets the
                // preset, just like tapping the chip.
                selected[0] == thisWeekStart && selected[selected.size - 1] == todayDate -> {
                    selectedPreset = DateSelectorType.THIS_WEEK
                    dateFiltersController?.select(DateSelectorType.THIS_WEEK)
                }

                selected[0] == thisMonthStart && selected[selected.size - 1] == todayDate -> {
                    selectedPreset = DateSelectorType.THIS_MONTH
                    dateFiltersController?.select(DateSelectorType.THIS_MONTH)
                }

                selected[0] == thisYearStart && selected[selected.size - 1] == todayDate -> {
                    selectedPreset = DateSelectorType.THIS_YEAR
                    dateFiltersController?.select(DateSelectorType.THIS_YEAR)
                }

                else -> {
                    dateFiltersController?.select(null)
                }
            }
        } else {
            selectedStartDate = null
            selectedEndDate = null
            clearSelection()
        }

        // The count is refetched both when a range is set and when it is cleared.
        refreshScoreRange()
    }

    private fun setupCalendar() {
        binding?.calendarView?.addDecorators(
            todayDecorator,
            rangeStartDecorator,
            rangeMiddleDecorator,
            rangeEndDecorator,
            existingDecorator
        )
        // Today is the last selectable day, so no future date can enter the range.
        binding?.calendarView?.state()?.edit()?.setMaximumDate(LocalDate.now())
            ?.commit()

        binding?.calendarView?.setOnDateChangedListener { widget, cd, selected ->
            onDateChanged(widget,cd,selected)
        }
        binding?.calendarView?.setOnRangeSelectedListener { widget, cd ->
            onRangeSelected(widget,cd)
        }
        binding?.calendarView?.setOnMonthChangedListener { widget, cd ->
            onMonthChanged(widget,cd)
        }
    }

    /**
     * A single-day tap posts the selection and a range reset, then reapplies whatever the widget
     * now has selected.
     */
    private fun onDateChanged(
        widget:MaterialCalendarView,
        cd: CalendarDay,
        selected: Boolean){
        EventBus.getDefault().post(DateSelectedEvent(widget, cd.date, selected))
        EventBus.getDefault().post(RangeResetEvent(widget))
        applyDateSelection(widget.selectedDates)
    }

    private fun onRangeSelected(
        widget:MaterialCalendarView?,
        cd: MutableList<CalendarDay>
    ){
        EventBus.getDefault().post(RangeSelectedEvent(widget, cd))
        applyDateSelection(cd)
    }

    /**
     * Days with data are reloaded only when advancePeriod returns true for the newly shown month.
     */
    private fun onMonthChanged(
        widget:MaterialCalendarView,
        cd: CalendarDay
    ){
        if (viewModel.advancePeriod(CalendarDate(cd.date))) loadScores()
    }


    private fun setupDateFilters() {
        // Each chip resets the range, records its type, and sets preserveRange so the following
        // applyDateSelection keeps the preset.
        dateFiltersController = DateFiltersController(object : CalendarSelectionListener {
            override fun onSelectionChanged(dateSelector: DateSelector) {
                EventBus.getDefault().post(RangeResetEvent(binding?.calendarView))

                selectedPreset = dateSelector.type
                preserveRange = true
                when (dateSelector.type) {
                    DateSelectorType.TODAY -> {
                        // Pages forward until the shown month is no longer before today's month,
                        // so the selection is visible.
                        while (isEarlierRange(binding?.calendarView?.currentDate?.date,
                                today ))
                            binding?.calendarView?.goToNext()
                        binding?.calendarView?.setSelectedDate(todayDate)
                        binding?.calendarView?.selectRange(
                            CalendarDay.today(), CalendarDay.today())

                        EventBus.getDefault().post(DateSelectedEvent(binding?.calendarView, today, true))
                    }
                    DateSelectorType.YESTERDAY -> {
                        // Step back a page when yesterday lies in an earlier month than the one shown
                        val yesterday = today.minusDays(1)
                        // Compares month numbers only; for example, with today on 1 March and
                        // March shown, yesterday's February value 2 is below 3, so the calendar
                        // steps back one page.
                        if (yesterday.month.value < (binding?.calendarView?.currentDate?.month ?: 0)) {
                            binding?.calendarView?.goToPrevious()
                        }
                        while (isEarlierRange(binding?.calendarView?.currentDate?.date,
                                yesterday ))
                            binding?.calendarView?.goToNext()
                        binding?.calendarView?.setSelectedDate(yesterday)
                        binding?.calendarView?.selectRange(yesterdayDate, yesterdayDate)
                        EventBus.getDefault().post(
                            DateSelectedEvent(
                                binding?.calendarView,
                                yesterday,
                                true
                            )
                        )
                    }
                    DateSelectorType.THIS_WEEK -> {
                        while (isEarlierRange(binding?.calendarView?.currentDate?.date,
                                thisWeekStart.date ))
                            binding?.calendarView?.goToNext()
                        binding?.calendarView?.selectRange(
                            thisWeekStart, todayDate)
                    }

                    DateSelectorType.THIS_MONTH -> {
                        while (isEarlierRange(binding?.calendarView?.currentDate?.date,
                                thisMonthStart.date ))
                            binding?.calendarView?.goToNext()
                        binding?.calendarView?.selectRange(
                            thisMonthStart, todayDate)
                    }

                    // Selects 1 January to today without paging, so the shown month stays where it
                    // was.
                    DateSelectorType.THIS_YEAR -> {

                        binding?.calendarView?.selectRange(
                            thisYearStart, todayDate)
                    }
                }

                // Forces the decorators to redraw for the new selection.
                binding?.calendarView?.invalidateDecorators()

            }
        })
        // Chips scroll horizontally.
        binding?.dateList?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding?.dateList?.adapter = dateFiltersController?.adapter
    }

    /**
     * Besides clearing the widget, posts a deselect and a range reset and clears the preset.
     */
    private fun clearSelection() {
        binding?.calendarView?.clearSelection()
        EventBus.getDefault().post(DateSelectedEvent(binding?.calendarView, LocalDate.now(), false))
        EventBus.getDefault().post(RangeResetEvent(binding?.calendarView))
        // The count triggered by this clear is then not logged.
        ignoreNextChange = true
        selectedPreset = null

    }

    /**
     * A preset with an analyticsName is logged by that name alone; otherwise the ISO start and end
     * are used, and the caller drops any null end.
     */
    private fun getDateRangeStrings(): List<String?> {
        return  selectedPreset?.analyticsName?.let { it1 ->
            listOf(
                it1
            )
        }?: listOf(selectedStartDate?.toDate()?.asFormattedIso(),
            selectedEndDate?.toDate()?.asFormattedIso())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets later callbacks fall through the safe calls instead of
        // touching a destroyed view.
        binding = null
    }

}
