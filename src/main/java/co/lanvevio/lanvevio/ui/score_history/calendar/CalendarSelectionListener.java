/*
 * Callback that receives the DateSelector whenever the calendar selection changes.
 */
package co.lanvevio.lanvevio.ui.score_history.calendar;

public interface CalendarSelectionListener {

    void onSelectionChanged(DateSelector selection);
}
