/*
 * Shows three fixed date-range filters (this week, this month, this year) as Epoxy models, built
 * once at construction and again after each click or select call. A click passes the tapped
 * selector to the listener and then rebuilds. The type stored by select is compared against each
 * entry's type while building, so calling select refreshes what the row shows.
 */
package co.lanvevio.lanvevio.ui.score_history.calendar

import co.lanvevio.lanvevio.ui.score_history.calendar.DateSelector.DateSelectorType.THIS_MONTH
import co.lanvevio.lanvevio.ui.score_history.calendar.DateSelector.DateSelectorType.THIS_WEEK
import co.lanvevio.lanvevio.ui.score_history.calendar.DateSelector.DateSelectorType.THIS_YEAR
import com.airbnb.epoxy.EpoxyController
import java.util.Collections

class DateFiltersController(
    private val filtersDateSelectorListener: CalendarSelectionListener
) : EpoxyController() {
    /**
     * Order here sets each model's filterPosition index, so THIS_WEEK is always index 0 and
     * THIS_YEAR is the last index.
     */
    private val dateSelectors = Collections.unmodifiableList(listOf(
        DateSelector(THIS_WEEK),
        DateSelector(THIS_MONTH),
        DateSelector(THIS_YEAR)
    ))

    private var selected: DateSelector.DateSelectorType? = null

    init {
        requestModelBuild()
    }

    override fun buildModels() {
        dateSelectors.forEachIndexed { index, dateSelector ->
            FilterCalendarDateModel().also {
                // DateSelector hashes only its type, so the three entries get distinct ids that
                // stay the same across rebuilds and let Epoxy diff them as the same items.
                it.withId(dateSelector.hashCode().toLong())
                it.filterPosition(index)
                it.selectedDates(dateSelector.payloads)
                it.selected(index == 0)
                it.first(index == dateSelectors.lastIndex)
                it.last(dateSelector.type == selected)
                it.nameRes(dateSelector.type.labelRes)
                it.clickListener { _ ->
                    filtersDateSelectorListener.onSelectionChanged(dateSelector)
                    requestModelBuild()
                }
                add(it)
            }
        }
    }

    /**
     * Null is accepted and matches no entry's type.
     */
    fun select(selected: DateSelector.DateSelectorType?) {
        this.selected = selected
        requestModelBuild()
    }

}
