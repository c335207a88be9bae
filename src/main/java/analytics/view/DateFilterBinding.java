/*
 * Holds the views of R.layout.date_filter, grouped into the header and footer of its included
 * layouts. inflate inflates the layout and hands the view to bind. bind looks up each required
 * view by id and builds the binding, or throws naming the first id it could not find. Only bind
 * builds the nested types, since their constructors are package-private and the outer constructor
 * is private.
 */
package analytics.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.custom.calendarview.MaterialCalendarView;
import support.ViewFinder;

/**
 * View binding for R.layout.date_filter: the date filter's header, preset chips, calendar and
 * footer with the apply and clear buttons.
 */
public final class DateFilterBinding {
    /**
     * Private; it is read through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Header header;
    @NonNull
    public final RecyclerView dateList;
    @NonNull
    public final MaterialCalendarView calendarView;
    @NonNull
    public final Footer footer;

    /** The included header: its title. */
    public static final class Header {
        @NonNull
        public final TextView title;

        Header(@NonNull TextView title) {
            this.title = title;
        }
    }

    /** The included footer: apply (showing the count), clear, and the count's progress. */
    public static final class Footer {
        @NonNull
        public final Button applyButton;
        @NonNull
        public final TextView clearButton;
        @NonNull
        public final ProgressBar progressBar;

        Footer(@NonNull Button applyButton, @NonNull TextView clearButton, @NonNull ProgressBar progressBar) {
            this.applyButton = applyButton;
            this.clearButton = clearButton;
            this.progressBar = progressBar;
        }
    }

    private DateFilterBinding(@NonNull LinearLayout rootView, @NonNull Header header, @NonNull RecyclerView dateList,
            @NonNull MaterialCalendarView calendarView, @NonNull Footer footer) {
        this.rootView = rootView;
        this.header = header;
        this.dateList = dateList;
        this.calendarView = calendarView;
        this.footer = footer;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DateFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflated without attaching and then added by hand, so the binding's root is the
        // inflated view and not parent.
        View root = inflater.inflate(R.layout.date_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DateFilterBinding bind(@NonNull View rootView) {
        int id;
        // A labelled block: each failed lookup breaks out to the throw below, skipping the return.
        missingId: {
            // id is set before each lookup, so after a break it holds the first missing one; if
            // title and dateList exist but calendarView does not, the message names calendarView.
            id = R.id.title;
            TextView title = ViewFinder.findChildViewById(rootView, id);
            if (title == null) break missingId;
            id = R.id.dateList;
            RecyclerView dateList = ViewFinder.findChildViewById(rootView, id);
            if (dateList == null) break missingId;
            id = R.id.calendarView;
            MaterialCalendarView calendarView = ViewFinder.findChildViewById(rootView, id);
            if (calendarView == null) break missingId;
            id = R.id.applyButton;
            Button applyButton = ViewFinder.findChildViewById(rootView, id);
            if (applyButton == null) break missingId;
            id = R.id.clearButton;
            TextView clearButton = ViewFinder.findChildViewById(rootView, id);
            if (clearButton == null) break missingId;
            id = R.id.progressBar;
            ProgressBar progressBar = ViewFinder.findChildViewById(rootView, id);
            if (progressBar == null) break missingId;
            // The root is cast to LinearLayout, so a layout with another root type fails here with
            // ClassCastException.
            return new DateFilterBinding((LinearLayout) rootView, new Header(title), dateList, calendarView,
                    new Footer(applyButton, clearButton, progressBar));
        }
        // getResourceName gives the id's full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
