/*
 * Wraps an inflated calendar layout and holds typed references to its required children, so
 * callers reach them without repeated lookups. inflate builds R.layout.calendar and passes the new
 * root to bind. bind looks up the calendar view, week header, event list and legend in that order
 * and throws at the first one not found. The week header and legend are wrapped in their own
 * binding types, each built from the view found for it. All fields are final, so a binding never
 * changes after bind returns it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.custom.calendarview.MaterialCalendarView;

import support.ViewFinder;

public final class CalendarBinding {
    public final MaterialCalendarView calendarView;

    /**
     * Nested binding built by LoadingStateBinding.bind from the view with id weekHeader, not the
     * raw view.
     */
    public final LoadingStateBinding weekHeader;

    public final RecyclerView eventList;

    /**
     * Nested binding built by BlockedFrameBinding.bind from the view with id legend.
     */
    public final BlockedFrameBinding legend;

    private final LinearLayout rootView;

    private CalendarBinding(LinearLayout rootView, MaterialCalendarView calendarView,
            LoadingStateBinding weekHeader, RecyclerView eventList, BlockedFrameBinding legend) {
        this.rootView = rootView;
        this.calendarView = calendarView;
        this.weekHeader = weekHeader;
        this.eventList = eventList;
        this.legend = legend;
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * attachToRoot is false so that a non-null parent still supplies layout parameters, while
     * inflate returns the new root rather than the parent, which bind needs. When attachToParent
     * is true, parent must be non-null because addView is called on it.
     */
    public static CalendarBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.calendar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CalendarBinding bind(View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        missingId: {
            id = R.id.calendarView;
            MaterialCalendarView calendarView = ViewFinder.findChildView(rootView, R.id.calendarView);
            if (calendarView == null) {
                break missingId;
            }

            id = R.id.weekHeader;
            View weekHeader = ViewFinder.findChildView(rootView, R.id.weekHeader);
            if (weekHeader == null) {
                break missingId;
            }
            // Any exception from the nested bind propagates out of this method unchanged.
            LoadingStateBinding binding_weekHeader = LoadingStateBinding.bind(weekHeader);

            id = R.id.eventList;
            RecyclerView eventList = ViewFinder.findChildView(rootView, R.id.eventList);
            if (eventList == null) {
                break missingId;
            }

            id = R.id.legend;
            View legend = ViewFinder.findChildView(rootView, R.id.legend);
            if (legend == null) {
                break missingId;
            }
            BlockedFrameBinding binding_legend = BlockedFrameBinding.bind(legend);

            // The root is cast only after all four lookups succeed, so a root that is not a
            // LinearLayout fails with ClassCastException rather than the missing-view error.
            return new CalendarBinding((LinearLayout) rootView, calendarView, binding_weekHeader, eventList, binding_legend);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
