/*
 * Callbacks from analytics views: a view click with its position, day, date-range and label
 * selections as strings, and a BPActivityAnalytics to bind.
 */
package co.lanvevio.lanvevio.ui.score_history;

import android.view.View;

import com.lanvevio.blazepodnetwork.model.BPActivityAnalytics;

public interface AnalyticsCallbacks {

    void onViewClick(View view, int position);

    void onDayClick(String dayName, String time, String id);

    void onDateClick(String startFormatted, String endFormatted);

    void onLabelClick(String value);

    void bindAnalytics(BPActivityAnalytics bpactivityanalytics);
}
