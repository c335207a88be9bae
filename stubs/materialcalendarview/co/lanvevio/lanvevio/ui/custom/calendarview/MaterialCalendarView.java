package co.lanvevio.lanvevio.ui.custom.calendarview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.TextStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import calendar.CalendarDay;
import calendar.DayViewDecorator;

/**
 * Stands in for material-calendarview's MaterialCalendarView (JitPack only, not served here): a
 * month grid, weeks from Monday, in range selection mode. A tap on a day selects it; a tap on a
 * second day selects the range between them. Decorators style the day cells; days after the
 * maximum date can't be picked.
 */
public class MaterialCalendarView extends LinearLayout {
    private final TextView title;
    private final List<TextView> cells = new ArrayList<>();
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final List<CalendarDay> selected = new ArrayList<>();
    private LocalDate month = LocalDate.now().withDayOfMonth(1);
    private LocalDate maximumDate;
    private boolean dynamicHeight;
    private OnDateSelectedListener dateListener;
    private OnRangeSelectedListener rangeListener;
    private OnMonthChangedListener monthListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    /**
     * The grid always shows six rows of seven days, weeks always start on Monday and names are in
     * US English; the library swipes between month pages and takes day names and first day of week
     * from the locale, while here only the arrow cells change the month.
     */
    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        TextView previous = cell("‹");
        TextView next = cell("›");
        title = cell("");
        previous.setOnClickListener(v -> goToPrevious());
        next.setOnClickListener(v -> goToNext());
        header.addView(previous, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5f));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(header);
        LinearLayout weekDays = new LinearLayout(context);
        for (DayOfWeek day : DayOfWeek.values()) {
            weekDays.addView(cell(day.getDisplayName(TextStyle.SHORT, Locale.US)),
                    new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(weekDays);
        for (int week = 0; week < 6; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int day = 0; day < 7; day++) {
                TextView cell = cell("");
                cell.setOnClickListener(v -> onDayClicked((CalendarDay) v.getTag()));
                cells.add(cell);
                row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(row);
        }
        render();
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setText(text);
        return view;
    }

    /** The first day shown in the grid: the Monday on or before the first of the month. */
    private LocalDate gridStart() {
        return month.minusDays(month.getDayOfWeek().getValue() - 1);
    }

    private void render() {
        title.setText(month.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US)));
        LocalDate day = gridStart();
        for (TextView cell : cells) {
            CalendarDay calendarDay = CalendarDay.from(day);
            boolean inMonth = day.getMonthValue() == month.getMonthValue();
            boolean enabled = inMonth && (maximumDate == null || !day.isAfter(maximumDate));
            cell.setTag(enabled ? calendarDay : null);
            cell.setText(inMonth ? String.valueOf(day.getDayOfMonth()) : "");
            cell.setEnabled(enabled);
            cell.setSelected(selected.contains(calendarDay));
            cell.setAlpha(enabled ? 1f : 0.4f);
            DayView facade = new DayView();
            if (inMonth) {
                // Each decorator's decorate runs again for every matching day on every render, on
                // a fresh facade; the library calls decorate once per decorator on each
                // invalidation and applies that one result to every day its shouldDecorate
                // accepts.
                for (DayViewDecorator decorator : decorators) {
                    if (decorator.shouldDecorate(calendarDay)) decorator.decorate(facade);
                }
            }
            cell.setBackground(background(facade));
            day = day.plusDays(1);
        }
    }

    private static Drawable background(DayView facade) {
        if (facade.highlight == null) return facade.background;
        if (facade.background == null) return facade.highlight;
        return new LayerDrawable(new Drawable[]{facade.highlight, facade.background});
    }

    private void onDayClicked(CalendarDay day) {
        if (day == null) return;
        if (selected.size() == 1 && !selected.get(0).equals(day)) {
            CalendarDay first = selected.get(0);
            selectRange(first, day);
            return;
        }
        boolean wasSelected = selected.size() == 1;
        selected.clear();
        if (!wasSelected) selected.add(day);
        render();
        if (dateListener != null) dateListener.onDateSelected(this, day, !wasSelected);
    }

    // ── what the app calls ────────────────────────────────────────────────────

    public void setDynamicHeightEnabled(boolean enabled) {
        // Only stored, so the grid keeps six rows in every month; in the library dynamic height
        // fits the view to the weeks the month needs.
        this.dynamicHeight = enabled;
    }

    public void addDecorators(DayViewDecorator... decorators) {
        this.decorators.addAll(Arrays.asList(decorators));
        render();
    }

    public void invalidateDecorators() {
        render();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.dateListener = listener;
    }

    public void setOnRangeSelectedListener(OnRangeSelectedListener listener) {
        this.rangeListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        this.monthListener = listener;
    }

    /** Selects every day from [first] to [last] (in either order) and reports the range. */
    public void selectRange(CalendarDay first, CalendarDay last) {
        if (first == null || last == null) return;
        LocalDate from = first.isAfter(last) ? last.getDate() : first.getDate();
        LocalDate to = first.isAfter(last) ? first.getDate() : last.getDate();
        selected.clear();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            selected.add(CalendarDay.from(day));
        }
        render();
        if (rangeListener != null) rangeListener.onRangeSelected(this, new ArrayList<>(selected));
    }

    public void setSelectedDate(CalendarDay day) {
        selected.clear();
        if (day != null) selected.add(day);
        render();
    }

    public void setSelectedDate(LocalDate date) {
        setSelectedDate(CalendarDay.from(date));
    }

    public List<CalendarDay> getSelectedDates() {
        return new ArrayList<>(selected);
    }

    public void clearSelection() {
        selected.clear();
        render();
    }

    /** The first day of the month shown. */
    public CalendarDay getCurrentDate() {
        return CalendarDay.from(month);
    }

    public void setCurrentDate(CalendarDay day, boolean useSmoothScroll) {
        if (day == null) return;
        // useSmoothScroll is ignored and the month changes at once; the library animates the page
        // change when it is true.
        showMonth(day.getDate().withDayOfMonth(1));
    }

    public void goToNext() {
        showMonth(month.plusMonths(1));
    }

    public void goToPrevious() {
        showMonth(month.minusMonths(1));
    }

    private void showMonth(LocalDate first) {
        boolean changed = !first.equals(month);
        month = first;
        render();
        if (changed && monthListener != null) monthListener.onMonthChanged(this, CalendarDay.from(month));
    }

    public State state() {
        return new State();
    }

    /** The calendar's settings; edit() changes them. */
    public class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {
        /**
         * The builder carries only the maximum date, unlike the library's, which also sets the
         * minimum date and first day of week.
         */
        private LocalDate maximum = maximumDate;

        public StateBuilder setMaximumDate(LocalDate date) {
            this.maximum = date;
            return this;
        }

        public void commit() {
            maximumDate = maximum;
            render();
        }
    }
}
