/*
 * Chaining setters for a calendar date entry model. FilterCalendarDateModel implements each one by
 * storing the value in a field of its base text model and returning itself.
 */
package co.lanvevio.lanvevio.ui.score_history.calendar;

import android.view.View;

import java.util.List;

public interface FilterCalendarDateModelBuilder {
    FilterCalendarDateModelBuilder withId(long id);

    FilterCalendarDateModelBuilder nameRes(int nameRes);

    FilterCalendarDateModelBuilder selectedDates(List selectedElements);

    FilterCalendarDateModelBuilder filterPosition(int filterPosition);

    FilterCalendarDateModelBuilder selected(boolean isSelectedCalendarDateFilter);

    FilterCalendarDateModelBuilder first(boolean isFirst);

    FilterCalendarDateModelBuilder last(boolean isLast);

    FilterCalendarDateModelBuilder clickListener(View.OnClickListener clickListener);
}
